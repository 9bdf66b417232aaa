/*
 * Shows one level of a section tree for a module: the section's HTML text in a WebView, a list of
 * its child sections, and a grid of the contacts stored for it. The root level uses the parent id
 * "0". Tapping a child section pushes a new instance of this fragment carrying that section, with
 * a back-stack entry, so Back returns to the parent level. onCreateView loads the text and wires
 * both click handlers. onResume, after 500 ms, loads the child sections and the section's
 * contacts, fills both views and closes the dialog. setSection must be called before the fragment
 * is shown, because both loads read section when they start.
 */
package de.brivaren.ack.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import de.brivaren.ack.AckApplication;
import de.brivaren.ack.activities.ContactPremiumContactDetailsActivity;
import de.brivaren.ack.adapters.ContactAdapter;
import de.brivaren.ack.adapters.ContactSectionAdapter;
import de.brivaren.ack.cache.ContentService;
import de.brivaren.ack.model.ContactPremiumContact;
import de.brivaren.ack.model.ContactPremiumSection;
import de.brivaren.ack.model.Section;
import de.brivaren.ack.sflotte.R;
import de.brivaren.ack.util.ViewSizing;

import bolts.Continuation;
import bolts.Task;
import com.eclipsesource.json.JsonObject;

import java.util.List;

public class ContactPremiumFragment extends BaseFragment {

    private ProgressDialog progressDialog;

    ListView listView;
    GridView gridView;
    WebView webView;

    /**
     * Null at the root level; otherwise its uuid becomes the parent id for every load.
     */
    ContactPremiumSection section;
    /**
     * Both lists are assigned only in the onResume continuation and stay null until the first load
     * completes; the click handlers index them by position.
     */
    List<ContactPremiumSection> sections;
    List<ContactPremiumContact> contacts;

    String tag = getClass().getSimpleName();

    public ContactPremiumFragment(JsonObject navigator){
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
        final View view = inflater.inflate(R.layout.fragment_contact_premium, container, false);
        getActivity();
        webView = (WebView) view.findViewById(R.id.webview);

        // This text load starts at view creation and runs apart from the list and grid loads in
        // onResume.
        ContentService service = new ContentService(getActivity());
        String parentSectionId = "0";
        if (section != null){
            parentSectionId = section.getUuid();
        }
        service.loadSection(getNavigator().get("uuid").asString(), parentSectionId, new Continuation<Section, Section>() {
            @Override
            public Section then(Task<Section> task) {
                Section section = task.getResult();
                // When there is no section or no text, an empty document is loaded so the WebView
                // shows nothing.
                if(section != null && section.getText() != null){
                    String finalHtml = AckApplication.wrapInHtml(section.getText());
                    // The mime type carries the charset so that non-ASCII text in the wrapped HTML
                    // is displayed correctly.
                    webView.loadData(finalHtml, "text/html; charset=UTF-8","utf-8");
                }
                else{
                    webView.loadData("", "text/html; charset=UTF-8","utf-8");
                }
                return null;
            }
        });

        listView = (ListView) view.findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position indexes sections, the same list that was handed to
                // ContactSectionAdapter.
                ContactPremiumSection section = sections.get(position);
                // The child screen gets the same navigator, so it loads from the same module and
                // keeps the dialog title.
                ContactPremiumFragment sectionFragment = new ContactPremiumFragment(getNavigator());
                sectionFragment.setSection(section);

                FragmentManager man = ((ActionBarActivity) getActivity()).getSupportFragmentManager();
                FragmentTransaction trans = man.beginTransaction();
                // The four arguments are enter, exit, pop-enter and pop-exit, so going back plays
                // the same slides.
                trans.setCustomAnimations(R.anim.slide_in, R.anim.slide_out, R.anim.slide_in, R.anim.slide_out);
                trans.replace(R.id.container, sectionFragment);
                // The back-stack entry is named "section" plus the child's uuid, e.g. "section" +
                // "abc" gives "sectionabc".
                trans.addToBackStack("section"+section.getUuid());
                trans.commit();

            }
        });

        gridView = (GridView) view.findViewById(R.id.gridview);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                ContactPremiumContact contact = contacts.get(position);
                Intent intent = new Intent(getActivity(), ContactPremiumContactDetailsActivity.class);
                intent.putExtra("id", contact.getId());
                // The details screen receives the current action bar title rather than the
                // contact's name.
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

    public void setSection(ContactPremiumSection section){
        this.section = section;
    }


    @Override
    public void onResume(){
        super.onResume();
        showProgress();

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                ContentService service = new ContentService(getActivity());
                String parentSectionId = "0";
                if (section != null){
                    parentSectionId = section.getUuid();
                }
                // The anonymous Continuation can only capture final locals, so the chosen id is
                // copied into a final variable.
                final String parentSectionIdForClosure = parentSectionId;
                service.loadContactPremiumSections(getNavigator().get("uuid").asString(), parentSectionIdForClosure, new Continuation<List<ContactPremiumSection>, List<Section>>() {
                    @Override
                    public List<Section> then(Task<List<ContactPremiumSection>> task) {
                        sections = task.getResult();
                        ContactSectionAdapter adapter = new ContactSectionAdapter(getActivity(), sections);
                        listView.setAdapter(adapter);
                        ViewSizing.setListViewHeightToContent(listView);

                        // Reads from the local store the section whose uuid equals the parent id
                        // and whose module is this navigator's uuid, with the arguments in
                        // placeholder order; at the root this matches only a stored section with
                        // uuid "0".
                        List<ContactPremiumSection> foundSections = ContactPremiumSection.find(ContactPremiumSection.class, "uuid = ? AND module = ?", new String[]{parentSectionIdForClosure, getNavigator().get("uuid").asString()}, "", "", "");
                        // With no match the grid keeps its previous adapter and contacts is left
                        // unchanged; with several matches only the first is rendered.
                        if (foundSections.size() > 0) {
                            Log.d(tag, "foundSections" + foundSections.get(0).getTitle());
                            ContactPremiumSection renderSection = foundSections.get(0);
                            contacts = renderSection.getContacts();
                            ContactAdapter contactAdapter = new ContactAdapter(getActivity(), contacts);
                            gridView.setAdapter(contactAdapter);
                            ViewSizing.setGridViewHeightToContent(gridView);
                        }

                        // The dialog is closed only after both the list and the grid have been
                        // filled.
                        dismissProgress();
                        return null;
                    }
                });
            }

        }, 500);

    }
}
