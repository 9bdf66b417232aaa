/*
 * Cache-only path for one section: call() returns the service's stored section for the module and
 * uuid, with no request and no database write of its own.
 */
package de.brivaren.ack.cache;

import java.util.concurrent.Callable;

/**
 * Returns the service's section for its module and uuid without fetching anything new.
 */
class SectionCacheStep implements Callable<Object> {
	final ContentService service;
	final String module;
	final String uuid;

	SectionCacheStep(ContentService service, String module, String uuid)
	{
		this.service = service;
		this.module = module;
		this.uuid = uuid;
	}

	@Override
	public Object call() {
		return this.service.getSection(this.module, this.uuid);
	}
}
