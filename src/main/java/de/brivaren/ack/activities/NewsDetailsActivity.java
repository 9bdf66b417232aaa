/*
 * Shows one news item loaded by the "id" intent extra: its title, its date, its HTML-formatted
 * text and, when the item has images, the first one by sort order.
 */
package de.brivaren.ack.activities;

import android.app.ActivityManager;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.widget.TextView;

import de.brivaren.ack.AckApplication;
import de.brivaren.ack.cache.AppConfig;
import de.brivaren.ack.model.News;
import de.brivaren.ack.model.NewsImage;
import de.brivaren.ack.sflotte.R;
import de.brivaren.ack.util.BitmapLruCache;
import de.brivaren.ack.util.S3ImageView;

import java.util.List;

/**
 * Die Klasse stellt eine Nachricht dar.
 */
public class NewsDetailsActivity extends BaseActivity {
    private String tag;

    public NewsDetailsActivity() {
        tag = this.getClass().getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_news_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

        ActivityManager mgr = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // The memory class in megabytes is converted to bytes: 32 MB gives 33554432 bytes, and a
        // sixth of that is 5592405.
        int memClass = mgr.getMemoryClass() * 1024 * 1024;

        // Use 1/6th of the available memory for this memory cache.
        new BitmapLruCache(memClass / 6);

        // A missing id extra falls back to 0.
        News news = News.findById(News.class, getIntent().getLongExtra("id", 0));

        TextView title = (TextView) findViewById(R.id.title);
        TextView date = (TextView) findViewById(R.id.date);
        TextView description = (TextView) findViewById(R.id.description);
        S3ImageView imageView = (S3ImageView) findViewById(R.id.image);

        // Images belonging to this news id, ordered by the sort column and limited to one, so
        // result holds either the first image or nothing.
        List<NewsImage> result = NewsImage.find(NewsImage.class,
                "news = ?", new String[]{String.valueOf(news.getId())}, "", "sort", "1");

        if (result.size() > 0) {
            String representation = String.format("Versions/%s/Images/default/%s", AppConfig.getInstance().getVersion(), result.get(0).getUuid());
            imageView.loadImage(representation);
        }

        title.setText(news.getTitle());

        // A zero publish time falls back to the creation time.
        if (news.getPublishedAt() != 0) {
            date.setText(AckApplication.formatDate(news.getPublishedAt()));
        } else {
            date.setText(AckApplication.formatDate(news.getCreated()));
        }

        // Html.fromHtml turns the stored markup into styled text for the TextView.
        description.setText(Html.fromHtml(news.getText()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up acts like back; every item returns true.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
            default:

                break;
        }
        return true;
    }
}
