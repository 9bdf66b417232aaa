/*
 * Callable that reads the stored premium sections for one module under one parent through the
 * service, without network access. Its result is the same value ContactPremiumStoreStep returns
 * after an import.
 */
package de.brivaren.ack.cache;

import java.util.concurrent.Callable;

/**
 * Returns the service's premium contact sections for its module and parent without fetching
 * anything new.
 */
class ContactPremiumCacheStep implements Callable<Object> {
	final ContentService service;
	final String module;
	final String parent;

	ContactPremiumCacheStep(ContentService service, String module, String parent)
	{
		this.service = service;
		this.module = module;
		this.parent = parent;
	}

	@Override
	public Object call() {
		return this.service.getContactPremiumSections(this.module, this.parent);
	}
}
