package de.brivaren.ack.cache;

import java.util.concurrent.Callable;

/**
 * Returns the service's news for val$key without fetching anything new.
 */
class NewsCacheStep implements Callable<Object> {
	final ContentService service;
	final String val$key;

	NewsCacheStep(ContentService service, String val$key)
	{
		this.service = service;
		this.val$key = val$key;
	}

	@Override
	public Object call() {
		return this.service.getNews(this.val$key);
	}
}
