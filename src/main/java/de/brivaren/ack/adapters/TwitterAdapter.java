/*
 * Shows Twitter statuses as list rows with a formatted creation date, the status text and a
 * picture. The constructor prepares the shared Universal Image Loader instance, display options
 * that show the empty icon while loading, on failure and for empty URIs with memory and disk
 * caching, and one TwitterImageListener for all rows. getView reuses or inflates the row, binds
 * the texts through a TwitterViewHolder held in the view's tag, then starts the picture load.
 */
package de.brivaren.ack.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.brivaren.ack.AckApplication;
import de.brivaren.ack.model.TwitterStatus;
import de.brivaren.ack.sflotte.R;

import java.util.List;

public class TwitterAdapter extends ArrayAdapter<TwitterStatus> {
    private String tag = this.getClass().getSimpleName();

    private final Activity activity;
    private final List<TwitterStatus> statuses;

    public ImageLoader imageLoader;
    DisplayImageOptions displayOptions;
    TwitterImageListener listener;

    public TwitterAdapter(Activity activity, List<TwitterStatus> statuses) {
        super(activity, R.layout.fragment_twitter_row, statuses);

        this.activity = activity;
        this.statuses = statuses;

        // getInstance returns the process-wide loader, which must have been set up with init
        // before displayImage is called.
        this.imageLoader = ImageLoader.getInstance();
        this.displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_empty)
                .showImageOnLoading(R.drawable.ic_empty)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // A single listener serves every row, so its record of shown URIs spans the whole list.
        this.listener = new TwitterImageListener();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TwitterStatus status = statuses.get(position);

        if (convertView == null) {
            // create new view
            convertView = activity.getLayoutInflater().inflate(R.layout.fragment_twitter_row, null);

            // initialize view holder
            TwitterViewHolder viewHolder = new TwitterViewHolder();
            viewHolder.dateView = (TextView) convertView.findViewById(R.id.date);
            viewHolder.messageView = (TextView) convertView.findViewById(R.id.message);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image);
            // The cast below relies on every row from this adapter carrying this tag.
            convertView.setTag(viewHolder);
        }

        // get view holder
        TwitterViewHolder viewHolder = (TwitterViewHolder) convertView.getTag();

        // set date (= createdAt)
        viewHolder.dateView.setText(AckApplication.formatDate(status.getCreatedAt()));

        // set message (= text)
        if (status.getText() != null) {
            // When the text is null, the row shows no text.
            viewHolder.messageView.setText(status.getText());
        } else {
            // Clearing is needed on recycled rows, which would otherwise still show the previous
            // status's text.
            viewHolder.messageView.setText("");
        }

        // The load is asynchronous; the loader sets the image and then calls the listener, which
        // fades it in only the first time that URI loads.
        this.imageLoader.displayImage(status.getPicture(), viewHolder.imageView, displayOptions, this.listener);

        return convertView;
    }
}
