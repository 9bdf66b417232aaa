package de.brivaren.ack.cache;

import bolts.Continuation;
import bolts.Task;

import android.util.Log;

import com.a.a.d;
import com.a.a.i;

import de.brivaren.ack.model.Section;

import java.util.List;

/**
 * Continuation that upserts the sections of the task result under module val$keyname, then returns
 * the sections for val$keyname and val$key.
 */
class SectionsStoreStep implements Continuation<com.a.a.a_2, Object> {
	final ContentService service;
	final String val$key;
	final String val$keyname;

	SectionsStoreStep(ContentService service, String val$key, String val$keyname) {
		this.service = service;
		this.val$key = val$key;
		this.val$keyname = val$keyname;
	}

	@Override
	public Object then(Task<com.a.a.a_2> task) {
		// Only key "0" imports. Other keys just return the stored sections.
		if (this.val$key.equals("0")) {
			if (task.getResult() != null) {
				com.a.a.a_2 result = task.getResult();
				for (int i = 0; i < result.b_().size(); i++) {
					i value = result.a(i);
					d item = value.e();
					// Each item has its own try, so a bad item, e.g. a non-numeric Sort, skips
					// only that section.
					try {
						List sections = Section.find(Section.class,
								"uuid=?", new String[] { item.b("Id")
										.g() });
						Section section;
						if (sections.size() == 0) {
							section = new Section();
							section.setUuid(item.b("Id").g());
						} else {
							section = (Section) sections.get(0);
						}
						section.setModule(this.val$keyname);
						section.setTitle(item.b("Title").g());
						section.setStatus(item.b("Status").g()
								.equals("1"));
						section.setSort(Integer.parseInt(item.b("Sort")
								.g()));
						if ((item.b("Text") != null)
								&& (item.b("Text").f()))
							section.setText(item.b("Text").g());
						// An absent or empty Parent makes the section a child of the root "0".
						if ((item.b("Parent") != null)
								&& (item.b("Parent").f()) && (!item.b("Parent").g().equals("")))
							section.setParent(item.b("Parent").g());
						else {
							section.setParent("0");
						}
						section.save();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		// getSections runs twice, once for the logged count and once for the result.
		Log.d(this.service.logTag, String.valueOf(this.service.getSections(this.val$keyname, this.val$key).size()));
		return this.service.getSections(this.val$keyname, this.val$key);
	}
}
