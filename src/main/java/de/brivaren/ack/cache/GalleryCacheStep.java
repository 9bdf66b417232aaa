package de.brivaren.ack.cache;

import java.util.concurrent.Callable;

/**
 * Returns the service's galleries for val$key without fetching anything new.
 */
class GalleryCacheStep implements Callable<Object> {
	final ContentService service;
	final String val$key;

	GalleryCacheStep(ContentService service, String val$key)
	{
		this.service = service;
		this.val$key = val$key;
	}

	@Override
	public Object call() {
		return this.service.getGalleries(this.val$key);
	}
}
