/*
 * Writes a downloaded page JSON object into the Page row of a module and then returns the
 * service's view of that page. It runs as the continuation of the page download, and a null result
 * skips the write. The row is found by module, and a new one is created when none exists.
 */
package de.brivaren.ack.cache;

import bolts.Continuation;
import bolts.Task;

import com.eclipsesource.json.JsonObject;

import de.brivaren.ack.model.Page;

import java.util.List;

/**
 * Continuation that updates the Page row of its module, reusing the first match, then returns
 * the service's page.
 */
class PageStoreStep implements Continuation<JsonObject, Object> {
	final ContentService service;
	final String module;

	PageStoreStep(ContentService service, String module)
	{
		this.service = service;
		this.module = module;
	}

	@Override
	public Object then(Task<JsonObject> task)
	{
		if (task.getResult() != null) {
			JsonObject result = task.getResult();
			try {
				// Only the first Page with this module is updated. With none, a new row is created
				// and gets the module on the next step.
				List entries = Page.find(Page.class, "module=?", new String[] { this.module });
				Page page;
				if (entries.size() == 0) {
					page = new Page();
				}
				else
				{
					page = (Page)entries.get(0);
				}
				page.setModule(this.module);
				// Text and Url are overwritten only when they pass these checks. Otherwise the
				// stored values stay.
				if ((result.get("Text") != null) && (result.get("Text").isString())) {
					page.setText(result.get("Text").asString());
				}
				if ((result.get("Url") != null) && (result.get("Url").isString())) {
					page.setUrl(result.get("Url").asString());
				}
				page.save();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return this.service.getPage(this.module);
	}
}
