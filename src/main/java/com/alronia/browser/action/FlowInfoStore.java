/*
 * Stores text records keyed by a date string in two SQLite tables, flowinfo_table and
 * wifi_info_table, each with add, query, update and delete-all methods. open must be called first.
 * It gets the writable database from DatabaseHelper and creates both tables if they are missing,
 * and every data method uses that database field.
 */
package com.alronia.browser.action;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class FlowInfoStore {
	private SQLiteDatabase database;
	private DatabaseHelper helper;
	/**
	 * Column order of every query: _id, date, data.
	 */
	private static final String[] columns = { "_id", "date", "data" };

	public FlowInfoStore(Context context) {
		helper = new DatabaseHelper(context);
	}

	public synchronized long addFlowInfo(String date, String data) {
		ContentValues values = new ContentValues();
		values.put("date", date);
		values.put("data", data);
		// No check is made for an existing row with this date, so repeated adds create duplicates.
		// Returns the new row id, or -1 on failure.
		return database.insert("flowinfo_table", null, values);
	}

	public synchronized Cursor queryFlowInfo(String date) {
		String[] args = { String.valueOf(date) };
		Cursor cursor = database.query("flowinfo_table",
				columns, "date=?", args,
				null, null, null);
		// The returned cursor is already on the first matching row; with no match it is empty.
		if (cursor != null) {
			cursor.moveToFirst();
		}
		return cursor;
	}

	public FlowInfoStore open() {
		database = helper.getWritableDatabase();
		try {
			database.execSQL("create table "
					+ "if not exists flowinfo_table (_id integer primary key autoincrement, "
					+ "date text not null, data text not null);");
			database.execSQL("create table "
					+ "if not exists wifi_info_table (_id integer primary key autoincrement, "
					+ "date text not null, data text not null);");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return this;
	}

	public synchronized Cursor queryWifiInfo(String date) {
		String[] args = { String.valueOf(date) };
		Cursor cursor = database.query("wifi_info_table",
				columns, "date=?", args,
				null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
		}
		return cursor;
	}

	public void close() {
		helper.close();
	}

	public synchronized boolean updateFlowInfo(String date,  String data) {

		ContentValues values = new ContentValues();
		values.put("data", data);
		String[] whereValue = { String.valueOf(date) };
		// Replaces data on every row with this date; false when no row matched.
		return database.update("flowinfo_table", values,
				"date=?", whereValue) > 0;
	}
	
	public synchronized long addWifiInfo(String date, String data) {
		ContentValues values = new ContentValues();
		values.put("date", date);
		values.put("data", data);
		return database.insert("wifi_info_table", null, values);
	}

	public synchronized Cursor queryAllFlowInfo() {
		// Unlike the dated queries, this cursor is not moved and starts before the first row.
		return database.query("flowinfo_table", columns,
				null, null, null, null, null);
	}

	public synchronized boolean deleteAllFlowInfo() {
		// Removes every row; true only if at least one existed.
		return database.delete("flowinfo_table", null, null) > 0;
	}
	
	public synchronized boolean updateWifiInfo(String date,  String data) {

		ContentValues values = new ContentValues();
		values.put("data", data);
		String[] whereValue = { String.valueOf(date) };
		return database.update("wifi_info_table", values,
				"date=?", whereValue) > 0;
	}
	
	public synchronized boolean deleteAllWifiInfo() {
		return database.delete("wifi_info_table", null, null) > 0;
	}

}
