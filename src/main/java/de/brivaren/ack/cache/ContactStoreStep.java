package de.brivaren.ack.cache;

import bolts.Continuation;
import bolts.Task;

import com.a.a.d;

import de.brivaren.ack.model.Contact;

import java.util.List;

/**
 * Continuation that updates the Contact row of module val$key from the task result, then returns
 * the service's contact for that module.
 */
class ContactStoreStep implements Continuation<d, Object> {
	final ContentService service;
	final String val$key;

	ContactStoreStep(ContentService service, String val$key)
	{
		this.service = service;
		this.val$key = val$key;
	}

	@Override
	public Object then(Task<d> task)
	{
		// A null result skips the update but still returns the stored contact.
		if (task.getResult() != null) {
			d result = task.getResult();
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
				if ((result.b("Phone") != null) && (result.b("Phone").f())) {
					e.setPhone(result.b("Phone").g());
				}
				if ((result.b("Email") != null) && (result.b("Email").f())) {
					e.setEmail(result.b("Email").g());
				}
				if ((result.b("Website") != null) && (result.b("Website").f())) {
					e.setWebsite(result.b("Website").g());
				}
				if ((result.b("Address") != null) && (result.b("Address").f())) {
					e.setAddress(result.b("Address").g());
				}
				// Reset first so the map is active only when MapActive is "1"; coordinates are
				// read only then.
				e.setMapActive(false);
				if ((result.b("MapActive") != null) && (result.b("MapActive").f())) {
					if (result.b("MapActive").g().equals("1")) {
						e.setMapActive(true);
						if (result.b("MapLat") != null) {
							e.setMapLat(Float.parseFloat(result.b("MapLat").g()));
						}
						if (result.b("MapLng") != null)
							e.setMapLng(Float.parseFloat(result.b("MapLng").g()));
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
