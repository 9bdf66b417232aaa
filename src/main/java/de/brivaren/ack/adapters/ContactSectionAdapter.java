/*
 * Fills list rows with the titles of premium contact sections, one row per list element. getView
 * inflates the section row layout only when no recycled view is passed in, keeping its title view
 * in a ContactSectionViewHolder set as the view's tag. On every call it reads that holder back and
 * writes the current section's title.
 */
package de.brivaren.ack.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.brivaren.ack.model.ContactPremiumSection;
import de.brivaren.ack.sflotte.R;

import java.util.List;

public class ContactSectionAdapter extends ArrayAdapter<ContactPremiumSection> {
    private String tag = this.getClass().getSimpleName();

    private final Activity activity;
    private final List<ContactPremiumSection> sections;

    public ContactSectionAdapter(Activity activity, List<ContactPremiumSection> sections) {
        super(activity, R.layout.fragment_contact_premium_section_row, sections);

        this.activity = activity;
        this.sections = sections;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactPremiumSection section = sections.get(position);

        if (convertView == null) {
            // create new view
            convertView = activity.getLayoutInflater().inflate(R.layout.fragment_contact_premium_section_row, null);

            // initialize view holder
            ContactSectionViewHolder viewHolder = new ContactSectionViewHolder();
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
            // The cast below depends on this tag, so only rows built by this adapter can come back
            // as convertView.
            convertView.setTag(viewHolder);
        }

        // get view holder
        ContactSectionViewHolder viewHolder = (ContactSectionViewHolder) convertView.getTag();
        // set text
        viewHolder.titleView.setText(section.getTitle());

        return convertView;
    }
}
