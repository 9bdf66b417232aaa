/*
 * Callable that reads the stored contact of one module through the service, with no network
 * access, and returns whatever getContact gives as an Object.
 */
package de.brivaren.ack.cache;

import java.util.concurrent.Callable;

/**
 * Returns the service's contact for its module without fetching anything new.
 */
class ContactCacheStep implements Callable<Object> {
	final ContentService service;
	final String module;

	ContactCacheStep(ContentService service, String module)
	{
		this.service = service;
		this.module = module;
	}

	@Override
	public Object call() {
		return this.service.getContact(this.module);
	}
}
