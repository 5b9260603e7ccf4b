/*
 * Builds the title list once, when the screen is created, from DatabaseHelper.getEntries, with a
 * text view beside it. A tap records the entry in two places in PreferenceStore: the whole object
 * in memory and only its id on disk. On creation, the text view is filled from the in-memory
 * selection if there is one.
 */
package com.lanrovex;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.banglasmartapps.zakat_calculator.R;
import com.lanrovex.db.DatabaseHelper;
import com.lanrovex.db.model.ConfigEntry;
import com.lanrovex.utils.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

// Lists the synced entries' titles; tapping one selects it and shows its text.
public class CategoryActivity extends Activity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.category_screen);
        // The list is read once and never reloaded, so entries stored by a later sync appear only
        // when this screen is created again.
        List<ConfigEntry> entries = DatabaseHelper.getInstance(this).getEntries();
        List<String> titles = new ArrayList<>();
        for(ConfigEntry entry : entries) {
            titles.add(entry.getTitle());
        }

        TextView text = this.findViewById(R.id.entryText);
        ListView list = this.findViewById(R.id.entryList);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // entries and titles were filled in the same order, so the clicked row's position
            // indexes the matching entry.
            ConfigEntry entry = entries.get(position);
            PreferenceStore.getInstance(this).setSelectedEntry(entry);
            PreferenceStore.getInstance(this).setSelectedId(entry.getId());
            text.setText(entry.getText());
        });
        // getSelectedEntry lives only in the store object's memory, so after a new process this is
        // null and the text view keeps its layout text, even though the id was saved.
        ConfigEntry selected = PreferenceStore.getInstance(this).getSelectedEntry();
        if(selected != null) {
            text.setText(selected.getText());
        }
    }
}
