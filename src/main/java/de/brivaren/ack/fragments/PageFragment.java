/*
 * Loads a page's HTML text through ContentService and shows it in a transparent WebView with
 * JavaScript enabled. onCreateView only builds and configures the view. Each onResume shows a
 * progress dialog and, after a 500 ms delay, calls ContentService.loadPage with the navigator's
 * "uuid". The continuation wraps the page text with AckApplication.wrapInHtml, loads it, and
 * installs a WebViewClient whose onPageFinished closes the dialog.
 */
package de.brivaren.ack.fragments;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import bolts.Continuation;
import bolts.Task;
import com.eclipsesource.json.JsonObject;
import de.brivaren.ack.AckApplication;
import de.brivaren.ack.cache.ContentService;
import de.brivaren.ack.model.Page;
import de.brivaren.ack.sflotte.R;

import java.util.List;

public class PageFragment extends BaseFragment {
    WebView webView;
    private String tag = getClass().getSimpleName();
    private ProgressDialog progressDialog;

    /**
     * Closes the dialog from the most recent showProgress call; it runs when the WebView finishes
     * loading the wrapped page.
     */
    final void dismissProgress() {
        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows an indeterminate, cancelable dialog titled with the navigator's "title"; each call
     * replaces the reference held in progressDialog.
     */
    private void showProgress() {
        progressDialog = ProgressDialog.show(
                getActivity(),
                getNavigator().get("title").asString(),
                "Ladevorgang läuft...", true);
        progressDialog.setCancelable(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_basic, container, false);
        webView = (WebView)view.findViewById(R.id.webview);
        // Fully transparent, so whatever is behind the WebView shows through.
        webView.setBackgroundColor(Color.TRANSPARENT);
        // JavaScript, script-opened windows and plugins are allowed for the page content loaded in
        // onResume.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog is shown before the delayed load starts, so it covers both the 500 ms wait
        // and the page load.
        showProgress();
        Handler handler = new Handler();
        // The Handler is bound to the thread that called onResume(), so the load starts on that
        // thread 500 ms after the dialog appears.
        handler.postDelayed(new Runnable() {
            public void run() {
                new ContentService(getActivity()).loadPage(getNavigator().get("uuid").asString(), new Continuation() {
                    @Override
                    public Object then(Task task){
                        return loadPageHtml(task);
                        }
                    public List<Page> loadPageHtml(Task task) {
                        // A null task result becomes an empty string, so wrapInHtml still receives
                        // text and a page is loaded.
                        String text = task.getResult() != null ? ((Page) task.getResult()).getText() : "";
                        String html = AckApplication.wrapInHtml(text);
                        webView.loadData(html, "text/html; charset=UTF-8", "utf-8");
                        webView.setWebViewClient(new WebViewClient() {
                            @Override
                            public void onPageFinished(WebView view, String url) {
                                dismissProgress();
                            }
                        });
                        // Returns null; the List<Page> return type carries no data here.
                        return null;
                    }
                });

            }
        }, 500L);
    }

    public PageFragment(JsonObject navigator) {
        super(navigator);
    }
}
