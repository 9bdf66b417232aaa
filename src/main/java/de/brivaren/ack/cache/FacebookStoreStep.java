/*
 * Stores the feed items from FacebookProcessStep as FacebookPost rows of one module and returns
 * the stored posts. A null result, as when no page id is set or a request failed, skips storing
 * but still returns what is stored. Each item is handled in its own try, so a bad item is printed
 * and skipped.
 */
package de.brivaren.ack.cache;

import bolts.Continuation;
import bolts.Task;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import de.brivaren.ack.model.FacebookPost;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Continuation that upserts each post of the task result by its id under its module, then
 * returns the service's posts for that module.
 */
class FacebookStoreStep implements Continuation<Object, Object> {
final ContentService service;
final String module;

FacebookStoreStep(ContentService service, String module)
{
	this.service = service;
	this.module = module;
}

@Override
public Object then(Task<Object> task)
{
	if (task.getResult() != null) {
		// The cast expects the JsonArray that FacebookProcessStep returns.
		JsonArray result = (JsonArray)task.getResult();
		for (int i = 0; i < result.values().size(); i++) {
			JsonValue value = result.get(i);
			JsonObject item = value.asObject();
			try {
				// Items without a message are skipped; stored rows for them stay untouched.
				if ((item.get("message") == null) ||
						(item.get("message").asString().equals("")))
					continue;

				// Lookup is by uuid alone, so a post stored under another module is reused and
				// moved to this module.
				List fbPosts = FacebookPost.find(FacebookPost.class, "uuid=?", new String[] {
						item.get("id").asString() });
				FacebookPost post;
				if (fbPosts.size() == 0) {
					post = new FacebookPost();
				}
				else {
					post = (FacebookPost)fbPosts.get(0);
				}

				post.setUuid(item.get("id").asString());
				post.setMessage(item.get("message").asString());
				// The picture URL is built from object_id; picture itself is only checked for
				// presence.
				if ((item.get("picture") != null) && (item.get("object_id") != null)) {
					String pictureUrl = System.getProperty("ack.graph.url", "https://graph.facebook.com/") + item.get("object_id").asString() + "/picture";
					post.setPicture(pictureUrl);
				}
				if (item.get("updated_time") != null) {
					// A date that does not match this pattern throws, so this post is not saved.
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
					// The Z pattern letter expects an offset such as +0000; the parsed instant is
					// stored in epoch milliseconds.
					Date date = dateFormat.parse(item.get("updated_time").asString());
					post.setCreatedTime(date.getTime());
				}
				post.setModule(this.module);
				post.save();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	return this.service.getFacebookPosts(this.module);
}
}
