/*
 * Shows a fixed about screen: after theming and inflating the layout, it builds four ExampleItem
 * rows in code and hands them to ExpandableItemAdapter, which draws each row with the
 * example_item_view layout on the info_list ListView.
 */
package com.bratedex.app.english.collocation.Activity;

import android.os.Bundle;
import android.widget.ListView;

import com.bratedex.app.english.collocation.R;

import java.util.ArrayList;

import base.BaseActivity;
import model.ExampleItem;
import wordlist.ui.ExpandableItemAdapter;

/**
 * About the app: rows of icon, title and a text that the row's toggle shows or hides.
 */
public class InfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so that the inflated views take the chosen light
        // or dark style.
        applyThemePreference();
        setContentView(R.layout.activity_info);

        // Rows appear in the order they are added; each pairs a title, its expandable text and an
        // icon drawable.
        ArrayList<ExampleItem> items = new ArrayList<>();
        items.add(new ExampleItem("About", "An English collocation dictionary: the words that go"
                + " together with each entry, with their meaning.", R.drawable.ic_launcher));
        items.add(new ExampleItem("Word list", "Tap a letter to show its words, or * for all. The"
                + " options menu shows all words, only studied or only not studied ones.", R.drawable.ic_menu_black_24dp));
        items.add(new ExampleItem("Bookmarks and notes", "Bookmark a word with its square or on its"
                + " page, and write a note under it. Both have their own screen in the menu.", R.drawable.ic_bookmarked));
        items.add(new ExampleItem("Reminder", "A notification brings you a word at the time and"
                + " frequency set in Settings.", R.drawable.ic_speak));
        // The activity_info layout must hold info_list, or setAdapter is called on null.
        ListView listView = findViewById(R.id.info_list);
        listView.setAdapter(new ExpandableItemAdapter(this, R.layout.example_item_view, items));
    }
}
