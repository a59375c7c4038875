/*
 * Stores download offsets in a SQLite table with one row per url and thread id. getInstance lazily
 * builds one shared instance that keeps a single writable database open. getProgress reads a url's
 * rows into a map and saveProgress replaces them. updateProgress only rewrites positions of rows
 * that already exist, so updates for a url have no effect until saveProgress has run for it.
 * deleteProgress drops all of a url's rows.
 */
package com.alronia.browser.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps, per download url, each thread's absolute file offset (thread ids count from 1), so a
 * download can resume after a restart. One shared instance; every method is synchronized because
 * the download threads update it at once.
 */
public class DownloadProgressStore {
	private static DownloadProgressStore instance;
	private SQLiteDatabase database;

	private DownloadProgressStore(Context context) {
		database = new ProgressHelper(context).getWritableDatabase();
	}

	public static synchronized DownloadProgressStore getInstance(Context context) {
		if (instance == null) {
			// Keeping the application context means the singleton does not hold on to the calling
			// Activity.
			instance = new DownloadProgressStore(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Empty when nothing is stored for the url.
	 */
	public synchronized Map<Integer, Integer> getProgress(String url) {
		Map<Integer, Integer> progress = new HashMap<Integer, Integer>();
		Cursor cursor = database.query("progress_table", new String[] { "thread_id", "position" },
				"url=?", new String[] { url }, null, null, null);
		while (cursor.moveToNext()) {
			// Columns are read in projection order, 0 for thread_id and 1 for position; a
			// duplicate thread id keeps the last row read.
			progress.put(cursor.getInt(0), cursor.getInt(1));
		}
		cursor.close();
		return progress;
	}

	/**
	 * Replaces whatever is stored for the url with the given offsets.
	 */
	public synchronized void saveProgress(String url, Map<Integer, Integer> progress) {
		database.beginTransaction();
		try {
			// The delete and the inserts commit together or not at all, and an empty map just
			// clears the url.
			database.delete("progress_table", "url=?", new String[] { url });
			for (Map.Entry<Integer, Integer> entry : progress.entrySet()) {
				ContentValues values = new ContentValues();
				values.put("thread_id", entry.getKey());
				values.put("url", url);
				values.put("position", entry.getValue());
				database.insert("progress_table", null, values);
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * Rewrites the offsets of threads already saved for the url.
	 */
	public synchronized void updateProgress(String url, Map<Integer, Integer> progress) {
		database.beginTransaction();
		try {
			for (Map.Entry<Integer, Integer> entry : progress.entrySet()) {
				ContentValues values = new ContentValues();
				values.put("position", entry.getValue());
				// A thread id with no stored row matches nothing and is skipped, not inserted.
				database.update("progress_table", values, "url=? and thread_id=?",
						new String[] { url, String.valueOf(entry.getKey()) });
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	public synchronized void deleteProgress(String url) {
		database.delete("progress_table", "url=?", new String[] { url });
	}

	private static class ProgressHelper extends SQLiteOpenHelper {
		ProgressHelper(Context context) {
			super(context, "download_progress", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The table has no key or unique constraint, so the delete in saveProgress is what
			// keeps one row per thread.
			db.execSQL("create table progress_table (thread_id integer not null, "
					+ "url text not null, position integer not null);");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
