/*
 * Imports the premium contact tree of one module and returns the stored sections for the requested
 * parent. The import runs only for parent "0" with a non-null result: it ensures a root section
 * with uuid "0", upserts every entry of items as a section keyed on uuid and module, then upserts
 * every entry of contactItems once for each listed section. Sections must be saved before
 * contacts, because contact rows link to stored section rows by their database id.
 */
package de.brivaren.ack.cache;

import bolts.Continuation;
import bolts.Task;

import android.util.Log;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import de.brivaren.ack.model.ContactPremiumContact;
import de.brivaren.ack.model.ContactPremiumSection;

import java.util.List;

/**
 * Continuation that stores the premium sections and contacts of its module from the task
 * result, then returns the sections for its module and parent.
 */
class ContactPremiumStoreStep implements Continuation<JsonObject, Object> {
	final ContentService service;
	final String parent;
	final String module;

	ContactPremiumStoreStep(ContentService service, String parent, String module)
	{
		this.service = service;
		this.parent = parent;
		this.module = module;
	}

	@Override
	public Object then(Task<JsonObject> task)
	{
		// Only parent "0" imports. Any other value just returns the stored sections.
		if (this.parent.equals("0")) {
			if (task.getResult() != null) {
				JsonObject result = task.getResult();
				// Root section with uuid "0" of this module
				List entries = ContactPremiumSection.find(ContactPremiumSection.class, "uuid=? AND module=?", new String[] { "0", this.module });
				// Reusing the found row keeps its database id stable across imports.
				ContactPremiumSection s = null;
				if (entries.size() == 0) {
					s = new ContactPremiumSection();
					s.setUuid("0");
				}
				else
				{
					s = (ContactPremiumSection)entries.get(0);
				}
				// Only module and status are written on the root; its other fields are left as
				// they are.
				s.setModule(this.module);
				// The root is always stored as active. Sections without a Parent point to it
				// through parent "0".
				s.setStatus(true);
				s.save();
				if (result.get("items") != null) {
					// The array size is read again on each pass; an items value that is not an
					// array throws here, outside the per-item try, and ends then() with an
					// exception.
					for (int i = 0; i < result.get("items").asArray().values().size(); i++) {
						JsonValue value = result.get("items").asArray().get(i);
						JsonObject item = value.asObject();
						// Each section has its own try, so a bad item, e.g. a non-numeric Sort,
						// skips only that section.
						try {
							// Lookup is by uuid and module, so the same Id in two modules gives
							// two separate rows.
							List contactPremiumItem = ContactPremiumSection.find(ContactPremiumSection.class, "uuid=? AND module = ?", new String[] {
								item.get("Id").asString(), this.module });
							ContactPremiumSection contactPremiumSection;
							if (contactPremiumItem.size() == 0) {
								contactPremiumSection = new ContactPremiumSection();
								contactPremiumSection.setUuid(item.get("Id").asString());
							}
							else
							{
								contactPremiumSection = (ContactPremiumSection)contactPremiumItem.get(0);
							}
							contactPremiumSection.setModule(this.module);
							contactPremiumSection.setTitle(item.get("Title").asString());
							// Boolean.parseBoolean accepts only "true" in any case; "1" gives
							// false.
							contactPremiumSection.setStatus(Boolean.parseBoolean(item.get("Status").asString()));
							// Sort arrives as a string, e.g. "5" gives 5; a JSON number here makes
							// asString throw and skips the section.
							contactPremiumSection.setSort(Integer.parseInt(item.get("Sort").asString()));
							// A Parent that is missing, not a string or empty maps to "0", so
							// top-level sections hang under the root saved above.
							if ((item.get("Parent") != null) && (item.get("Parent").isString()) && (!item.get("Parent").asString().equals(""))) {
								contactPremiumSection.setParent(item.get("Parent").asString());
							} else {
								contactPremiumSection.setParent("0");
							}
							contactPremiumSection.save();
						}
						catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				// Contacts come after all sections are saved, because each contact is linked to a
				// stored section row.
				if (result.get("contactItems") != null) {
					// An item without Id or Sections, or with a non-array Sections, throws outside
					// the per-link try and ends then() with an exception, so later contacts are
					// not imported.
					for (int i = 0; i < result.get("contactItems").asArray().values().size(); i++) {
						JsonValue value = result.get("contactItems").asArray().values().get(i);
						JsonObject item = value.asObject();
						// A contact is stored once for each section it belongs to
						for (int j = 0; j < item.get("Sections").asArray().values().size(); j++) {
							String sectionUuid = item.get("Sections").asArray().values().get(j).asString();
							// Each section link has its own try, so one failing link does not stop
							// the others.
							try {
								List sectionList = ContactPremiumSection.find(ContactPremiumSection.class, "uuid=? AND module=?", new String[] { sectionUuid, this.module });
								ContactPremiumSection section = null;
								// Section uuids not found for this module are skipped without
								// error.
								if (sectionList.size() > 0) {
									section = (ContactPremiumSection)sectionList.get(0);
								}
								if (section != null) {
									// A contact row is matched on uuid, section and module
									// together.
									List contactItem = ContactPremiumContact.find(ContactPremiumContact.class, "uuid=? AND section=? AND module=?", new String[] {
										item.get("Id").asString(),
										String.valueOf(section.getId()),
										this.module });
									ContactPremiumContact contactPremiumContact;
									// Reusing the row matched on uuid, section and module keeps
									// re-imports from adding duplicates for the same link.
									if (contactItem.size() == 0) {
										contactPremiumContact = new ContactPremiumContact();
										contactPremiumContact.setUuid(item.get("Id").asString());
									}
									else
									{
										contactPremiumContact = (ContactPremiumContact)contactItem.get(0);
									}
									// Logs the full contact JSON once per section link under the
									// service's log tag.
									Log.d(this.service.logTag, item.toString());
									contactPremiumContact.setSection(section);
									contactPremiumContact.setModule(this.module);
									contactPremiumContact.setName(item.get("Name").asString());
									// Absent fields leave a reused row's stored value unchanged;
									// Position and Image are only checked for presence, so a
									// non-string value there makes asString throw and skips this
									// link.
									if (item.get("Position") != null) {
										contactPremiumContact.setPosition(item.get("Position").asString());
									}
									// A contact without Status is stored as inactive.
									if (item.get("Status") != null) {
										contactPremiumContact.setStatus(Boolean.parseBoolean(item.get("Status").asString()));
									}
									else
									{
										contactPremiumContact.setStatus(false);
									}

									if ((item.get("Address") != null) && (item.get("Address").isString()))
									{
										contactPremiumContact.setAddress(item.get("Address").asString());
									}
									if (item.get("Image") != null) {
										contactPremiumContact.setImage(item.get("Image").asString());
									}
									if ((item.get("Phone") != null) && (item.get("Phone").isString())) {
										contactPremiumContact.setPhone(item.get("Phone").asString());
									}
									if ((item.get("Mobile") != null) && (item.get("Mobile").isString()))
									{
										contactPremiumContact.setMobile(item.get("Mobile").asString());
									}
									if ((item.get("Email") != null) && (item.get("Email").isString())) {
										contactPremiumContact.setEmail(item.get("Email").asString());
									}
									if ((item.get("Website") != null) && (item.get("Website").isString())) {
										contactPremiumContact.setWebsite(item.get("Website").asString());
									}
									contactPremiumContact.save();
								}
							}
							catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
		// Runs whether or not an import happened, including for a null result, so the caller
		// receives the stored sections in every case that reaches here.
		return this.service.getContactPremiumSections(this.module, this.parent);
	}
}
