/*
 * Pager adapter that builds one page per image name. For each page it inflates item_pager_image
 * and loads the image into its S3ImageView from a versioned path. Each page's view is also the key
 * the pager tracks that page by.
 */
package de.brivaren.ack.activities;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.brivaren.ack.cache.AppConfig;
import de.brivaren.ack.sflotte.R;
import de.brivaren.ack.util.S3ImageView;

class ImagePagerAdapter extends PagerAdapter
{
    private String[] imageUrls;

    private LayoutInflater inflater;
    final ImagePagerActivity activity;
    private String[] imageCaptions;

    ImagePagerAdapter(final ImagePagerActivity activity, String[] imageUrls, String[] imageCaptions) {
        this.activity = activity;
        this.imageUrls = imageUrls;
        this.imageCaptions = imageCaptions;
        inflater = activity.getLayoutInflater();
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader cl) {}

    /**
     * No adapter state is kept; the activity saves the current position itself.
     */
    @Override
    public Parcelable saveState() {
        return  null;
    }

    @Override
    public int getCount() {
        // One page per image entry; the captions array does not affect the count.
        return imageUrls.length;
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
        assert imageLayout != null;

        final TextView caption = (TextView) imageLayout.findViewById(R.id.caption);
        S3ImageView imageView = (S3ImageView) imageLayout.findViewById(R.id.image);
        // The entry a.jpg at config version 3 would load Versions/3/Images/default/a.jpg.
        String representation = String.format("Versions/%s/Images/default/%s", AppConfig.getInstance().getVersion(), imageUrls[position]);
        imageView.loadImage(representation);

        final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);

        // The page is added to the container and the view itself is returned as the key.
        // isViewFromObject compares this key by equality, and destroyItem casts it back to a view
        // to remove it.
        view.addView(imageLayout, 0);
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
