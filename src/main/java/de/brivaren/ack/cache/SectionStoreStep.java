/*
 * Stores the text of one downloaded section and returns the service's section for the step's
 * module and uuid. The database row is matched by the Id field of the JSON, not by the uuid passed
 * to the constructor. Module, title, status, sort and parent of the row are left untouched.
 */
package de.brivaren.ack.cache;

import bolts.Continuation;
import bolts.Task;

import com.eclipsesource.json.JsonObject;

import de.brivaren.ack.model.Section;

import java.util.List;

/**
 * Continuation that upserts the Section whose uuid is the result's Id, changing only its text,
 * then returns the service's section for its module and uuid.
 */
class SectionStoreStep implements Continuation<JsonObject, Object> {
	final ContentService service;
	final String module;
	final String uuid;

	SectionStoreStep(ContentService service, String module, String uuid)
	{
		this.service = service;
		this.module = module;
		this.uuid = uuid;
	}

	@Override
	public Object then(Task<JsonObject> task)
	{
		// A null result from the download step skips the write.
		if (task.getResult() != null) {
			JsonObject result = task.getResult();
			try {
				List entries = Section.find(Section.class, "uuid=?", new String[] {
					result.get("Id").asString() });
				Section s;
				if (entries.size() == 0) {
					s = new Section();
					s.setUuid(result.get("Id").asString());
				}
				else
				{
					s = (Section)entries.get(0);
				}
				// Without a usable Text the stored text is kept.
				if ((result.get("Text") != null) && (result.get("Text").isString())) {
					s.setText(result.get("Text").asString());
				}
				s.save();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return this.service.getSection(this.module, this.uuid);
	}
}
