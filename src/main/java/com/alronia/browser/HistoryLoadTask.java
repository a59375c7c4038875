/*
 * Loads browsing history off the main thread and fills ViewRecord's three tab lists. onPreExecute
 * hides historyLayout. doInBackground reads every row through historyManager and appends it to
 * todayItems, yesterdayItems or olderItems. onPostExecute reverses those lists, gives each tab a
 * HistoryAdapter, and shows or hides the tab buttons and the empty layout. The three lists are
 * filled on the worker thread and read only after it finishes.
 */
package com.alronia.browser;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;

import java.util.Collections;
import java.util.HashMap;

class HistoryLoadTask extends AsyncTask {
    final ViewRecord viewRecord;
    private Context context;

    public HistoryLoadTask(ViewRecord viewRecord, Context context) {
        this.viewRecord = viewRecord;
        this.context = context;
    }

    /**
     * Returns null; its result is only handed through to showHistory, which ignores it. The
     * database is opened before the query and closed after the cursor.
     */
    protected Integer loadHistory(String... strings) {
        String today = viewRecord.dayKeyFormatter.getToday();
        String yesterday = viewRecord.dayKeyFormatter.getYesterday();
        viewRecord.historyManager.open();
        Cursor cursor = viewRecord.historyManager.queryHistories();
        while (cursor.moveToNext()) {
            // Dates are compared as exact strings against dayKeyFormatter's values, and any other
            // date goes to older. Each row gets a new map, and the todayMap, yesterdayMap and
            // olderMap fields keep only the last one.
            if (cursor.getString(cursor.getColumnIndex("date")).equals(today)) {
                viewRecord.todayMap = new HashMap();
                // his_content holds the address, which is the key the open and remove listeners
                // read back.
                viewRecord.todayMap.put("his_title", cursor.getString(cursor.getColumnIndex("webtitle")));
                viewRecord.todayMap.put("his_content", cursor.getString(cursor.getColumnIndex("website")));
                viewRecord.todayItems.add(viewRecord.todayMap);
            } else if (cursor.getString(cursor.getColumnIndex("date")).equals(yesterday)) {
                viewRecord.yesterdayMap = new HashMap();
                viewRecord.yesterdayMap.put("his_title", cursor.getString(cursor.getColumnIndex("webtitle")));
                viewRecord.yesterdayMap.put("his_content", cursor.getString(cursor.getColumnIndex("website")));
                viewRecord.yesterdayItems.add(viewRecord.yesterdayMap);
            } else {
                viewRecord.olderMap = new HashMap();
                viewRecord.olderMap.put("his_title", cursor.getString(cursor.getColumnIndex("webtitle")));
                viewRecord.olderMap.put("his_content", cursor.getString(cursor.getColumnIndex("website")));
                viewRecord.olderItems.add(viewRecord.olderMap);
            }
        }
        cursor.close();
        viewRecord.historyManager.close();
        return null;
    }

    protected void showHistory(Integer integer) {
        viewRecord.historyLayout.setVisibility(View.VISIBLE);
        // Reversing puts the last cursor row first in each tab; for rows A, B, C the tab shows C,
        // B, A.
        Collections.reverse(viewRecord.todayItems);
        Collections.reverse(viewRecord.yesterdayItems);
        Collections.reverse(viewRecord.olderItems);
        viewRecord.tabLists[0].setAdapter(new HistoryAdapter(viewRecord, viewRecord.todayItems, context));
        viewRecord.tabLists[1].setAdapter(new HistoryAdapter(viewRecord, viewRecord.yesterdayItems, context));
        viewRecord.tabLists[2].setAdapter(new HistoryAdapter(viewRecord, viewRecord.olderItems, context));
        // The loop runs over tabButtons and indexes tabLists with the same i, so tabLists needs at
        // least as many entries; a tab whose adapter is empty has its button hidden.
        for (int i = 0; i < viewRecord.tabButtons.length; i++) {
            if (viewRecord.tabLists[i].getAdapter().getCount() == 0) {
                viewRecord.tabButtons[i].setVisibility(View.GONE);
            } else {
                viewRecord.tabButtons[i].setVisibility(View.VISIBLE);
            }
        }
        // With all three lists empty, only emptyLayout is shown; otherwise codeLayout is shown and
        // emptyLayout is hidden.
        if (viewRecord.todayItems.size() == 0 && viewRecord.yesterdayItems.size() == 0 && viewRecord.olderItems.size() == 0) {
            viewRecord.codeLayout.setVisibility(View.GONE);
            viewRecord.emptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        viewRecord.codeLayout.setVisibility(View.VISIBLE);
        viewRecord.emptyLayout.setVisibility(View.GONE);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return loadHistory((String[])params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showHistory((Integer) result);
    }

    protected void onPreExecute() {
        viewRecord.historyLayout.setVisibility(View.GONE);
    }
}
