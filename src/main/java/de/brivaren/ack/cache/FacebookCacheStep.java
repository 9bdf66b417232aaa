package de.brivaren.ack.cache;

import java.util.concurrent.Callable;

/**
 * Returns the service's Facebook posts for val$key without fetching anything new.
 */
class FacebookCacheStep implements Callable<Object> {
	final ContentService service;
	final String val$key;

	FacebookCacheStep(ContentService service, String val$key)
	{
		this.service = service;
		this.val$key = val$key;
	}

	@Override
	public Object call() {
		return this.service.getFacebookPosts(this.val$key);
	}
}
