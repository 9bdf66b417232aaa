/*
 * Cache-only path for a page module: call() reads back whatever page the service holds for the
 * module, with no download and no database write.
 */
package de.brivaren.ack.cache;

import java.util.concurrent.Callable;

/**
 * Returns the service's page for its module without fetching anything new.
 */
class PageCacheStep implements Callable<Object> {
	final ContentService service;
	final String module;

	PageCacheStep(ContentService service, String module)
	{
		this.service = service;
		this.module = module;
	}

	@Override
	public Object call() {
		return this.service.getPage(this.module);
	}
}
