/*
 * Shows one section of a navigator entry: its HTML text in a WebView above a list of its child
 * sections, and a tap on a child pushes another SectionFragment for it. onCreateView requests the
 * text through ContentService.loadSection. onResume, after a progress dialog and a 500 ms delay,
 * requests the children through loadSections. Both requests use the navigator's "uuid" and the
 * uuid of the section given to setSection, or "0" when none was set. The list is resized to its
 * content after the children load and again when SectionWebViewClient sees the page finish.
 */
package de.brivaren.ack.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import bolts.Continuation;
import bolts.Task;
import com.eclipsesource.json.JsonObject;
import de.brivaren.ack.AckApplication;
import de.brivaren.ack.adapters.SectionAdapter;
import de.brivaren.ack.cache.ContentService;
import de.brivaren.ack.model.Section;
import de.brivaren.ack.sflotte.R;
import de.brivaren.ack.util.ViewSizing;

import java.util.List;

public class SectionFragment extends BaseFragment {
    ListView listView;
    ProgressBar progressBar;
    WebView webView;
    String tag = getClass().getSimpleName();
    List<Section> sections;
    Section section;
    private ProgressDialog progressDialog;

    /**
     * Closes the dialog from showProgress; it runs once the child list has been bound, not when
     * the text finishes.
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
        View view = inflater.inflate(R.layout.fragment_section, container, false);
        getActivity();
        progressBar = (ProgressBar)view.findViewById(R.id.progressBar);
        webView = (WebView)view.findViewById(R.id.webview);
        // SectionWebViewClient reads progressBar and listView from this fragment; its
        // page-finished hook hides the bar and resizes the list.
        webView.setWebViewClient(new SectionWebViewClient(this));
        ContentService contentService = new ContentService(getActivity());
        // "0" is the section uuid sent when no section was set. onResume() uses the same default so
        // the text and the list request the same section.
        String sectionUuid = "0";

        // At the top level the bar starts hidden, and it is shown only for a specific section; the
        // text callback may show it again.
        progressBar.setVisibility(View.INVISIBLE);
        if(section != null) {
            sectionUuid = section.getUuid();
            progressBar.setVisibility(View.VISIBLE);
        }
        contentService.loadSection(getNavigator().get("uuid").asString(), sectionUuid, new Continuation() {
            @Override
            public Object then(Task task) {
                return loadSectionText(task);
            }

            public Section loadSectionText(Task task) {
                Section section = (Section) task.getResult();
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                webView.getSettings().setPluginState(WebSettings.PluginState.ON);
                // Only a section with non-null text is rendered; otherwise the WebView is cleared
                // with an empty document.
                if(section != null && section.getText() != null) {
                    progressBar.setVisibility(View.VISIBLE);
                    webView.getSettings().setAppCacheEnabled(true);
                    webView.getSettings().setLoadsImagesAutomatically(true);
                    String text = section.getText();
                    String html = AckApplication.wrapInHtml(text);
                    Log.d(SectionFragment.this.tag, html);
                    // The wrapped html is loaded. The base URL is null and the history URL is
                    // "about:blank".
                    webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", "about:blank");
                } else {
                    webView.loadData("", "text/html; charset=UTF-8", "utf-8");
                }

                return null;
            }
        });

        listView = (ListView)view.findViewById(R.id.listview);
        listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row indexes the list last set by showSections.
                final Section section = sections.get(position);
                // The child reuses this fragment's navigator, so it loads under the same navigator
                // uuid and differs only in the section passed to setSection.
                SectionFragment fragment = new SectionFragment(getNavigator());
                fragment.setSection(section);
                FragmentTransaction transaction = ((ActionBarActivity) getActivity()).getSupportFragmentManager().beginTransaction();
                // The same slide pair is used for entering, exiting and both back-navigation
                // directions. They are set first, since they apply to the operations added after.
                transaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out, R.anim.slide_in, R.anim.slide_out);
                transaction.replace(R.id.container, fragment);
                // The back stack entry is named from the child uuid, for example "section42" for
                // uuid "42", so back navigation returns to this section.
                transaction.addToBackStack("section" + section.getUuid());
                transaction.commit();
            }
        });
        return view;
    }

    /**
     * Only forwards to the superclass and adds no handling of its own.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public SectionFragment(JsonObject navigator) {
        super(navigator);
    }

    /**
     * Must be called before the fragment is shown, since onCreateView and onResume read section to
     * choose the uuid.
     */
    public void setSection(Section section) {
        this.section = section;
    }

    @Override
    public void onResume() {
        super.onResume();
        showProgress();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run(){
                ContentService contentService = new ContentService(SectionFragment.this.getActivity());

                String uuid = "0";
                if (SectionFragment.this.section != null) {
                    uuid = SectionFragment.this.section.getUuid();
                }

                contentService.loadSections(getNavigator().get("uuid").asString(), uuid, new Continuation() {
                    @Override
                    public Object then(Task task) {
                        return showSections(task);
                    }

                    public List<Section> showSections(Task task){
                        // The result is kept in the field so the click listener can map a row
                        // position back to its Section.
                        sections = (List<Section>) task.getResult();
                        SectionAdapter sectionAdapter = new SectionAdapter(SectionFragment.this.getActivity(), sections);
                        listView.setAdapter(sectionAdapter);
                        // Sets the list height to fit all rows; SectionWebViewClient repeats this
                        // when the WebView finishes a page.
                        ViewSizing.setListViewHeightToContent(listView);
                        dismissProgress();
                        return null;
                    }
                });
            }
        }, 500L);
    }
}
