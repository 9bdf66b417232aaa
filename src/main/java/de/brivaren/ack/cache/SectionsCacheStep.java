package de.brivaren.ack.cache;

import java.util.concurrent.Callable;

/**
 * Returns the service's sections for val$key and val$subKey without fetching anything new.
 */
class SectionsCacheStep implements Callable<Object> {
	final ContentService service;
	final String val$key;
	final String val$subKey;

	SectionsCacheStep(ContentService service, String val$key, String val$subKey)
	{
		this.service = service;
		this.val$key = val$key;
		this.val$subKey = val$subKey;
	}

	@Override
	public Object call() {
		return this.service.getSections(this.val$key, this.val$subKey);
	}
}
