/*
 * Shows an external web page whose URL comes from ContentService, in a transparent WebView with a
 * WebChromeClient and JavaScript enabled. Each onResume shows a progress dialog and, after 500 ms,
 * calls ContentService.loadPage with the navigator's "uuid". If the result carries a URL, the
 * WebView navigates to it. The WebViewClient that closes the dialog on onPageFinished is installed
 * whether or not a URL was found.
 */
package de.brivaren.ack.fragments;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import bolts.Continuation;
import bolts.Task;
import com.eclipsesource.json.JsonObject;
import de.brivaren.ack.cache.ContentService;
import de.brivaren.ack.model.Page;
import de.brivaren.ack.sflotte.R;

import java.util.List;

public class WebPageFragment extends BaseFragment {
    WebView webView;
    private String tag = getClass().getSimpleName();
    private ProgressDialog progressDialog;

    /**
     * Closes the dialog from showProgress once the WebView reports the page finished.
     */
    final void dismissProgress()
    {
        if(progressDialog.isShowing() && progressDialog != null)
        {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows an indeterminate, cancelable dialog titled with the navigator's "title", so the user
     * can back out of a slow load.
     */
    private void showProgress()
    {
        progressDialog = ProgressDialog.show(getActivity(),
                getNavigator().get("title").asString(),
                "Ladevorgang läuft...", true);
        progressDialog.setCancelable(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_basic, container, false);
        webView = (WebView)view.findViewById(R.id.webview);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // A default WebChromeClient gives the page's JavaScript browser hooks such as alert
        // dialogs.
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showProgress();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                new ContentService(getActivity()).loadPage(getNavigator().get("uuid").asString(), new Continuation() {
                    @Override
                    public Object then(Task task) {
                        return loadPageUrl(task);
                    }

                    public List<Page> loadPageUrl(Task task) {
                        // A null result gives a null page; a page without a URL leaves the WebView
                        // on whatever it showed before.
                        Page page = task.getResult() != null ? (Page)task.getResult(): null;
                        if(page != null && page.getUrl() != null) {
                            webView.loadUrl(page.getUrl());
                        }

                        // A new client is installed on every result and replaces the previous one,
                        // so only the latest load's finish callback is active.
                        webView.setWebViewClient(new WebViewClient(){
                            @Override
                            public void onPageFinished(WebView view, String url) {
                                dismissProgress();
                            }
                        });

                        return null;
                    }
                });

            }
        }, 500L);
    }

    public WebPageFragment(JsonObject navigator) {
        super(navigator);
    }
}
