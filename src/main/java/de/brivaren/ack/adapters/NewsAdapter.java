package de.brivaren.ack.adapters;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.brivaren.ack.AckApplication;
import de.brivaren.ack.cache.AppConfig;
import de.brivaren.ack.model.News;
import de.brivaren.ack.model.NewsImage;
import de.brivaren.ack.sflotte.R;
import de.brivaren.ack.util.S3ImageView;

import java.util.List;

/**
 * Binds News rows. The cover image is looked up from stored NewsImage records on every bind.
 */
public class NewsAdapter extends ArrayAdapter<News> {
    private String tag = this.getClass().getSimpleName();

    private final Activity activity;
    private final List<News> news;

    public NewsAdapter(Activity activity, List<News> news) {
        super(activity, R.layout.fragment_news_row, news);

        this.activity = activity;
        this.news = news;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        News newsItem = news.get(position);

        if (convertView == null) {
            // create new view
            convertView = activity.getLayoutInflater().inflate(R.layout.fragment_news_row, null);

            // initialize view holder
            NewsViewHolder viewHolder = new NewsViewHolder();
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
            viewHolder.dateView = (TextView) convertView.findViewById(R.id.date);
            viewHolder.descriptionView = (TextView) convertView.findViewById(R.id.description);
            viewHolder.imageView = (S3ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(viewHolder);
        }

        // get view holder
        NewsViewHolder viewHolder = (NewsViewHolder) convertView.getTag();
        // set title
        viewHolder.titleView.setText(newsItem.getTitle());
        // set date (=publishedAt)
        if (newsItem.getPublishedAt() != 0) {
            viewHolder.dateView.setText(AckApplication.formatDate(newsItem.getPublishedAt()));
        }
        else {
            viewHolder.dateView.setText(AckApplication.formatDate(newsItem.getCreated()));
        }

        // set description
        String text = Html.fromHtml(newsItem.getText()).toString().replaceAll("\\n", "").trim();
        // The HTML is reduced to plain text, newlines are dropped and the ends trimmed. For
        // example, "<p>Hi</p>" yields "Hi".
        viewHolder.descriptionView.setText(text);

        // get first image of this news item
        List listOfImages = NewsImage.find(NewsImage.class, "news = ?", new String[]{String.valueOf(newsItem.getId())}, "", "sort", "1");
        // The lookup is keyed by this item's id, ordered by sort and limited to one, so only the
        // first image is used. With none stored, the row's image is cleared.
        if (listOfImages.size() > 0) {
            // get current version from config
            String currentVersion = AppConfig.getInstance().getVersion();

            // build image path
            String image = String.format("Versions/%s/Images/default/%s", currentVersion, ((NewsImage) listOfImages.get(0)).getUuid());

            // load image
            viewHolder.imageView.loadImage(image);
        } else {
            viewHolder.imageView.loadImage(null);
        }

        return convertView;
    }
}
