package de.brivaren.ack.cache;

import bolts.Continuation;
import bolts.Task;

import android.util.Log;

import com.a.a.d;
import com.a.a.i;

import de.brivaren.ack.model.ContactPremiumContact;
import de.brivaren.ack.model.ContactPremiumSection;

import java.util.List;

/**
 * Continuation that stores the premium sections and contacts of module val$key from the task
 * result, then returns the sections for val$key and val$module.
 */
class ContactPremiumStoreStep implements Continuation<d, Object> {
	final ContentService service;
	final String val$module;
	final String val$key;

	ContactPremiumStoreStep(ContentService service, String val$module, String val$key)
	{
		this.service = service;
		this.val$module = val$module;
		this.val$key = val$key;
	}

	@Override
	public Object then(Task<d> task)
	{
		// Only val$module "0" imports. Any other value just returns the stored sections.
		if (this.val$module.equals("0")) {
			if (task.getResult() != null) {
				d result = task.getResult();
				// Root section with uuid "0" of this module
				List entries = ContactPremiumSection.find(ContactPremiumSection.class, "uuid=? AND module=?", new String[] { "0", this.val$key });
				ContactPremiumSection s = null;
				if (entries.size() == 0) {
					s = new ContactPremiumSection();
					s.setUuid("0");
				}
				else
				{
					s = (ContactPremiumSection)entries.get(0);
				}
				s.setModule(this.val$key);
				// The root is always stored as active. Sections without a Parent point to it
				// through parent "0".
				s.setStatus(true);
				s.save();
				if (result.b("items") != null) {
					for (int i = 0; i < result.b("items").c().b_().size(); i++) {
						i value = result.b("items").c().a(i);
						d item = value.e();
						// Each section has its own try, so a bad item, e.g. a non-numeric Sort,
						// skips only that section.
						try {
							List contactPremiumItem = ContactPremiumSection.find(ContactPremiumSection.class, "uuid=? AND module = ?", new String[] {
								item.b("Id").g(), this.val$key });
							ContactPremiumSection contactPremiumSection;
							if (contactPremiumItem.size() == 0) {
								contactPremiumSection = new ContactPremiumSection();
								contactPremiumSection.setUuid(item.b("Id").g());
							}
							else
							{
								contactPremiumSection = (ContactPremiumSection)contactPremiumItem.get(0);
							}
							contactPremiumSection.setModule(this.val$key);
							contactPremiumSection.setTitle(item.b("Title").g());
							// Boolean.parseBoolean accepts only "true" in any case; "1" gives
							// false.
							contactPremiumSection.setStatus(Boolean.parseBoolean(item.b("Status").g()));
							contactPremiumSection.setSort(Integer.parseInt(item.b("Sort").g()));
							if ((item.b("Parent") != null) && (item.b("Parent").f()) && (!item.b("Parent").g().equals(""))) {
								contactPremiumSection.setParent(item.b("Parent").g());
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
				if (result.b("contactItems") != null) {
					for (int i = 0; i < result.b("contactItems").c().b_().size(); i++) {
						i value = (i)result.b("contactItems").c().b_().get(i);
						d item = value.e();
						// A contact is stored once for each section it belongs to
						for (int j = 0; j < item.b("Sections").c().b_().size(); j++) {
							String sectionUuid = ((i)item.b("Sections").c().b_().get(j)).g();
							// Each section link has its own try, so one failing link does not stop
							// the others.
							try {
								List sectionList = ContactPremiumSection.find(ContactPremiumSection.class, "uuid=? AND module=?", new String[] { sectionUuid, this.val$key });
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
										item.b("Id").g(),
										String.valueOf(section.getId()),
										this.val$key });
									ContactPremiumContact contactPremiumContact;
									if (contactItem.size() == 0) {
										contactPremiumContact = new ContactPremiumContact();
										contactPremiumContact.setUuid(item.b("Id").g());
									}
									else
									{
										contactPremiumContact = (ContactPremiumContact)contactItem.get(0);
									}
									Log.d(this.service.logTag, item.toString());
									contactPremiumContact.setSection(section);
									contactPremiumContact.setModule(this.val$key);
									contactPremiumContact.setName(item.b("Name").g());
									if (item.b("Position") != null) {
										contactPremiumContact.setPosition(item.b("Position").g());
									}
									// A contact without Status is stored as inactive.
									if (item.b("Status") != null) {
										contactPremiumContact.setStatus(Boolean.parseBoolean(item.b("Status").g()));
									}
									else
									{
										contactPremiumContact.setStatus(false);
									}

									if ((item.b("Address") != null) && (item.b("Address").f()))
									{
										contactPremiumContact.setAddress(item.b("Address").g());
									}
									if (item.b("Image") != null) {
										contactPremiumContact.setImage(item.b("Image").g());
									}
									if ((item.b("Phone") != null) && (item.b("Phone").f())) {
										contactPremiumContact.setPhone(item.b("Phone").g());
									}
									if ((item.b("Mobile") != null) && (item.b("Mobile").f()))
									{
										contactPremiumContact.setMobile(item.b("Mobile").g());
									}
									if ((item.b("Email") != null) && (item.b("Email").f())) {
										contactPremiumContact.setEmail(item.b("Email").g());
									}
									if ((item.b("Website") != null) && (item.b("Website").f())) {
										contactPremiumContact.setWebsite(item.b("Website").g());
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
		return this.service.getContactPremiumSections(this.val$key, this.val$module);
	}
}
