package de.brivaren.ack.cache;

import bolts.Continuation;
import bolts.Task;

import com.a.a.d;

import de.brivaren.ack.model.Page;

import java.util.List;

/**
 * Continuation that updates the Page row of module val$key, reusing the first match, then returns
 * the service's page.
 */
class PageStoreStep implements Continuation<d, Object> {
	final ContentService service;
	final String val$key;

	PageStoreStep(ContentService service, String val$key)
	{
		this.service = service;
		this.val$key = val$key;
	}

	@Override
	public Object then(Task<d> task)
	{
		if (task.getResult() != null) {
			d result = task.getResult();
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
				if ((result.b("Text") != null) && (result.b("Text").f())) {
					e.setText(result.b("Text").g());
				}
				if ((result.b("Url") != null) && (result.b("Url").f())) {
					e.setUrl(result.b("Url").g());
				}
				e.save();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return this.service.getPage(this.val$key);
	}
}
