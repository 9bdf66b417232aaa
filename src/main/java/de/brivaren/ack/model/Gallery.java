/*
 * Sugar ORM record for one gallery of a gallery module, with the same publishing fields as News.
 * Its images live in GalleryImage rows that refer back to it. getImages reads these ordered by
 * their sort column.
 */
package de.brivaren.ack.model;

import com.orm.SugarRecord;

import java.util.List;

/**
 * A gallery of a gallery module.
 */
public class Gallery extends SugarRecord {
    private String uuid;
    private String title;
    private String text;
    private boolean status;
    private String module;
    private long publishedAt;
    private long publishedUntil;
    private long created;
    private long changed;

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public long getPublishedAt() {
        return publishedAt;
    }

    public void setPublishedAt(long publishedAt) {
        this.publishedAt = publishedAt;
    }

    public void setPublishedUntil(long publishedUntil) {
        this.publishedUntil = publishedUntil;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setChanged(long changed) {
        this.changed = changed;
    }

    /**
     * The images of this gallery in sort order.
     */
    public List<GalleryImage> getImages() {
        // The gallery must be saved so that getId() has a value. Rows come in ascending sort, so
        // the image with sort 0 comes first.
        return GalleryImage.find(GalleryImage.class, "gallery = ?", new String[]{String.valueOf(getId())}, "", "sort", "");
    }
}
