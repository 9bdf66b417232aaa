package de.brivaren.ack.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import de.brivaren.ack.adapters.FacebookPostAdapter;
import de.brivaren.ack.cache.ContentService;
import de.brivaren.ack.model.FacebookPost;
import de.brivaren.ack.sflotte.R;

import bolts.Continuation;
import bolts.Task;
import com.eclipsesource.json.JsonObject;

import java.util.List;

public class FacebookFragment extends BaseFragment{

    ListView listView;
    private ProgressDialog progressDialog;
    FacebookPostAdapter adapter;
    List<FacebookPost> posts;
    String tag = getClass().getSimpleName();

    public FacebookFragment(JsonObject navigator){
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
        final View view = inflater.inflate(R.layout.fragment_facebook, container, false);

        listView = (ListView) view.findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position indexes posts, the same list that was given to the adapter.
                FacebookPost post = posts.get(position);
                getActivity().getPackageManager();
                Intent intent;
                try {
                    // The post's uuid is used unchanged as the post id in the app link.
                    Uri uri = Uri.parse("fb://post/" + post.getUuid());
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    // No app handles the fb:// link, open the mobile website instead
                    String[] splitArr = post.getUuid().split("_");
                    String pageId = splitArr[0];
                    String postId = splitArr[1];
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("https://m.facebook.com/%s/posts/%s", pageId, postId)));
                    startActivity(intent);
                }
            }
        });

        showProgress();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                ContentService service = new ContentService(getActivity());
                service.loadFacebook(getNavigator().get("uuid").asString(), new Continuation<List<FacebookPost>, List<FacebookPost>>() {
                    @Override
                    public List<FacebookPost> then(Task<List<FacebookPost>> task) {
                        // The dialog is closed before the result is checked, so it also closes
                        // when the adapter cannot be built.
                        dismissProgress();
                        posts = task.getResult();

                        // The adapter is created only on the first result; later results replace
                        // the items of that same instance.
                        if(adapter == null) {
                            try {
                                adapter = new FacebookPostAdapter(getActivity(), posts);
                            }catch(Exception e){
                                Log.d(tag, String.valueOf(e.getMessage()));
                                return null;
                            }
                        } else {
                            adapter.clear();
                            adapter.addAll(posts);
                        }

                        listView.setAdapter(adapter);
                        // notifyDataSetChanged makes the list redraw after clear and addAll have
                        // changed the reused adapter's items.
                        adapter.notifyDataSetChanged();
                        return null;
                    }
                });
            }

        }, 300);

        return view;
    }
}
