package de.brivaren.ack.cache;

import bolts.Continuation;
import bolts.Task;

import com.a.a.d;
import com.a.a.i;

import de.brivaren.ack.model.FacebookPost;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Continuation that upserts each post of the task result by its id under module val$key, then
 * returns the service's posts for that module.
 */
class FacebookStoreStep implements Continuation<Object, Object> {
final ContentService service;
final String val$key;

FacebookStoreStep(ContentService service, String val$key)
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
			try {
				// Items without a message are skipped; stored rows for them stay untouched.
				if ((item.b("message") == null) ||
						(item.b("message").g().equals("")))
					continue;

				List fbPosts = FacebookPost.find(FacebookPost.class, "uuid=?", new String[] {
						item.b("id").g() });
				FacebookPost post;
				if (fbPosts.size() == 0) {
					post = new FacebookPost();
				}
				else {
					post = (FacebookPost)fbPosts.get(0);
				}

				post.setUuid(item.b("id").g());
				post.setMessage(item.b("message").g());
				// The picture URL is built from object_id; picture itself is only checked for
				// presence.
				if ((item.b("picture") != null) && (item.b("object_id") != null)) {
					String pictureUrl = System.getProperty("ack.graph.url", "https://graph.facebook.com/") + item.b("object_id").g() + "/picture";
					post.setPicture(pictureUrl);
				}
				if (item.b("updated_time") != null) {
					// A date that does not match this pattern throws, so this post is not saved.
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
					Date date = dateFormat.parse(item.b("updated_time").g());
					post.setCreatedTime(date.getTime());
				}
				post.setModule(this.val$key);
				post.save();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	return this.service.getFacebookPosts(this.val$key);
}
}
