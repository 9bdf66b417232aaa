package de.brivaren.ack.cache;

import bolts.Continuation;
import bolts.Task;

import com.a.a.d;
import com.a.a.i;

import de.brivaren.ack.AckApplication;
import de.brivaren.ack.model.News;
import de.brivaren.ack.model.NewsImage;

import java.util.List;

/**
 * Continuation that upserts each news item of the task result by its Id under module val$key, then
 * returns the service's news for that module.
 */
class NewsStoreStep implements Continuation<Object, Object> {
	final ContentService service;
	final String val$key;

	NewsStoreStep(ContentService service, String val$key)
	{
		this.service = service;
		this.val$key = val$key;
	}

	@Override
	public Object then(Task<Object> task)
	{
		if (task.getResult() != null) {
			com.a.a.a_2 result = (com.a.a.a_2)task.getResult();
			for (int i = 0; i < result.b_().size(); i++) {
				i value = result.a(i);
				d item = value.e();
				// Each item has its own try, so a failing item is skipped and the rest are still
				// stored.
				try {
					List newsList = News.find(News.class, "uuid=?", new String[] {
						item.b("Id").g() });
					News news;
					if (newsList.size() == 0) {
						news = new News();
						news.setUuid(item.b("Id").g());
					}
					else {
						news = (News)newsList.get(0);
					}
					news.setTitle(item.b("Title").g());
					news.setText(item.b("Text").g());
					news.setStatus(item.b("Status").g().equals("1"));
					news.setModule(this.val$key);
					// Without PublishedAt, the Created value is used as publish time.
					if (item.b("PublishedAt") == null)
						news.setPublishedAt(AckApplication.parseTimestampMillis(item.b("Created")));
					else {
						news.setPublishedAt(AckApplication.parseTimestampMillis(item.b("PublishedAt")));
					}
					news.setPublishedUntil(AckApplication.parseTimestampMillis(item.b("PublishedUntil")));
					news.setCreated(AckApplication.parseTimestampMillis(item.b("Created")));
					news.setChanged(AckApplication.parseTimestampMillis(item.b("Changed")));
					// Saved before the images so news.getId() is set for the delete and for the
					// image links.
					news.save();

					// Replace the stored images with the current list
					NewsImage.deleteAll(NewsImage.class, "news = ?", new String[] { String.valueOf(news.getId()) });

					for (int j = 0; j < item.b("Images").c().b_().size(); j++) {
						String imageUuid = item.b("Images").c().a(j).g();
						NewsImage newsImage = new NewsImage();
						newsImage.setUuid(imageUuid);
						newsImage.setNews(news);
						// Sort keeps the order of the Images list: the first image gets 0, the
						// third gets 2.
						newsImage.setSort(j);
						newsImage.save();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return this.service.getNews(this.val$key);
	}
}
