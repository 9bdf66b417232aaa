/*
 * Sugar ORM record for one image of a news item. NewsStoreStep deletes and recreates these rows on
 * every import, numbering sort from 0 in list order.
 */
package de.brivaren.ack.model;

import com.orm.SugarRecord;

/**
 * An image of a news item, in the order of sort.
 */
public class NewsImage extends SugarRecord {
    private String uuid;
    private News news;
    private int sort;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setNews(News news) {
        this.news = news;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
