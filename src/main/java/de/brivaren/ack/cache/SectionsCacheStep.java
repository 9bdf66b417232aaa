/*
 * Cache-only path for a section list: call() returns the service's stored sections for a module
 * under one parent, with no request and no database write.
 */
package de.brivaren.ack.cache;

import java.util.concurrent.Callable;

/**
 * Returns the service's sections for its module and parent without fetching anything new.
 */
class SectionsCacheStep implements Callable<Object> {
	final ContentService service;
	final String module;
	final String parent;

	SectionsCacheStep(ContentService service, String module, String parent)
	{
		this.service = service;
		this.module = module;
		this.parent = parent;
	}

	@Override
	public Object call() {
		return this.service.getSections(this.module, this.parent);
	}
}
