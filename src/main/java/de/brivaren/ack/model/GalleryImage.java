/*
 * Sugar ORM record linking one image uuid to its Gallery. Its sort value gives its position, and
 * Gallery.getImages orders by it.
 */
package de.brivaren.ack.model;

import com.orm.SugarRecord;

/**
 * An image of a gallery, in the order of sort.
 */
public class GalleryImage extends SugarRecord {
    private String uuid;
    private Gallery gallery;
    private int sort;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setGallery(Gallery gallery) {
        this.gallery = gallery;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
