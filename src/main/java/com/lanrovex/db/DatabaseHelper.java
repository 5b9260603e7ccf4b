/*
 * Keeps the synced entries in a single SQLite table, through one helper per application context.
 * replaceEntries swaps the whole table in one transaction, and getEntries reads it back sorted by
 * id. Both methods are synchronized on the helper, so through the same instance a read never runs
 * in the middle of a replace.
 */
package com.lanrovex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanrovex.db.model.ConfigEntry;

import java.util.ArrayList;
import java.util.List;

// The synced content: one table of entries, replaced whole at each sync.
public class DatabaseHelper extends SQLiteOpenHelper {
    private static DatabaseHelper instance;
    private final Context context;

    private DatabaseHelper(Context context) {
        super(context, "sms_appdb", null, 1);
        this.context = context;
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        // A new helper is made when none exists or when the caller's application context is a
        // different object; otherwise every caller shares the same one.
        if((instance == null) || (instance.context != context.getApplicationContext())) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }

        return instance;
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE entries (id INTEGER PRIMARY KEY, title TEXT, text TEXT)");
    }

    /**
     * Dropping and recreating loses every row, which the next sync fills again since the table is
     * always replaced whole.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS entries");
        this.onCreate(db);
    }

    public synchronized void replaceEntries(List<ConfigEntry> entries) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            // Deleting inside the transaction means a failed insert rolls back the delete too, so
            // the old entries survive.
            db.delete("entries", null, null);
            for(ConfigEntry entry : entries) {
                ContentValues values = new ContentValues();
                values.put("id", entry.getId());
                values.put("title", entry.getTitle());
                values.put("text", entry.getText());
                // A duplicate id throws here and skips setTransactionSuccessful, so endTransaction
                // rolls back to the previous entries and the exception reaches the caller.
                db.insertOrThrow("entries", null, values);
            }

            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }
    }

    public synchronized List<ConfigEntry> getEntries() {
        List<ConfigEntry> entries = new ArrayList<>();
        // The columns are asked for in the order id, title, text, which the index-based getters
        // below rely on; an empty table gives an empty list.
        try(Cursor cursor = this.getReadableDatabase().query("entries", new String[]{"id", "title", "text"}, null, null, null, null, "id")) {
            while(cursor.moveToNext()) {
                entries.add(new ConfigEntry(cursor.getLong(0), cursor.getString(1), cursor.getString(2)));
            }
        }

        return entries;
    }
}
