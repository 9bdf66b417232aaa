/*
 * Sugar ORM record for a section of a premium contact module. Sections form a tree through the
 * parent uuid, with "0" as the root. Its contacts are the ContactPremiumContact rows whose section
 * refers to this row.
 */
package de.brivaren.ack.model;

import com.orm.SugarRecord;

import java.util.List;

/**
 * A section of a premium contact module; parent "0" is the root.
 */
public class ContactPremiumSection extends SugarRecord {
    private String uuid;
    private String module;
    private String title;
    private boolean status;
    private int sort;
    private String parent;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    /**
     * The contacts stored for this section.
     */
    public List<ContactPremiumContact> getContacts() {
        // The query uses this row's id, so the section must be saved before it can match any
        // contacts.
        return ContactPremiumContact.find(ContactPremiumContact.class, "section = ?", String.valueOf(getId()));
    }
}
