/*
 * Shows each image of one gallery as its own row. getView inflates the row only when no recycled
 * view is given and caches its S3ImageView in a GalleryDetailsViewHolder tag. It then loads the
 * path formed from AppConfig's current version and the image's UUID; version 2 and UUID xyz give
 * Versions/2/Images/default/xyz.
 */
package de.brivaren.ack.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import de.brivaren.ack.cache.AppConfig;
import de.brivaren.ack.model.GalleryImage;
import de.brivaren.ack.sflotte.R;
import de.brivaren.ack.util.S3ImageView;

import java.util.List;

public class GalleryDetailsAdapter extends ArrayAdapter<GalleryImage> {
    private String tag = this.getClass().getSimpleName();

    private final Activity activity;
    private final List<GalleryImage> images;

    public GalleryDetailsAdapter(Activity activity, List<GalleryImage> images) {
        super(activity, R.layout.activity_gallery_details_row, images);

        this.activity = activity;
        this.images = images;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The position indexes the list passed to the constructor, which the superclass also uses
        // for its count.
        GalleryImage image = images.get(position);

        if (convertView == null) {
            // create new view
            convertView = activity.getLayoutInflater().inflate(R.layout.activity_gallery_details_row, null);

            // initialize view holder
            GalleryDetailsViewHolder viewHolder = new GalleryDetailsViewHolder();
            viewHolder.imageView = (S3ImageView) convertView.findViewById(R.id.image);
            // Setting the holder as tag lets the cast below work for every row this adapter
            // created.
            convertView.setTag(viewHolder);
        }

        // get view holder
        GalleryDetailsViewHolder viewHolder = (GalleryDetailsViewHolder) convertView.getTag();

        if (images.size() > 0) {
            // get current version from config
            String currentVersion = AppConfig.getInstance().getVersion();

            // build image path
            String imageUuid = String.format("Versions/%s/Images/default/%s", currentVersion, image.getUuid());

            // load image
            viewHolder.imageView.loadImage(imageUuid);
        }

        return convertView;
    }
}
