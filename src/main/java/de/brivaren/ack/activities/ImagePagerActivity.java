/*
 * Full-screen pager over a set of images passed in intent extras. The starting page comes from the
 * intent or, after a restart, from the saved instance state. onSaveInstanceState writes the
 * current page under STATE_POSITION and onCreate reads it back, so the pager returns to the same
 * image after, for example, a rotation.
 */
package de.brivaren.ack.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import de.brivaren.ack.sflotte.R;

public class ImagePagerActivity extends BaseActivity {
    private String tag;

    ViewPager pager;

    DisplayImageOptions displayOptions;

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public ImagePagerActivity() {
        tag = this.getClass().getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ac_image_pager);

        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);


        Bundle bundle = getIntent().getExtras();
        assert bundle != null;

        // The URL and caption arrays go to the adapter as given; imagePosition defaults to 0 when
        // absent.
        String[] imageUrls = bundle.getStringArray("imageUrls");
        String[] captions = bundle.getStringArray("imageCaptions");
        int pagerPosition = bundle.getInt("imagePosition");

        // A saved position wins over the one in the intent.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt("STATE_POSITION");
        }

        // Loader options: fallback drawables for empty or failed URIs, disk caching, exact
        // scaling, RGB_565 bitmaps at half the memory per pixel of ARGB_8888, and a 300 ms
        // fade-in.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_error)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new ImagePagerAdapter(this, imageUrls, captions));
        // Set after the adapter, since the pager has no pages to select before then.
        pager.setCurrentItem(pagerPosition);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("STATE_POSITION", pager.getCurrentItem());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up acts like back; every item counts as handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
            default:
                break;
        }
        return true;
    }
}
