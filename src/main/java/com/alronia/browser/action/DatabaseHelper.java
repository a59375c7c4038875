/*
 * Opens the collections database at version 1. Table creation is left to BrowserDatabase.open(),
 * so onCreate does nothing. On a version change, onUpgrade drops the listed tables, and open()
 * then recreates them empty.
 */
package com.alronia.browser.action;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DatabaseHelper extends SQLiteOpenHelper{

	private static final String databaseName = "collections";
	private static final int databaseVersion = 1;

	DatabaseHelper(Context context) {
		super(context, databaseName, null, databaseVersion);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists bookmarktable");
		db.execSQL("drop table if exists historytable");
		db.execSQL("drop table if exists inputhistory_table");
		db.execSQL("drop table if exists flowinfo_table");
		db.execSQL("drop table if exists wifi_info_table");
		db.execSQL("drop table if exists save_task_table");
		db.execSQL("drop table if exists referral_link_table");
		onCreate(db);
	}
}
