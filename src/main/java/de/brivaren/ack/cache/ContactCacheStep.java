package de.brivaren.ack.cache;

import java.util.concurrent.Callable;

/**
 * Returns the service's contact for val$key without fetching anything new.
 */
class ContactCacheStep implements Callable<Object> {
	final ContentService service;
	final String val$key;

	ContactCacheStep(ContentService service, String val$key)
	{
		this.service = service;
		this.val$key = val$key;
	}

	@Override
	public Object call() {
		return this.service.getContact(this.val$key);
	}
}
