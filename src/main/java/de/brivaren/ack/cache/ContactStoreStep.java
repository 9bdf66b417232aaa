package de.brivaren.ack.cache;

import bolts.Continuation;
import bolts.Task;

import com.eclipsesource.json.JsonObject;

import de.brivaren.ack.model.Contact;

import java.util.List;

/**
 * Continuation that updates the Contact row of module val$key from the task result, then returns
 * the service's contact for that module.
 */
class ContactStoreStep implements Continuation<JsonObject, Object> {
	final ContentService service;
	final String val$key;

	ContactStoreStep(ContentService service, String val$key)
	{
		this.service = service;
		this.val$key = val$key;
	}

	@Override
	public Object then(Task<JsonObject> task)
	{
		// A null result skips the update but still returns the stored contact.
		if (task.getResult() != null) {
			JsonObject result = task.getResult();
			try {
				List entries = Contact.find(Contact.class, "module=?", new String[] { this.val$key });
				Contact e;
				// The first row with this module is reused, so repeated runs do not add rows.
				if (entries.size() == 0) {
					e = new Contact();
				}
				else
				{
					e = (Contact)entries.get(0);
				}
				e.setModule(this.val$key);
				if ((result.get("Phone") != null) && (result.get("Phone").isString())) {
					e.setPhone(result.get("Phone").asString());
				}
				if ((result.get("Email") != null) && (result.get("Email").isString())) {
					e.setEmail(result.get("Email").asString());
				}
				if ((result.get("Website") != null) && (result.get("Website").isString())) {
					e.setWebsite(result.get("Website").asString());
				}
				if ((result.get("Address") != null) && (result.get("Address").isString())) {
					e.setAddress(result.get("Address").asString());
				}
				// Reset first so the map is active only when MapActive is "1"; coordinates are
				// read only then.
				e.setMapActive(false);
				if ((result.get("MapActive") != null) && (result.get("MapActive").isString())) {
					if (result.get("MapActive").asString().equals("1")) {
						e.setMapActive(true);
						if (result.get("MapLat") != null) {
							e.setMapLat(Float.parseFloat(result.get("MapLat").asString()));
						}
						if (result.get("MapLng") != null)
							e.setMapLng(Float.parseFloat(result.get("MapLng").asString()));
					}
				}
				e.save();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return this.service.getContact(this.val$key);
	}
}
