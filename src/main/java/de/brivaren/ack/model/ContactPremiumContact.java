/*
 * Sugar ORM record for one person in a premium contact module, linked to its ContactPremiumSection
 * and to the module by name. ContactPremiumSection.getContacts queries this table by the section
 * column, so a contact is listed there only once its section is set and the contact is saved.
 */
package de.brivaren.ack.model;

import com.orm.SugarRecord;

/**
 * A contact of a premium contact section.
 */
public class ContactPremiumContact extends SugarRecord {
    /**
     * Identifier of the contact, separate from the row id that Sugar ORM assigns on save.
     */
    private String uuid;
    /**
     * Sugar ORM stores this relation as the section's row id, which getContacts matches.
     */
    private ContactPremiumSection section;
    private String module;
    private String name;
    private String position;
    /**
     * Only writable here. No getter exposes it.
     */
    private boolean status;
    private String address;
    private String image;
    private String phone;
    private String mobile;
    private String email;
    private String website;

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setSection(ContactPremiumSection section) {
        this.section = section;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }
}
