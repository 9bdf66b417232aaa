/*
 * Shows one premium contact loaded by the "id" intent extra: its image, name and position, and a
 * list with one row for each filled-in contact channel. Tapping a row opens the matching app
 * action. The rows list and the contactTypes field are filled in step by the same loop, so a list
 * position indexes both and tells the click handler which channel was tapped.
 */
package de.brivaren.ack.activities;

import android.app.ActivityManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import de.brivaren.ack.AckApplication;
import de.brivaren.ack.cache.AppConfig;
import de.brivaren.ack.model.ContactPremiumContact;
import de.brivaren.ack.sflotte.R;
import de.brivaren.ack.util.BitmapLruCache;
import de.brivaren.ack.util.S3ImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactPremiumContactDetailsActivity extends BaseActivity {
    private String tag;
    private ListView listView;

    /**
     * Channel names in the same order as the visible rows; filled by showContactDetails and read
     * by its click listener.
     */
    ArrayList<String> contactTypes = new ArrayList<String>();

    public ContactPremiumContactDetailsActivity() {
        tag = this.getClass().getSimpleName();
    }

    public void showContactDetails(ContactPremiumContact contact) {
        final ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();

        // SimpleAdapter binds each row map's col1 value (a drawable id) to the image view and col2
        // (the text) to the content view.
        String[] from = {"col1", "col2"};
        int[] to = {R.id.image, R.id.content};

        // Fixed order in which channels appear. A contact with only a phone and a website gets two
        // rows, phone first at position 0 and website at position 1.
        String[] types = {"address", "email", "mobile", "phone", "website"};

        for (String type: types) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            // Looks up e.g. icon_email among the drawables; getIdentifier returns 0 when no such
            // resource exists.
            int id = getResources().getIdentifier("icon_" + type, "drawable", getPackageName());
            map.put(from[0], id);

            // Stays empty when the matching getter returns null or an empty string, which keeps
            // that channel out of the list below.
            String content = "";

            if (type.equals("address") && contact.getAddress() != null && !contact.getAddress().equals("")) {
                content = contact.getAddress();
            }

            if (type.equals("email") && contact.getEmail() != null && !contact.getEmail().equals("")) {
                content = contact.getEmail();
            }

            if (type.equals("mobile") && contact.getMobile() != null && !contact.getMobile().equals("")) {
                content = contact.getMobile();
            }

            if (type.equals("phone") && contact.getPhone() != null && !contact.getPhone().equals("")) {
                content = contact.getPhone();
            }

            if (type.equals("website") && contact.getWebsite() != null && !contact.getWebsite().equals("")) {
                content = contact.getWebsite();
            }

            map.put(from[1], content);

            if (!content.equals("")) {
                contactTypes.add(type);
                rows.add(map);
            }
        }

        SimpleAdapter adapter = new SimpleAdapter(this, rows, R.layout.fragment_contact_row, from, to);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is valid for both lists because rows and contactTypes were appended
                // together.
                String type = contactTypes.get(position);
                HashMap<String, Object> item = rows.get(position);

                Intent intent = null;

                if (type.equals("website")) {
                    intent = new Intent(Intent.ACTION_VIEW, AckApplication.websiteUri(item.get("col2").toString()));
                }

                if (type.equals("email")) {
                    intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{item.get("col2").toString()});
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
                    intent.putExtra(Intent.EXTRA_TEXT, "");
                    // The chooser lets the user pick a mail app; the subject is preset and the
                    // body is empty.
                    intent = Intent.createChooser(intent, "Send email...");
                }

                if (type.equals("phone")) {
                    // ACTION_CALL dials the number directly rather than opening the dialer, which
                    // Android allows only with the CALL_PHONE permission.
                    intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + item.get("col2").toString()));
                }

                if (type.equals("mobile")) {
                    intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + item.get("col2").toString()));
                }

                // Rows without an action (e.g. the address) start nothing
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contact_premium_contact_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

        listView = (ListView) findViewById(R.id.listview);

        ActivityManager mgr = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // getMemoryClass reports megabytes, so this converts to bytes: a 64 MB class gives
        // 67108864, and a sixth of that is 11184810.
        int memClass = mgr.getMemoryClass() * 1024 * 1024;

        // Use 1/6th of the available memory for this memory cache.
        new BitmapLruCache(memClass/6);

        // Falls back to id 0 when the extra is missing.
        ContactPremiumContact contact = ContactPremiumContact.findById(ContactPremiumContact.class, getIntent().getLongExtra("id", 0));

        final S3ImageView imageView = (S3ImageView) findViewById(R.id.image);
        // With an image name the path reads Versions/<config version>/Images/default/<name>. With
        // no name it is null, and the app icon serves as the placeholder.
        String path = contact.getImage() != null && !contact.getImage().equals("") ? String.format("Versions/%s/Images/default/%s", AppConfig.getInstance().getVersion(), contact.getImage()) : null;
        imageView.loadImageWithPlaceholder(path, R.drawable.app_icon);

        ((TextView) findViewById(R.id.name)).setText(contact.getName());

        TextView tv = (TextView) findViewById(R.id.position);
        // Without a position the text view keeps its layout text.
        if (contact.getPosition() != null) {
            tv.setText(contact.getPosition());
        }

        showContactDetails(contact);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button acts like back. Every item, handled or not, is reported as consumed
        // by returning true.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
            default:

                break;
        }
        return true;
    }
}
