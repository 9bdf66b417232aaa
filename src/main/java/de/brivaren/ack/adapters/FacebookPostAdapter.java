/*
 * Shows Facebook posts as list rows with a formatted creation date, the message text and a
 * picture. The constructor sets up the shared Universal Image Loader instance, one set of display
 * options that shows the empty icon while loading, on failure and for an empty URI with memory and
 * disk caching, and one FacebookImageListener for all rows. getView reuses or inflates the row,
 * binds the texts through a FacebookViewHolder kept in the view's tag, and hands the picture URI
 * to the loader.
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
import de.brivaren.ack.model.FacebookPost;
import de.brivaren.ack.sflotte.R;

import java.util.List;

public class FacebookPostAdapter extends ArrayAdapter<FacebookPost> {
    private String tag = this.getClass().getSimpleName();

    private final Activity activity;
    private final List<FacebookPost> posts;

    public ImageLoader imageLoader;
    DisplayImageOptions displayOptions;
    FacebookImageListener listener;

    public FacebookPostAdapter(Activity activity, List<FacebookPost> posts) {
        super(activity, R.layout.fragment_facebook_row, posts);

        this.activity = activity;
        this.posts = posts;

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
        // One listener serves every row, so its record of shown URIs covers the whole list.
        this.listener = new FacebookImageListener();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FacebookPost post = posts.get(position);

        if (convertView == null) {
            // create new view
            convertView = activity.getLayoutInflater().inflate(R.layout.fragment_facebook_row, null);

            // initialize view holder
            FacebookViewHolder viewHolder = new FacebookViewHolder();
            viewHolder.dateView = (TextView) convertView.findViewById(R.id.date);
            viewHolder.messageView = (TextView) convertView.findViewById(R.id.message);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image);
            // The cast below relies on this tag being present on every row this adapter inflates.
            convertView.setTag(viewHolder);
        }

        // get view holder
        FacebookViewHolder viewHolder = (FacebookViewHolder) convertView.getTag();

        // set date (= createdTime)
        viewHolder.dateView.setText(AckApplication.formatDate(post.getCreatedTime()));

        // set message
        if (post.getMessage() != null) {
            viewHolder.messageView.setText(post.getMessage());
        }

        // The load is asynchronous; the loader sets the image on the view and then calls the
        // listener, which fades it in only on the first load of that URI.
        this.imageLoader.displayImage(post.getPicture(), viewHolder.imageView, displayOptions, this.listener);

        return convertView;
    }
}
