/*
 * Callable that returns the stored galleries of one module through the service, with no network
 * request, as getGalleries gives them.
 */
package de.brivaren.ack.cache;

import java.util.concurrent.Callable;

/**
 * Returns the service's galleries for its module without fetching anything new.
 */
class GalleryCacheStep implements Callable<Object> {
	final ContentService service;
	final String module;

	GalleryCacheStep(ContentService service, String module)
	{
		this.service = service;
		this.module = module;
	}

	@Override
	public Object call() {
		return this.service.getGalleries(this.module);
	}
}
