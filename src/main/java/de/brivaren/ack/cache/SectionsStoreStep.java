/*
 * Imports a downloaded array of sections for a module and returns the sections the service holds
 * for that module and parent. It follows SectionsDownloadStep, which only fetches for parent "0",
 * so only that case writes. Each item is matched by Id to a Section row, its fields are
 * overwritten and the row is saved. Items without a usable Parent are attached to the root.
 */
package de.brivaren.ack.cache;

import bolts.Continuation;
import bolts.Task;

import android.util.Log;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import de.brivaren.ack.model.Section;

import java.util.List;

/**
 * Continuation that upserts the sections of the task result under its module, then returns
 * the sections for its module and parent.
 */
class SectionsStoreStep implements Continuation<JsonArray, Object> {
	final ContentService service;
	final String parent;
	final String module;

	/**
	 * The arguments come as parent then module, the reverse of SectionsDownloadStep's module then
	 * parent, so callers must keep the two orders apart.
	 */
	SectionsStoreStep(ContentService service, String parent, String module) {
		this.service = service;
		this.parent = parent;
		this.module = module;
	}

	@Override
	public Object then(Task<JsonArray> task) {
		// Only parent "0" imports. Other parents just return the stored sections.
		if (this.parent.equals("0")) {
			if (task.getResult() != null) {
				JsonArray result = task.getResult();
				for (int i = 0; i < result.values().size(); i++) {
					JsonValue value = result.get(i);
					JsonObject item = value.asObject();
					// Each item has its own try, so a bad item, e.g. a non-numeric Sort, skips
					// only that section.
					try {
						// Only the first row with this Id is updated. When none exists, a new row
						// is created and given the Id.
						List sections = Section.find(Section.class,
								"uuid=?", new String[] { item.get("Id")
										.asString() });
						Section section;
						if (sections.size() == 0) {
							section = new Section();
							section.setUuid(item.get("Id").asString());
						} else {
							section = (Section) sections.get(0);
						}
						section.setModule(this.module);
						section.setTitle(item.get("Title").asString());
						// Status "1" maps to true, any other value to false.
						section.setStatus(item.get("Status").asString()
								.equals("1"));
						// Sort must be a JSON string of digits: "3" gives 3.
						section.setSort(Integer.parseInt(item.get("Sort")
								.asString()));
						// Text is optional. A missing or non-string Text keeps the stored text.
						if ((item.get("Text") != null)
								&& (item.get("Text").isString()))
							section.setText(item.get("Text").asString());
						// An absent or empty Parent makes the section a child of the root "0".
						if ((item.get("Parent") != null)
								&& (item.get("Parent").isString()) && (!item.get("Parent").asString().equals("")))
							section.setParent(item.get("Parent").asString());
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
		Log.d(this.service.logTag, String.valueOf(this.service.getSections(this.module, this.parent).size()));
		return this.service.getSections(this.module, this.parent);
	}
}
