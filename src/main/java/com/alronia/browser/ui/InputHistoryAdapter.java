/*
 * Lists saved input-history titles under a search field, highlights the current keyword in each
 * row, and lets a row fill the field or delete itself. Titles are copied from the database into
 * items at construction, on reload and on filter, each time opening and closing the database
 * around the read. items is shared with the click and delete listeners, which index it by the
 * position bound in getView.
 */
package com.alronia.browser.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alronia.browser.R;
import com.alronia.browser.action.BrowserDatabase;

import java.util.ArrayList;
import java.util.List;

public class InputHistoryAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private Context context;
	List items = new ArrayList();
	BrowserDatabase database;
	private Cursor cursor;
	EditText searchField;
	private View currentView;
	private SpannableStringBuilder highlightText;
	private int matchIndex;
	private ForegroundColorSpan highlightSpan = new ForegroundColorSpan(Color.parseColor("#FF0000"));
	/**
	 * An empty keyword means no highlighting. filter sets the keyword, and reload leaves it
	 * unchanged.
	 */
	private String keyword = "";
	
	public InputHistoryAdapter(Context context, EditText input){
		this.context = context;
		this.searchField = input;
		this.database = new BrowserDatabase(this.context);
		this.database.open();
		cursor = this.database.queryInputHistories();
		items.clear();
		while (cursor.moveToNext()) {
			items.add(cursor.getString(cursor.getColumnIndex("webtitle")));
		}
		cursor.close();
		this.database.close();
	}
	
	/**
	 * items is cleared both before and after the delete, then the list refreshes. The database
	 * call returns false on an already empty table, and that result is ignored.
	 */
	public void clearHistory(){
		items.clear();
		database.open();
		database.clearInputHistories();
		database.close();
		items.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * The stored keyword is trimmed, but rows are matched with a case-sensitive contains against
	 * the argument as given. Example: filter(" ba ") keeps only titles containing " ba " with its
	 * spaces, and getView then highlights "ba".
	 */
	public void filter(String keyword){
		this.keyword = keyword.trim();
		items.clear();
		database.open();
		Cursor cursor = database.queryInputHistories();
		while (cursor.moveToNext()) {
			if (cursor.getString(cursor.getColumnIndex("webtitle")).contains(keyword)) {
				items.add(cursor.getString(cursor.getColumnIndex("webtitle")));
			}
		}
		cursor.close();
		database.close();
		notifyDataSetChanged();
	}
	
	/**
	 * Rebuilds items from every stored title using a new database object. The keyword is kept, so
	 * an earlier filter's highlight stays on matching rows.
	 */
	public void reload(){
		items.clear();
		database = new BrowserDatabase(context);
		database.open();
		cursor = database.queryInputHistories();
		while (cursor.moveToNext()) {
			items.add(cursor.getString(cursor.getColumnIndex("webtitle")));
		} 
		cursor.close();
		notifyDataSetChanged();
		database.close();
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		InputHistoryViewHolder holder = new InputHistoryViewHolder();
		if (convertView == null) {
			this.inflater = LayoutInflater.from(context);
			this.currentView = inflater.inflate(R.layout.item_for_inputhistory, null, false);
			holder.deleteButton = (Button) currentView.findViewById(R.id.clean_the_inputitem);
			holder.textView = (TextView) currentView.findViewById(R.id.input_item_text);
			currentView.setTag(holder);
		}else {
			this.currentView = convertView;
			holder = (InputHistoryViewHolder) currentView.getTag();
		}
		
		// Night mode is read from preferences again for each bound row.
		SharedPreferences settings = this.context.getSharedPreferences("is_night", Context.MODE_PRIVATE);
		boolean isNight = settings.getBoolean("is_night", false);
		if (isNight) {
			holder.textView.setTextColor(Color.parseColor("#B0C4DE"));
		}else {
			holder.textView.setTextColor(Color.BLACK);
		}
		holder.textView.setText(items.get(position).toString());
		holder.deleteButton.setVisibility(View.VISIBLE);
		holder.deleteButton.setBackgroundResource(R.drawable.input_item_clean_bg);
		holder.deleteButton.setOnClickListener(new InputHistoryDeleteListener(this, position));
		currentView.setOnClickListener(new InputHistoryClickListener(this, position));
		
		// Only the first occurrence in the trimmed title is coloured: for "abcabc" with keyword
		// "bc", indexOf gives 1 and the span covers 1 to 3. With no match, the plain text set
		// above stays.
		if (!this.keyword.equals("")) {
			highlightText = new SpannableStringBuilder(this.items.get(position).toString().trim());
			this.matchIndex = this.items.get(position).toString().trim().indexOf(this.keyword);
			if (this.matchIndex != -1 && this.keyword.length() != 0) {
				highlightText.setSpan(this.highlightSpan, this.matchIndex, this.matchIndex + this.keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.textView.setText(highlightText);
			}
		}
		return currentView;
	}

}
