/*
 * Binds a list of premium contacts to list rows that show each contact's name and an image loaded
 * through S3ImageView. getView reuses the recycled row when one is given, otherwise inflates the
 * row layout and keeps its two child views in a ContactViewHolder set as the view's tag, so later
 * calls skip the lookups. The image path joins the current version from AppConfig with the
 * contact's image name, and the app icon is passed as the placeholder.
 */
package de.brivaren.ack.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.brivaren.ack.cache.AppConfig;
import de.brivaren.ack.model.ContactPremiumContact;
import de.brivaren.ack.sflotte.R;
import de.brivaren.ack.util.S3ImageView;

import java.util.List;

public class ContactAdapter extends ArrayAdapter<ContactPremiumContact> {
    private String tag = this.getClass().getSimpleName();

    private final Activity activity;
    private final List<ContactPremiumContact> contacts;

    public ContactAdapter(Activity activity, List<ContactPremiumContact> contacts) {
        super(activity, R.layout.fragment_contact_premium_contact_row, contacts);

        this.activity = activity;
        this.contacts = contacts;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The position indexes the same list handed to the superclass, which also supplies the row
        // count.
        ContactPremiumContact contact = contacts.get(position);

        if (convertView == null) {
            // create new view
            convertView = activity.getLayoutInflater().inflate(R.layout.fragment_contact_premium_contact_row, null);

            // initialize view holder
            ContactViewHolder viewHolder = new ContactViewHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
            viewHolder.imageView = (S3ImageView) convertView.findViewById(R.id.image);
            // The cast after this block relies on this tag, which every row this adapter inflates
            // carries.
            convertView.setTag(viewHolder);
        }

        // get view holder
        ContactViewHolder viewHolder = (ContactViewHolder) convertView.getTag();
        // set text
        viewHolder.nameView.setText(contact.getName());

        // image path, stays null when the contact has no image
        String image = null;

        // set image
        if (contact.getImage() != null && !contact.getImage().equals("")) {
            // get current version from config
            String currentVersion = AppConfig.getInstance().getVersion();
            // For example, version 3 and image name a.jpg give the path
            // Versions/3/Images/default/a.jpg.
            image = String.format("Versions/%s/Images/default/%s", currentVersion, contact.getImage());
        }

        // load image
        viewHolder.imageView.loadImageWithPlaceholder(image, R.drawable.app_icon);

        return convertView;
    }
}
