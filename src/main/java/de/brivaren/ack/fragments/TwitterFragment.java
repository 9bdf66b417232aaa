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

import bolts.Continuation;
import bolts.Task;
import com.eclipsesource.json.JsonObject;
import de.brivaren.ack.adapters.TwitterAdapter;
import de.brivaren.ack.cache.ContentService;
import de.brivaren.ack.model.FacebookPost;
import de.brivaren.ack.model.TwitterStatus;
import de.brivaren.ack.sflotte.R;

import java.util.List;

public class TwitterFragment extends BaseFragment {
    private ProgressDialog progressDialog;
    TwitterAdapter adapter;
    List<TwitterStatus> statuses;
    String tag = getClass().getSimpleName();
    ListView listView;

    /**
     * Called at the start of the continuation, before the result is used, so the dialog closes
     * even when building the adapter fails.
     */
    final void dismissProgress() {
        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows an indeterminate, cancelable dialog titled with the navigator's "title" and keeps it
     * for dismissProgress.
     */
    private void showProgress() {
        progressDialog = ProgressDialog.show(
                getActivity(),
                getNavigator().get("title").asString(),
                "Ladevorgang läuft...", true);
        progressDialog.setCancelable(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_twitter, container, false);

        listView = (ListView)view.findViewById(R.id.listview);
        listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row indexes statuses from the last load.
                final TwitterStatus status = statuses.get(position);
                getActivity().getPackageManager();
                Intent nativeIntent;
                // Open the status in the Twitter app, falling back to the mobile website
                try {
                    Uri uri = Uri.parse("twitter://status?status_id=" + status.getUuid());
                    nativeIntent = new Intent(Intent.ACTION_VIEW, uri);
                    TwitterFragment.this.startActivity(nativeIntent);
                } catch (Exception e) {
                    nativeIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(String.format("https://mobile.twitter.com/%s/status/%s", status.getUser(), status.getUuid())));
                    TwitterFragment.this.startActivity(nativeIntent);
                }
            }
        });

        return view;
    }

    public TwitterFragment(JsonObject navigator) {
        super(navigator);
    }

    @Override
    public void onResume() {
        super.onResume();
        showProgress();
        // The Handler posts to the thread that called onResume(). The load starts 500 ms after the
        // dialog is shown.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                new ContentService(getActivity()).loadTwitter(getNavigator().get("uuid").asString(), new Continuation() {
                    @Override
                    public Object then(Task task) {
                        return showPosts(task);
                    }

                    public List<FacebookPost> showPosts(Task task) {
                        dismissProgress();
                        statuses = (List<TwitterStatus>) task.getResult();
                        // The adapter is built only from the first result; without it nothing
                        // is bound. Later loads replace its items and call notifyDataSetChanged.
                        if (adapter == null) {
                            try {
                                adapter = new TwitterAdapter(getActivity(), statuses);
                            } catch (Exception e) {
                                Log.d(tag, String.valueOf(e.getMessage()));
                                return null;
                            }
                        } else {
                            adapter.clear();
                            adapter.addAll(statuses);
                        }
                        // Setting the adapter on every load also binds the one created on the
                        // first load.
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        return null;
                    }
                });
            }
        }, 500L);
    }
}
