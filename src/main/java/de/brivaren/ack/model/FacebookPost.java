/*
 * Sugar ORM record for one Facebook page post of a module, holding its message, picture and
 * creation time.
 */
package de.brivaren.ack.model;

import com.orm.SugarRecord;

/**
 * A post of a Facebook page.
 */
public class FacebookPost extends SugarRecord {
    /**
     * Post identifier, distinct from the row id that Sugar ORM assigns.
     */
    private String uuid;
    private String message;
    private String picture;
    /**
     * Held as a plain long. The unit is whatever the caller of setCreatedTime passes in.
     */
    private long createdTime;
    private String module;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setModule(String module) {
        this.module = module;
    }
}
