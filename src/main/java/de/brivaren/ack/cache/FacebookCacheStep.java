/*
 * Callable that returns the stored Facebook posts of one module through the service, without any
 * network request, as getFacebookPosts gives them.
 */
package de.brivaren.ack.cache;

import java.util.concurrent.Callable;

/**
 * Returns the service's Facebook posts for its module without fetching anything new.
 */
class FacebookCacheStep implements Callable<Object> {
	final ContentService service;
	final String module;

	FacebookCacheStep(ContentService service, String module)
	{
		this.service = service;
		this.module = module;
	}

	@Override
	public Object call() {
		return this.service.getFacebookPosts(this.module);
	}
}
