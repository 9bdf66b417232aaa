/*
 * Finishes a SectionFragment's text load: when its WebView completes a page, the fragment's
 * progress bar is removed from the layout and its list is resized to its content.
 */
package de.brivaren.ack.fragments;

import android.view.View;
import android.webkit.WebView;

import de.brivaren.ack.util.QuietWebViewClient;
import de.brivaren.ack.util.ViewSizing;

public class SectionWebViewClient extends QuietWebViewClient {
    final SectionFragment sectionFragment;

    public SectionWebViewClient(final SectionFragment sectionFragment) {
        super();

        this.sectionFragment = sectionFragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // GONE instead of INVISIBLE, so the bar no longer takes up space.
        sectionFragment.progressBar.setVisibility(View.GONE);
        ViewSizing.setListViewHeightToContent(sectionFragment.listView);
    }
}
