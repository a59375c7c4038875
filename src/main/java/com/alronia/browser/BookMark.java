/*
 * Loads every bookmark from BrowserDatabase once, at creation, into the bookmarks list and shows
 * the list through BookMarkAdapter. The adapter, BookmarkSelectionListener and other classes in
 * this package read and change the package fields directly: checkMode, selectedItems,
 * selectionBar, titleView and adapter. A delete updates both the database and this in-memory list,
 * so the list is never read from the database again.
 */
package com.alronia.browser;

import android.app.Activity;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.alronia.browser.action.BrowserDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Bookmark page shown inside Viewpage. "manage" in a row's popup turns on checkMode and shows the
 * selection bar, whose buttons delete the checked bookmarks or leave check mode.
 */
public class BookMark extends Activity {
    boolean checkMode;
    /** One map per bookmark: "title" is the page title and "context" its URL. */
    List<HashMap<String, String>> bookmarks = new ArrayList<HashMap<String, String>>();
    /**
     * removeAll compares maps by content, so every bookmark with the same title and URL as a
     * selected one is dropped from bookmarks.
     */
    List<HashMap<String, String>> selectedItems = new ArrayList<HashMap<String, String>>();
    View selectionBar;
    BookMarkAdapter adapter;
    ListView listView;
    TextView titleView;
    BrowserDatabase database;
    Resources resources;
    int[] randomBackgrounds = new int[]{
            R.drawable.random_blue,
            R.drawable.random_green,
            R.drawable.random_red,
            R.drawable.random_purple,
    };

    /**
     * Rounds to the nearest pixel: 10dp at density 1.5 gives 15.5, which truncates to 15.
     */
    final int dpToPx(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Viewpage's LocalActivityManager only dispatches create, so the list is read here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark);
        resources = getResources();
        listView = (ListView) findViewById(R.id.bookmark_list);
        selectionBar = findViewById(R.id.bookmark_select_bar);
        titleView = (TextView) findViewById(R.id.bookmark_check_count);
        // Night mode only darkens the list background; day mode keeps the background from the
        // layout.
        if (getSharedPreferences("is_night", MODE_PRIVATE).getBoolean("is_night", false)) {
            listView.setBackgroundColor(Color.parseColor("#363636"));
        }

        database = new BrowserDatabase(this);
        // The database is open only for the query and is closed once the cursor is closed.
        database.open();
        Cursor cursor = database.queryBookmarks();
        // moveToNext starts before the first row and visits every row; an empty result leaves
        // bookmarks empty.
        while (cursor.moveToNext()) {
            HashMap<String, String> bookmark = new HashMap<String, String>();
            bookmark.put("title", cursor.getString(cursor.getColumnIndex("webtitle")));
            bookmark.put("context", cursor.getString(cursor.getColumnIndex("website")));
            bookmarks.add(bookmark);
        }
        cursor.close();
        database.close();

        adapter = new BookMarkAdapter(this, this, titleView);
        listView.setAdapter(adapter);
        // One listener serves both buttons of the selection bar.
        BookmarkSelectionListener selectionListener = new BookmarkSelectionListener(this);
        findViewById(R.id.bookmark_delete).setOnClickListener(selectionListener);
        findViewById(R.id.bookmark_cancle).setOnClickListener(selectionListener);
    }
}
