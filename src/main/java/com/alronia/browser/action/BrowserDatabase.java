/*
 * Wraps one SQLite database behind insert, query, update, delete and clear calls for bookmarks,
 * typed input history, browsing history, download tasks and referral links. The constructor only
 * builds the helper. open() must run before any other call, because it fills the database field
 * that every other method uses, and it also creates any missing tables. close() shuts the helper's
 * database, so callers follow an open, call, close pattern for each operation. Inserts return the
 * new row id, or -1 when SQLite rejects the row, for example a null value in a not-null column.
 */
package com.alronia.browser.action;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class BrowserDatabase {
	private DatabaseHelper helper;
	private SQLiteDatabase database;
	private Context context;
	/**
	 * Projection for historytable in this order, used by queryHistory and queryHistories.
	 */
	private static final String[] columns = new String[] { "_id", "date","webtitle", "website"};
	
	/**
	 * Construction touches no database; nothing is read or written until open().
	 */
	public BrowserDatabase(Context context) {
		this.context = context;
		helper = new DatabaseHelper(this.context);
	}
	
	public long insertInputHistory(String webtitle){
		ContentValues values = new ContentValues();
		values.put("webtitle", webtitle);
		return database.insert("inputhistory_table", null, values);
	}
	
	public long insertBookmark(String webtitle, String website){
		ContentValues values = new ContentValues();
		values.put("webtitle", webtitle);
		values.put("website", website);
		return database.insert("bookmarktable", null, values);
	}
	
	//保存历史
	public long insertHistory(String date,String name, String url){
		ContentValues values = new ContentValues();
		values.put("date", date);
		values.put("webtitle", name);
		values.put("website", url);
		return database.insert("historytable", null, values);
	}
	
	public long insertSaveTask(String filename,String filepath, String url, String filesize, String progress){
		ContentValues values = new ContentValues();
		values.put("filename", filename);
		values.put("filepath", filepath);
		values.put("url", url);
		values.put("filesize", filesize);
		values.put("progress", progress);
		return database.insert("save_task_table", null, values);
	}
	
	/**
	 * The helper's onCreate is empty, so the tables are created here; they therefore exist after
	 * any open(), including one that follows an upgrade that dropped them. Each statement uses if
	 * not exists, so repeated opens only repeat the checks. A SQLException skips the remaining
	 * create statements and is printed, and open() still returns this for chaining, as in new
	 * BrowserDatabase(ctx).open().
	 */
	public BrowserDatabase open() {
		database = helper.getWritableDatabase();
		try {
			database.execSQL("create table if not exists bookmarktable (_id integer primary key autoincrement, webtitle text not null, website text not null);");
			database.execSQL("create table if not exists inputhistory_table (_id integer primary key autoincrement, webtitle text not null);");
			database.execSQL("create table if not exists autoinfo_table (_id integer primary key autoincrement, webtitle text not null, website text not null);");
			database.execSQL("create table if not exists save_task_table (_id integer primary key autoincrement, filepath text not null,url text not null,filename text not null,filesize text not null,progress text not null);");
			database.execSQL("create table if not exists historytable (_id integer primary key autoincrement, date text not null,webtitle text not null, website text not null);");
			database.execSQL("create table if not exists referral_link_table (_id integer primary key autoincrement, url text not null,name text not null,source text not null);");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return this;
	}
	
	/**
	 * A positive id deletes that one row; zero or a negative id deletes every bookmark whose title
	 * equals webtitle. String.valueOf turns a null title into the text "null", so only rows with
	 * that literal title match. Returns true when at least one row was removed.
	 */
	public boolean deleteBookmark(long id, String webtitle){
		int result;
		if (id > 0) {
			result = database.delete("bookmarktable", BaseColumns._ID+"="+id, null);
		}else {
			result = database.delete("bookmarktable", "webtitle=?", new String[]{String.valueOf(webtitle)});
		}
		return result > 0;
	}
	
	/**
	 * Uses the same id-or-title choice as deleteBookmark, but the old title selects the rows and
	 * every matched row gets both new values. Example: updateBookmark(0, "A", "x", "B") rewrites
	 * every bookmark titled B to title A and site x.
	 */
	public boolean updateBookmark(long id, String newWebTitle, String newWebSite, String oldWebTitle){
		ContentValues values = new ContentValues();
		values.put("webtitle", newWebTitle);
		values.put("website", newWebSite);
		int result;
		if (id > 0) {;
			result = database.update("bookmarktable", values, BaseColumns._ID+"="+id, null);
		}else {
			result = database.update("bookmarktable", values, "webtitle=?", new String[]{String.valueOf(oldWebTitle)});
		}
		return result > 0;
	}
	
	/**
	 * The five referral-link methods lock this instance, so they wait only on each other; the
	 * other methods take no lock.
	 */
	public synchronized long insertReferralLink(String url, String name, String source){
		ContentValues values = new ContentValues();
		values.put("url", url);
		values.put("name", name);
		values.put("source", source);
		return database.insert("referral_link_table", null, values);
	}
	
	/**
	 * With id > 0 this runs a distinct query on _id; otherwise it returns every bookmark with the
	 * given title. The cursor comes back already on its first row. On an empty result moveToFirst
	 * returns false and that is ignored, so callers check getCount and read the current row before
	 * calling moveToNext.
	 */
	public Cursor queryBookmark(long id, String webtitle){
		Cursor cursor = null;
		if (id > 0) {
			cursor =  database.query(true, "bookmarktable", new String[] { BaseColumns._ID,"webtitle","website" }, BaseColumns._ID+"="+id, null, null, null, null, null);
		}else {
			cursor = database.query("bookmarktable", new String[] { BaseColumns._ID,"webtitle","website" }, "webtitle=?", new String[]{String.valueOf(webtitle)}, null, null, null);
		}
		if (cursor != null) {
			cursor.moveToFirst();
		}
		return cursor;
	}
	
	/**
	 * Download tasks are looked up by url, and the cursor is positioned the same way as in
	 * queryBookmark.
	 */
	public Cursor querySaveTask(String url){
		Cursor cursor = null;
		cursor = database.query("save_task_table", new String[] { BaseColumns._ID,"filepath","url","filename","filesize","progress" }, "url=?", new String[]{String.valueOf(url)}, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
		}
		return cursor;
	}
	
	/**
	 * Closes the helper's database; open() must run again before any further call.
	 */
	public void close() {
		helper.close();
	}
	
	/**
	 * The url is only the match key and is not rewritten; every row with that url gets the four
	 * new values.
	 */
	public boolean updateSaveTask(String filename,String filepath, String url, String filesize, String progress){
		ContentValues values = new ContentValues();
		values.put("filepath", filepath);
		values.put("filename", filename);
		values.put("filesize", filesize);
		values.put("progress", progress);
		int result = database.update("save_task_table", values, "url=?", new String[]{String.valueOf(url)});
		return result > 0;
	}
	
	/**
	 * Returns an unpositioned cursor, so a caller's moveToNext loop visits every bookmark.
	 */
	public Cursor queryBookmarks() {
		return database.query("bookmarktable", new String[] { BaseColumns._ID, "webtitle","website" }, null, null, null, null, null);
	}
	
	public Cursor queryInputHistory(long id, String webtitle){
		Cursor cursor = null;
		if (id > 0) {
			cursor =  database.query(true, "inputhistory_table", new String[] { BaseColumns._ID,"webtitle" }, BaseColumns._ID+"="+id, null, null, null, null, null);
		}else {
			cursor = database.query("inputhistory_table", new String[] { BaseColumns._ID,"webtitle" }, "webtitle=?", new String[]{String.valueOf(webtitle)}, null, null, null);
		}
		if (cursor != null) {
			cursor.moveToFirst();
		}
		return cursor;
	}
	
	public boolean deleteSaveTask(String url){
		int result = database.delete("save_task_table", "url=?", new String[]{String.valueOf(url)});
		return result > 0;
	}
	
	public Cursor queryInputHistories(){
		return database.query("inputhistory_table", new String[] { BaseColumns._ID, "webtitle" }, null, null, null, null, null);
	}
	
	/**
	 * Matches the website exactly, so every visit to that site comes back, with the cursor on the
	 * first.
	 */
	public Cursor queryHistory(String website){
		Cursor cursor = database.query("historytable", this.columns, "website=?", new String[]{String.valueOf(website)}, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
		}
		return cursor;
	}
	
	/**
	 * Uses the same id-or-title choice as deleteBookmark; a title match also removes duplicate
	 * rows with that title.
	 */
	public boolean deleteInputHistory(long id, String webtitle){
		int result;
		if (id > 0) {;
			result = database.delete("inputhistory_table", BaseColumns._ID+"="+id, null);
		}else {
			result = database.delete("inputhistory_table", "webtitle=?", new String[]{String.valueOf(webtitle)});
		}
		return result > 0;
	}
	
	/**
	 * Returns false when the table was already empty, because zero rows were deleted, not because
	 * of a failure.
	 */
	public boolean clearInputHistories(){
		int result = database.delete("inputhistory_table", null, null);
		return result > 0;
	}
	
	public boolean deleteHistory(String website){
		int result = database.delete("historytable", "website=?", new String[]{String.valueOf(website)});
		return result > 0;
	}
	
	public  Cursor querySaveTasks() {
		return database.query("save_task_table", new String[] { BaseColumns._ID,"filepath","url","filename","filesize","progress"}, null, null, null, null, null);
	}
	
	public synchronized  Cursor queryReferralLink(String name) {
		Cursor cursor = database.query("referral_link_table", new String[] { BaseColumns._ID,"url","name","source" }, "name=?", new String[]{String.valueOf(name)}, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
		}
		return cursor;
	}
	
	public boolean clearSaveTasks(){
		int result = database.delete("save_task_table", null, null);
		return result > 0;
	}
	
	public synchronized boolean deleteReferralLink(String name){
		int result = database.delete("referral_link_table", "name=?", new String[]{String.valueOf(name)});
		return result > 0;
	}
	
	public Cursor queryHistories(){
		return database.query("historytable", this.columns, null, null, null, null, null);
	}
	
	public boolean clearHistories(){
		int result = database.delete("historytable", null, null);
		return result > 0;
	}
	
	public synchronized Cursor queryReferralLinks() {
		return database.query("referral_link_table", new String[] { BaseColumns._ID,"url","name","source" }, null, null, null, null, null);
	}

	public synchronized boolean clearReferralLinks() {
		int result = database.delete("referral_link_table", null, null);
		return result > 0;
	}
}
