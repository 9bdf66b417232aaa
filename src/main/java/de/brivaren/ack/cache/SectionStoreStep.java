package de.brivaren.ack.cache;

import bolts.Continuation;
import bolts.Task;

import com.eclipsesource.json.JsonObject;

import de.brivaren.ack.model.Section;

import java.util.List;

/**
 * Continuation that upserts the Section whose uuid is the result's Id, changing only its text,
 * then returns the service's section for val$key and val$subKey.
 */
class SectionStoreStep implements Continuation<JsonObject, Object> {
	final ContentService service;
	final String val$key;
	final String val$subKey;

	SectionStoreStep(ContentService service, String val$key, String val$subKey)
	{
		this.service = service;
		this.val$key = val$key;
		this.val$subKey = val$subKey;
	}

	@Override
	public Object then(Task<JsonObject> task)
	{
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

		return this.service.getSection(this.val$key, this.val$subKey);
	}
}
