/*
 * Sugar ORM record for the contact details of one contact module, stored with one column per
 * field. The module column ties the row to its module. It has a setter but no getter.
 */
package de.brivaren.ack.model;

import com.orm.SugarRecord;

/**
 * The contact of a contact module.
 */
public class Contact extends SugarRecord {
    private String module;
    private String phone;
    private String email;
    private String website;
    private String address;
    /**
     * Kept alongside the coordinates. Only the setter and getter touch it here.
     */
    private boolean mapActive;
    /**
     * A float holds about seven significant decimal digits, so a coordinate such as 52.520008
     * keeps roughly five decimal places.
     */
    private float mapLat;
    private float mapLng;

    public void setModule(String module) {
        this.module = module;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean getMapActive() {
        return mapActive;
    }

    public void setMapActive(boolean mapActive) {
        this.mapActive = mapActive;
    }

    public float getMapLat() {
        return mapLat;
    }

    public void setMapLat(float mapLat) {
        this.mapLat = mapLat;
    }

    public float getMapLng() {
        return mapLng;
    }

    public void setMapLng(float mapLng) {
        this.mapLng = mapLng;
    }
}
