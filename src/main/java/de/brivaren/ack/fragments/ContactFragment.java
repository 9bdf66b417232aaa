/*
 * Shows a single contact as four list rows (address, email, phone, website), each with an icon and
 * a text, and turns a tap on a row into the matching action. onResume opens a progress dialog,
 * waits 500 ms, and then asks ContentService for the contact with the navigator's "uuid". The
 * continuation stores the contact, closes the dialog and calls bindContact, which fills the
 * ListView that onCreateView inflated, so the view must exist first. bindContact appends to
 * actions and to its row list in the same order, so a tapped position selects both the action name
 * and its row.
 */
package de.brivaren.ack.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import de.brivaren.ack.AckApplication;
import de.brivaren.ack.activities.ContactMapActivity;
import de.brivaren.ack.cache.ContentService;
import de.brivaren.ack.model.Contact;
import de.brivaren.ack.sflotte.R;

import bolts.Continuation;
import bolts.Task;
import com.eclipsesource.json.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactFragment extends BaseFragment{

    private String tag = getClass().getSimpleName();
    private ListView listView;
    private ProgressDialog progressDialog;
    /**
     * Action names in row order. bindContact appends to it and nothing clears it, so after a
     * second resume it holds eight entries, but positions 0 to 3 still name address, email, phone
     * and website.
     */
    ArrayList<String> actions;
    /**
     * The contact last delivered by loadContact; the address action reads its map flag and
     * coordinates from here.
     */
    Contact contact;

    public ContactFragment(JsonObject navigator){
        super(navigator);
        actions = new ArrayList<String>();
    }

    /**
     * Closes the dialog that showProgress opened; called from the load continuation once the
     * contact has arrived.
     */
    final void dismissProgress() {
        if(progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Opens an indeterminate dialog titled with the navigator's "title"; it is cancelable, so the
     * user can close it before loading ends, and each call replaces the stored reference.
     */
    private void showProgress() {
        progressDialog = ProgressDialog.show(getActivity(), getNavigator().get("title").asString(), "Ladevorgang läuft...", true);
        progressDialog.setCancelable(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View view = inflater.inflate(R.layout.fragment_contact, container, false);
        listView = (ListView) view.findViewById(R.id.list_view);
        return view;
    }

    /**
     * Builds SimpleAdapter data in which each row maps "col1" to a drawable resource id and "col2"
     * to a text; SimpleAdapter binds cols[i] to the view id rows[i], so col1 goes to R.id.image
     * and col2 to R.id.content.
     */
    public void bindContact(final Contact contact){
        final ArrayList list = new ArrayList();

        String[] cols = new String[]{"col1", "col2"};
        int[] rows = new int[]{R.id.image, R.id.content};

        // This order fixes both the row order and the action order used by the click handler.
        String[] containerItems = new String[]{"address", "email", "phone", "website"};

        for(String item : containerItems){
            actions.add(item);
            HashMap row = new HashMap();
            String icon = "icon_" + item;
            // The resource name is "icon_" plus the item, e.g. "icon_email"; getIdentifier returns
            // 0 when no drawable of that name exists.
            row.put(cols[0], getResources().getIdentifier(icon, "drawable", getActivity().getPackageName()));

            // val stays "" when the field is null or empty, so the row still appears with a blank
            // text; each item equals one name, so at most one of the four checks matches.
            String val = "";
            if(item.equals("address") && contact.getAddress() != null && !contact.getAddress().equals("")){
                val = contact.getAddress();
            }
            if(item.equals("email") && contact.getEmail() != null && !contact.getEmail().equals("")){
                val = contact.getEmail();
            }
            if(item.equals("phone") && contact.getPhone() != null && !contact.getPhone().equals("")){
                val = contact.getPhone();
            }
            if(item.equals("website") && contact.getWebsite() != null && !contact.getWebsite().equals("")){
                val = contact.getWebsite();
            }
            row.put(cols[1], val);
            list.add(row);
        }

        final SimpleAdapter adapter = new SimpleAdapter(this.getActivity(), list, R.layout.fragment_contact_row, cols, rows);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int pos, long id) {
                // Every action uses the text shown in col2, so an empty field gives an empty
                // recipient or number; an empty website opens nothing.
                String action = actions.get(pos);
                HashMap selected = (HashMap) list.get(pos);

                if(action.equals("website") && !selected.get("col2").toString().equals("")) {
                    Intent l_intent = new Intent(Intent.ACTION_VIEW, AckApplication.websiteUri(selected.get("col2").toString()));
                    startActivity(l_intent);
                }

                if(action.equals("email")) {
                    final Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("text/plain");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{selected.get("col2").toString()});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "");

                    final Intent chooserIntent = Intent.createChooser(emailIntent, "Send email...");
                    startActivity(chooserIntent);
                }

               // ACTION_CALL places the call directly instead of opening the dialer, which Android
               // permits only with the CALL_PHONE permission.
               if(action.equals("phone")) {
                   Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + selected.get("col2").toString()));
                   startActivity(call);
               }

               // The map opens only when getMapActive is true; otherwise a tap on the address row
               // does nothing.
               if(action.equals("address")) {
                    if(contact.getMapActive()) {
                        Intent map = new Intent(getActivity(), ContactMapActivity.class);
                        map.putExtra("address", selected.get("col2").toString());
                        map.putExtra("mapLng", contact.getMapLng());
                        map.putExtra("mapLat", contact.getMapLat());
                        startActivity(map);
                    }
               }

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        showProgress();

        // A Handler created here is bound to the main thread's looper, so the delayed load and its
        // UI updates start on the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                ContentService service = new ContentService(getActivity());
                service.loadContact(getNavigator().get("uuid").asString(), new Continuation<Contact, Contact>() {
                    @Override
                    public Contact then(Task<Contact> task) {
                        contact = task.getResult();
                        dismissProgress();
                        bindContact(contact);

                        // The continuation's return value is not used by this code.
                        return null;
                    }
                });

            }

        }, 500);
    }

}
