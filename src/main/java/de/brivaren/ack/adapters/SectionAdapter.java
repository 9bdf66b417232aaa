/*
 * Turns a list of sections into rows that show only each section's title. getView reuses the
 * recycled row when given, otherwise inflates the section row layout and stores a
 * SectionViewHolder with its title view as the tag. It then reads the holder back and sets the
 * title of the section at that position.
 */
package de.brivaren.ack.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.brivaren.ack.model.Section;
import de.brivaren.ack.sflotte.R;

import java.util.List;

public class SectionAdapter extends ArrayAdapter<Section> {
    private String tag = this.getClass().getSimpleName();

    private final Activity activity;
    private final List<Section> sections;

    public SectionAdapter(Activity activity, List<Section> sections) {
        super(activity, R.layout.fragment_section_row, sections);

        this.activity = activity;
        this.sections = sections;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Section section = sections.get(position);

        if (convertView == null) {
            // create new view
            convertView = activity.getLayoutInflater().inflate(R.layout.fragment_section_row, null);

            // initialize view holder
            SectionViewHolder viewHolder = new SectionViewHolder();
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
            // Every row built here gets this tag, which the cast below needs.
            convertView.setTag(viewHolder);
        }

        // get view holder
        SectionViewHolder viewHolder = (SectionViewHolder) convertView.getTag();
        // set text
        viewHolder.titleView.setText(section.getTitle());

        return convertView;
    }
}
