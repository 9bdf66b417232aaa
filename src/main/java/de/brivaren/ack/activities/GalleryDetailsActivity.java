/*
 * Shows the images of the gallery whose id arrives as a string extra and, on a tap, hands the
 * whole gallery to ImagePagerActivity. onCreate loads the Gallery row and its images once, and the
 * click listener closes over that same list, so adapter positions and the built arrays share one
 * order. Every caption is the gallery title, so the pager shows the same text on each page.
 */
package de.brivaren.ack.activities;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import de.brivaren.ack.adapters.GalleryDetailsAdapter;
import de.brivaren.ack.model.Gallery;
import de.brivaren.ack.model.GalleryImage;
import de.brivaren.ack.sflotte.R;
import de.brivaren.ack.util.BitmapLruCache;

import java.util.List;

/**
 * Lists the images of one gallery. A tap opens the image pager at the tapped image.
 */
public class GalleryDetailsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gallery_details);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

        // The memory class is in megabytes, so a class of 48 gives 48 * 1024 * 1024 / 6 =
        // 8,388,608 bytes.
        ActivityManager mgr = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Use 1/6th of the available memory for this memory cache.
        new BitmapLruCache(mgr.getMemoryClass() * 1024 * 1024 / 6);

        // The gallery list passes the id as text.
        final Gallery gallery = Gallery.findById(Gallery.class, Long.parseLong(getIntent().getStringExtra("id")));
        // Long.parseLong above throws when the id extra is missing or not a number, and onCreate
        // stops there.
        final List<GalleryImage> images = gallery.getImages();

        ListView listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(new GalleryDetailsAdapter(this, images));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The arrays are rebuilt on every tap from the captured list, and position indexes
                // that same list, so imagePosition points at the tapped image in imageUrls.
                String[] imageUrls = new String[images.size()];
                String[] imageCaptions = new String[images.size()];
                for (int i = 0; i < images.size(); i++) {
                    // Each image is passed by its uuid, which the pager receives as its URL array.
                    imageUrls[i] = images.get(i).getUuid();
                    imageCaptions[i] = gallery.getTitle();
                }
                Intent intent = new Intent(GalleryDetailsActivity.this, ImagePagerActivity.class);
                intent.putExtra("imageUrls", imageUrls);
                intent.putExtra("imageCaptions", imageCaptions);
                intent.putExtra("imagePosition", position);
                intent.putExtra("title", gallery.getTitle());
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item returns true as handled; only the home button leads anywhere, to the same
        // path as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
