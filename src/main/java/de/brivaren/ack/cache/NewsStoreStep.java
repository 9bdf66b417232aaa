/*
 * Imports a downloaded JSON array of news items into the local database for one module, then
 * answers with what the service reads back for that module. It runs as a Bolts continuation after
 * a download task, and the result is cast to JsonArray, so that task must produce an array or
 * null. Each item is matched by its Id against the uuid column, updated or created, and saved. Its
 * image rows are then rebuilt from the Images array.
 */
package de.brivaren.ack.cache;

import bolts.Continuation;
import bolts.Task;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import de.brivaren.ack.AckApplication;
import de.brivaren.ack.model.News;
import de.brivaren.ack.model.NewsImage;

import java.util.List;

/**
 * Continuation that upserts each news item of the task result by its Id under its module, then
 * returns the service's news for that module.
 */
class NewsStoreStep implements Continuation<Object, Object> {
	final ContentService service;
	final String module;

	NewsStoreStep(ContentService service, String module)
	{
		this.service = service;
		this.module = module;
	}

	@Override
	public Object then(Task<Object> task)
	{
		// A null result, such as from a download that gave nothing, skips the import and only the
		// stored news is returned.
		if (task.getResult() != null) {
			JsonArray result = (JsonArray)task.getResult();
			for (int i = 0; i < result.values().size(); i++) {
				JsonValue value = result.get(i);
				JsonObject item = value.asObject();
				// Each item has its own try, so a failing item is skipped and the rest are still
				// stored.
				try {
					// Only the first row with this Id is updated. Any further rows with the same
					// uuid stay as they are.
					List newsList = News.find(News.class, "uuid=?", new String[] {
						item.get("Id").asString() });
					News news;
					if (newsList.size() == 0) {
						news = new News();
						news.setUuid(item.get("Id").asString());
					}
					else {
						news = (News)newsList.get(0);
					}
					news.setTitle(item.get("Title").asString());
					news.setText(item.get("Text").asString());
					// Status "1" becomes true. Any other string, such as "0", becomes false.
					news.setStatus(item.get("Status").asString().equals("1"));
					news.setModule(this.module);
					// Without PublishedAt, the Created value is used as publish time.
					if (item.get("PublishedAt") == null)
						news.setPublishedAt(AckApplication.parseTimestampMillis(item.get("Created")));
					else {
						news.setPublishedAt(AckApplication.parseTimestampMillis(item.get("PublishedAt")));
					}
					news.setPublishedUntil(AckApplication.parseTimestampMillis(item.get("PublishedUntil")));
					news.setCreated(AckApplication.parseTimestampMillis(item.get("Created")));
					news.setChanged(AckApplication.parseTimestampMillis(item.get("Changed")));
					// Saved before the images so news.getId() is set for the delete and for the
					// image links.
					news.save();

					// Replace the stored images with the current list
					NewsImage.deleteAll(NewsImage.class, "news = ?", new String[] { String.valueOf(news.getId()) });

					// If Images is absent, the news row is already saved and its old images are
					// already deleted when this throws, so the item ends in the catch with no
					// images.
					for (int j = 0; j < item.get("Images").asArray().values().size(); j++) {
						String imageUuid = item.get("Images").asArray().get(j).asString();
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

		// The stored news is returned in every case, also when some or all items failed.
		return this.service.getNews(this.module);
	}
}
