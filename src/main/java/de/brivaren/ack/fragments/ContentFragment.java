/*
 * Shows one content item's HTML from the app-wide configuration in a transparent WebView. The
 * entry is found under the "Content" object by the navigator's "uuid", and its "Text" is wrapped
 * by AckApplication.wrapInHtml and loaded. A progress dialog titled with the navigator's "title"
 * stays up until the WebView finishes the page.
 */
package de.brivaren.ack.fragments;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eclipsesource.json.JsonObject;
import de.brivaren.ack.AckApplication;
import de.brivaren.ack.cache.AppConfig;
import de.brivaren.ack.sflotte.R;

public class ContentFragment extends BaseFragment {
    private WebView webView;
    private String tag = getClass().getSimpleName();
    private ProgressDialog progressDialog;
    /**
     * Closes the dialog opened by showProgress; it is called from the page-finished callback set
     * up in onCreateView.
     */
    final void dismissProgress()
    {
        if(progressDialog.isShowing() && progressDialog != null)
        {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows an indeterminate, cancelable dialog and keeps it in progressDialog so dismissProgress
     * can close it.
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
        // Both lookups must be non-null before the chained asObject() calls below can run; when
        // either is missing, no dialog is shown and the view is returned empty.
        if(AppConfig.getInstance().getConfig().get("Content") != null && AppConfig.getInstance().getConfig().get("Content").asObject().get(getNavigator().get("uuid").asString()) != null) {
            showProgress();
            String html = AppConfig.getInstance().getConfig().get("Content").asObject().get(getNavigator().get("uuid").asString()).asObject().get("Text").asString();
            String fullHtml = AckApplication.wrapInHtml(html);
            webView.loadData(fullHtml, "text/html; charset=UTF-8", "utf-8");
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    dismissProgress();
                }
            });
        }

        return view;
    }

    public ContentFragment(JsonObject navigator) {
        super(navigator);
    }
}
