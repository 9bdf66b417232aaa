package de.brivaren.ack.cache;

import java.util.concurrent.Callable;

/**
 * Returns the service's Twitter statuses for val$key without fetching anything new.
 */
class TwitterCacheStep implements Callable<Object> {
	final ContentService service;
	final String val$key;

	TwitterCacheStep(ContentService service, String val$key)
	{
		this.service = service;
		this.val$key = val$key;
	}

	@Override
	public Object call() {
		return this.service.getTwitterStatuses(this.val$key);
	}
}
