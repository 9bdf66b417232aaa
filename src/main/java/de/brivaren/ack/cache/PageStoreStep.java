package de.brivaren.ack.cache;

import bolts.Continuation;
import bolts.Task;

import com.eclipsesource.json.JsonObject;

import de.brivaren.ack.model.Page;

import java.util.List;

/**
 * Continuation that updates the Page row of module val$key, reusing the first match, then returns
 * the service's page.
 */
class PageStoreStep implements Continuation<JsonObject, Object> {
	final ContentService service;
	final String val$key;

	PageStoreStep(ContentService service, String val$key)
	{
		this.service = service;
		this.val$key = val$key;
	}

	@Override
	public Object then(Task<JsonObject> task)
	{
		if (task.getResult() != null) {
			JsonObject result = task.getResult();
			try {
				List entries = Page.find(Page.class, "module=?", new String[] { this.val$key });
				Page e;
				if (entries.size() == 0) {
					e = new Page();
				}
				else
				{
					e = (Page)entries.get(0);
				}
				e.setModule(this.val$key);
				// Text and Url are overwritten only when they pass these checks. Otherwise the
				// stored values stay.
				if ((result.get("Text") != null) && (result.get("Text").isString())) {
					e.setText(result.get("Text").asString());
				}
				if ((result.get("Url") != null) && (result.get("Url").isString())) {
					e.setUrl(result.get("Url").asString());
				}
				e.save();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return this.service.getPage(this.val$key);
	}
}
