/*
 * An immutable value holding an entry's id, title and text: sync builds it from JSON,
 * DatabaseHelper builds it from table rows, and CategoryActivity shows it.
 */
package com.lanrovex.db.model;

// One content entry, as content.json and the entries table hold it.
public class ConfigEntry {
    private final long id;
    private final String title;
    private final String text;

    public ConfigEntry(long id, String title, String text) {
        this.id = id;
        this.title = title;
        this.text = text;
    }

    public long getId() {
        return this.id;
    }

    public String getTitle() {
        return this.title;
    }

    public String getText() {
        return this.text;
    }
}
