/*
 * Holds one Twitter status as a Sugar ORM record: extending SugarRecord lets its private fields be
 * stored as table columns and loaded back. Each field has a plain getter and setter, except
 * module, which can only be set here. createdAt is a long, so it has no null value and defaults to
 * zero.
 */
package de.brivaren.ack.model;

import com.orm.SugarRecord;

/**
 * A status of a Twitter user.
 */
public class TwitterStatus extends SugarRecord {
    private String uuid;
    private String user;
    private String picture;
    private String text;
    private long createdAt;
    private String module;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setModule(String module) {
        this.module = module;
    }
}
