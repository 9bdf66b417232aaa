/*
 * Sugar ORM record for the page of a page module, holding its text and URL. PageStoreStep updates
 * the first row of the module and keeps any field that the download omits.
 */
package de.brivaren.ack.model;

import com.orm.SugarRecord;

/**
 * The page of a page module: its text, or the URL of an external page.
 */
public class Page extends SugarRecord {
    private String module;
    private String text;
    private String url;

    public void setModule(String module) {
        this.module = module;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
