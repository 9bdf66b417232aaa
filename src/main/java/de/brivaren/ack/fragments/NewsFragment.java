/*
 * Lists the news items of a module and opens NewsDetailsActivity for a tapped item. Each onResume
 * shows a progress dialog, waits 500 ms and calls ContentService.loadNews with the navigator's
 * "uuid". The continuation closes the dialog, stores the items in newsItems and binds them through
 * one adapter that is reused across resumes. The tap handler indexes newsItems by position, so
 * taps depend on the first load having completed.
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

import de.brivaren.ack.activities.NewsDetailsActivity;
import de.brivaren.ack.adapters.NewsAdapter;
import de.brivaren.ack.cache.ContentService;
import de.brivaren.ack.model.News;
import de.brivaren.ack.sflotte.R;

import bolts.Continuation;
import bolts.Task;
import com.eclipsesource.json.JsonObject;

import java.util.List;

public class NewsFragment extends BaseFragment{

    ListView listView;
    private ProgressDialog progressDialog;
    NewsAdapter adapter;
    List<News> newsItems;
    String tag = getClass().getSimpleName();

    public NewsFragment(JsonObject navigator){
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.fragment_news, container, false);
        // Logs each view creation under the class's simple name.
        Log.d(tag, "onCreateView");
        listView = (ListView) view.findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
            // The details screen receives the item's id together with the current action bar
            // title, which is the module's title rather than the headline.
            intent.putExtra("id", newsItems.get(position).getId());
            intent.putExtra("title", ((ActionBarActivity) getActivity()).getSupportActionBar().getTitle());
            startActivity(intent);
        }
    });

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        showProgress();

        // The Handler belongs to the main thread, so the load and the list update that follows
        // start there.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                ContentService service = new ContentService(getActivity());
                service.loadNews(getNavigator().get("uuid").asString(), new Continuation<List<News>, List<News>>() {
                @Override
                public List<News> then(Task<List<News>> task) {
                    dismissProgress();
                    newsItems = task.getResult();
                    // The adapter is created only on the first result; later results replace the
                    // items of that same instance, so the rows and the taps index the same list.
                    if(adapter == null) {
                        try {
                            adapter = new NewsAdapter(getActivity(), newsItems);
                            // Logs the item count, the adapter and the list view after the adapter
                            // has been created.
                            Log.d(tag, String.valueOf(newsItems.size()));
                            Log.d(tag, String.valueOf(adapter));
                            Log.d(tag, String.valueOf(listView));
                        }catch(Exception e){
                            // If the adapter cannot be built, the message is logged and the method
                            // returns, leaving the list without an adapter.
                            Log.d(tag, String.valueOf(e.getMessage()));
                            return null;
                        }
                    } else {
                        adapter.clear();
                        adapter.addAll(newsItems);
                    }
                    listView.setAdapter(adapter);
                    // notifyDataSetChanged makes the list redraw after clear and addAll have
                    // changed the reused adapter's items.
                    adapter.notifyDataSetChanged();

                    return null;
                }
            });
            }

        }, 500);

    }
}
