/*
 * Cache-only path for a Twitter module: call() returns the service's stored statuses for the
 * module, with no request and no database write.
 */
package de.brivaren.ack.cache;

import java.util.concurrent.Callable;

/**
 * Returns the service's Twitter statuses for its module without fetching anything new.
 */
class TwitterCacheStep implements Callable<Object> {
	final ContentService service;
	final String module;

	TwitterCacheStep(ContentService service, String module)
	{
		this.service = service;
		this.module = module;
	}

	@Override
	public Object call() {
		return this.service.getTwitterStatuses(this.module);
	}
}
