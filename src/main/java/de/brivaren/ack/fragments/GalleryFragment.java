/*
 * Lists the galleries of a module and opens GalleryDetailsActivity for a tapped entry, passing
 * that gallery's id and its own title. Each onResume shows a progress dialog, waits 500 ms and
 * calls ContentService.loadGallery with the navigator's "uuid". The continuation closes the
 * dialog, stores the galleries and binds them through one adapter instance that is reused across
 * resumes. The tap handler reads galleries by position, so it depends on the first load having
 * finished.
 */
package de.brivaren.ack.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import de.brivaren.ack.activities.GalleryDetailsActivity;
import de.brivaren.ack.adapters.GalleryAdapter;
import de.brivaren.ack.cache.ContentService;
import de.brivaren.ack.model.Gallery;
import de.brivaren.ack.model.News;

import bolts.Continuation;
import bolts.Task;
import com.eclipsesource.json.JsonObject;

import java.util.List;

public class GalleryFragment extends BaseFragment{

    ListView listView;
    private ProgressDialog progressDialog;
    GalleryAdapter adapter;
    List<Gallery> galleries;
    String tag = getClass().getSimpleName();

    public GalleryFragment(JsonObject navigator){
        super(navigator);
    }

    final void dismissProgress() {
        if(progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void showProgress() {
        progressDialog = ProgressDialog.show(getActivity(), getNavigator().get("title").asString(), "Ladevorgang läuft...", true);
        progressDialog.setCancelable(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(de.brivaren.ack.sflotte.R.layout.fragment_gallery, container, false);

        getActivity();

        listView = (ListView) view.findViewById(de.brivaren.ack.sflotte.R.id.list_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(getActivity(), GalleryDetailsActivity.class);
                // The id is converted with toString, so the activity receives it as a String
                // extra.
                intent.putExtra("id", galleries.get(position).getId().toString());
                ((ActionBarActivity) getActivity()).getSupportActionBar();
                // Unlike the news and contact screens, the title passed on is the gallery's own
                // title, not the action bar title.
                intent.putExtra("title", galleries.get(position).getTitle());
                startActivity(intent);
            }
        });

        return view;
    }

    @Override
    public void onResume(){
        super.onResume();
        showProgress();

        // The Handler belongs to the main thread, so the delayed load starts there.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                ContentService service = new ContentService(getActivity());
                // List<News> is only the declared result type of this continuation; it returns
                // null, and nothing here reads its result.
                service.loadGallery(getNavigator().get("uuid").asString(), new Continuation<List<Gallery>, List<News>>() {
                    @Override
                    public List<News> then(Task<List<Gallery>> task) {
                        // The dialog is closed before the result is used, so it closes even when
                        // the adapter fails.
                        dismissProgress();
                        galleries = task.getResult();
                        // The adapter is built once from the first result; later results replace
                        // its items, so the rows and the taps index the same list.
                        if(adapter == null) {
                            try {
                                adapter = new GalleryAdapter(getActivity(), galleries);
                            }catch(Exception e){
                                Log.d(tag, String.valueOf(e.getMessage()));
                            }
                        } else {
                            adapter.clear();
                            adapter.addAll(galleries);
                        }
                        listView.setAdapter(adapter);

                        return null;
                    }
                });

            }

        }, 500);

    }
}
