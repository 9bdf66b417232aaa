package de.brivaren.ack.cache;

import java.util.concurrent.Callable;

/**
 * Returns the service's premium contact sections for val$key and val$subKey without fetching
 * anything new.
 */
class ContactPremiumCacheStep implements Callable<Object> {
	final ContentService service;
	final String val$key;
	final String val$subKey;

	ContactPremiumCacheStep(ContentService service, String val$key, String val$subKey)
	{
		this.service = service;
		this.val$key = val$key;
		this.val$subKey = val$subKey;
	}

	@Override
	public Object call() {
		return this.service.getContactPremiumSections(this.val$key, this.val$subKey);
	}
}
