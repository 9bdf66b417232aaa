/*
 * Writes the downloaded contact JSON of one module into the Contact row for that module and
 * returns the stored contact. Text fields are copied only when present and strings, so absent ones
 * keep a reused row's old value, while the map flag is rewritten on every import. Any exception
 * inside the update is printed and the row is not saved, yet the stored contact is still returned.
 */
package de.brivaren.ack.cache;

import bolts.Continuation;
import bolts.Task;

import com.eclipsesource.json.JsonObject;

import de.brivaren.ack.model.Contact;

import java.util.List;

/**
 * Continuation that updates the Contact row of its module from the task result, then returns
 * the service's contact for that module.
 */
class ContactStoreStep implements Continuation<JsonObject, Object> {
	final ContentService service;
	final String module;

	ContactStoreStep(ContentService service, String module)
	{
		this.service = service;
		this.module = module;
	}

	@Override
	public Object then(Task<JsonObject> task)
	{
		// A null result skips the update but still returns the stored contact.
		if (task.getResult() != null) {
			JsonObject result = task.getResult();
			try {
				List entries = Contact.find(Contact.class, "module=?", new String[] { this.module });
				Contact contact;
				// The first row with this module is reused, so repeated runs do not add rows.
				if (entries.size() == 0) {
					contact = new Contact();
				}
				else
				{
					contact = (Contact)entries.get(0);
				}
				contact.setModule(this.module);
				if ((result.get("Phone") != null) && (result.get("Phone").isString())) {
					contact.setPhone(result.get("Phone").asString());
				}
				if ((result.get("Email") != null) && (result.get("Email").isString())) {
					contact.setEmail(result.get("Email").asString());
				}
				if ((result.get("Website") != null) && (result.get("Website").isString())) {
					contact.setWebsite(result.get("Website").asString());
				}
				if ((result.get("Address") != null) && (result.get("Address").isString())) {
					contact.setAddress(result.get("Address").asString());
				}
				// Reset first so the map is active only when MapActive is "1"; coordinates are
				// read only then.
				contact.setMapActive(false);
				// Only the string "1" turns the map on; a JSON number 1 or "true" leaves it off.
				if ((result.get("MapActive") != null) && (result.get("MapActive").isString())) {
					if (result.get("MapActive").asString().equals("1")) {
						contact.setMapActive(true);
						if (result.get("MapLat") != null) {
							// Coordinates arrive as strings, e.g. "52.5" gives 52.5f; a
							// non-numeric or non-string value throws and the whole contact is left
							// unsaved. An absent coordinate keeps the stored one.
							contact.setMapLat(Float.parseFloat(result.get("MapLat").asString()));
						}
						if (result.get("MapLng") != null)
							contact.setMapLng(Float.parseFloat(result.get("MapLng").asString()));
					}
				}
				contact.save();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return this.service.getContact(this.module);
	}
}
