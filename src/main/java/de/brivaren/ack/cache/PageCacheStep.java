package de.brivaren.ack.cache;

import java.util.concurrent.Callable;

/**
 * Returns the service's page for val$key without fetching anything new.
 */
class PageCacheStep implements Callable<Object> {
	final ContentService service;
	final String val$key;

	PageCacheStep(ContentService service, String val$key)
	{
		this.service = service;
		this.val$key = val$key;
	}

	@Override
	public Object call() {
		return this.service.getPage(this.val$key);
	}
}
