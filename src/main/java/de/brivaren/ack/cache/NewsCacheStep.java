/*
 * Callable that returns the stored news of one module through the service, with no network
 * request, as getNews gives them.
 */
package de.brivaren.ack.cache;

import java.util.concurrent.Callable;

/**
 * Returns the service's news for its module without fetching anything new.
 */
class NewsCacheStep implements Callable<Object> {
	final ContentService service;
	final String module;

	NewsCacheStep(ContentService service, String module)
	{
		this.service = service;
		this.module = module;
	}

	@Override
	public Object call() {
		return this.service.getNews(this.module);
	}
}
