/*
 * Lists photo galleries as rows with a date, title, photo count and cover image. getView reuses a
 * recycled row or inflates one and caches its four views in a GalleryViewHolder tag, then binds
 * the current gallery. The date falls back to the creation time when no publish time is set, the
 * count comes from the size of the image list, and the cover path joins AppConfig's current
 * version with the first image's UUID. For example, version 5 and first UUID abc give
 * Versions/5/Images/default/abc.
 */
package de.brivaren.ack.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.brivaren.ack.AckApplication;
import de.brivaren.ack.cache.AppConfig;
import de.brivaren.ack.model.Gallery;
import de.brivaren.ack.model.GalleryImage;
import de.brivaren.ack.sflotte.R;
import de.brivaren.ack.util.S3ImageView;

import java.util.List;

public class GalleryAdapter extends ArrayAdapter<Gallery> {
    private String tag = this.getClass().getSimpleName();

    private final Activity activity;
    private final List<Gallery> galleries;

    public GalleryAdapter(Activity activity, List<Gallery> galleries) {
        super(activity, R.layout.fragment_gallery_row, galleries);

        this.activity = activity;
        this.galleries = galleries;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Gallery gallery = galleries.get(position);

        if (convertView == null) {
            // create new view
            convertView = activity.getLayoutInflater().inflate(R.layout.fragment_gallery_row, null);

            // initialize view holder
            GalleryViewHolder viewHolder = new GalleryViewHolder();
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
            viewHolder.dateView = (TextView) convertView.findViewById(R.id.date);
            viewHolder.photoCountView = (TextView) convertView.findViewById(R.id.numphotos);
            viewHolder.imageView = (S3ImageView) convertView.findViewById(R.id.image);
            // Every row built here carries this tag, which the cast below requires.
            convertView.setTag(viewHolder);
        }

        // get view holder
        GalleryViewHolder viewHolder = (GalleryViewHolder) convertView.getTag();
        // set date (=publishedAt)
        if (gallery.getPublishedAt() != 0) {
            // A publish time of zero counts as unset; any other value, even a negative one, is
            // shown as is.
            viewHolder.dateView.setText(AckApplication.formatDate(gallery.getPublishedAt()));
        }
        else {
            // Only reached when publishedAt is exactly 0, so the creation time stands in for the
            // date.
            viewHolder.dateView.setText(AckApplication.formatDate(gallery.getCreated()));
        }

        // set title
        viewHolder.titleView.setText(gallery.getTitle());

        // get images
        List<GalleryImage> images = gallery.getImages();

        // set photo counter
        viewHolder.photoCountView.setText(String.valueOf(images.size()) + " Fotos");

        // Only the first image is used as the cover. With no images, the row's cover is cleared.
        if (images.size() > 0) {
            // get current version from config
            String currentVersion = AppConfig.getInstance().getVersion();

            // build image path
            String image = String.format("Versions/%s/Images/default/%s", currentVersion, images.get(0).getUuid());

            // load image
            viewHolder.imageView.loadImage(image);
        } else {
            // The explicit null load matters on recycled rows, which would otherwise keep the
            // cover of the gallery they showed before.
            viewHolder.imageView.loadImage(null);
        }

        // getImages is used without a null check above, so every gallery must return a list; three
        // images give the label 3 Fotos.
        return convertView;
    }
}
