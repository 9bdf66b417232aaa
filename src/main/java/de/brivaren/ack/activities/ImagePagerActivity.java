package de.brivaren.ack.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import com.c.a.b.a.g;
import com.c.a.b.d_2;
import com.c.a.b.e_2;
import com.c.a.b.f_2;

import de.brivaren.ack.sflotte.R;

public class ImagePagerActivity extends BaseActivity {
    private String tag3;

    ViewPager pager;

    d_2 displayOptions;

    protected f_2 imageLoader = f_2.a();

    public ImagePagerActivity() {
        tag3 = this.getClass().getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ac_image_pager);

        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);


        Bundle bundle = getIntent().getExtras();
        assert bundle != null;

        String[] imageUrls = bundle.getStringArray("imageUrls");
        String[] captions = bundle.getStringArray("imageCaptions");
        // A missing imagePosition yields 0, the first page.
        int pagerPosition = bundle.getInt("imagePosition");

        // After recreation the saved page wins over the position from the intent.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt("STATE_POSITION");
        }

        displayOptions = new e_2()
                .b(R.drawable.ic_empty)
                .c(R.drawable.ic_error)
                .a(true)
                .c(true)
                .a(g.EXACTLY)
                .a(Bitmap.Config.RGB_565)
                .d(true)
                .a(new com.c.a.b.c.b_2(300))
                .a();

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new ImagePagerAdapter(this, imageUrls, captions));
        pager.setCurrentItem(pagerPosition);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreate, or the page is not restored.
        outState.putInt("STATE_POSITION", pager.getCurrentItem());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home falls through to default, which only breaks; true is returned for every item.
            case android.R.id.home:
                onBackPressed();
            default:
                break;
        }
        return true;
    }
}
