/*
 * Wraps one private SharedPreferences file with typed getters and setters, plus a selected entry
 * that is kept only in memory. The getters default to an empty string, 0 or false. Writes use
 * apply, so reads see them at once while they reach disk later.
 */
package com.lanrovex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanrovex.db.model.ConfigEntry;

// The app's settings, one store per application.
public class PreferenceStore {
    private static PreferenceStore instance;
    private final Context context;
    private final SharedPreferences preferences;
    private ConfigEntry selectedEntry;

    private PreferenceStore(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceStore getInstance(Context context) {
        // The store is replaced when the caller's application context differs from the stored one,
        // and the replacement drops the in-memory selected entry.
        if((instance == null) || (instance.context != context.getApplicationContext())) {
            instance = new PreferenceStore(context.getApplicationContext());
        }

        return instance;
    }

    public String getString(String key) {
        return this.getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return this.preferences.getString(key, defaultValue);
    }

    public int getInt(String key) {
        return this.getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        return this.preferences.getInt(key, defaultValue);
    }

    public boolean getBoolean(String key) {
        return this.preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        this.preferences.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        this.preferences.edit().putInt(key, value).apply();
    }

    public void putString(String key, String value) {
        this.preferences.edit().putString(key, value).apply();
    }

    public synchronized void increment(String key) {
        // synchronized stops two increments through this instance from reading the same old value.
        // apply has already updated the in-memory values when putInt returns, so the next read
        // sees the change: NEW_SESSION 1 becomes 2.
        this.putInt(key, this.getInt(key) + 1);
    }

    public ConfigEntry getSelectedEntry() {
        // Not saved to disk: null in a new process or a new store instance, unlike getSelectedId.
        return this.selectedEntry;
    }

    public void setSelectedEntry(ConfigEntry entry) {
        this.selectedEntry = entry;
    }

    public long getSelectedId() {
        // Returns 0 when nothing was ever selected.
        return this.preferences.getLong("SELECTED_ID", 0L);
    }

    public void setSelectedId(long id) {
        this.preferences.edit().putLong("SELECTED_ID", id).apply();
    }
}
