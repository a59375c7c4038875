/*
 * Lists every entry of OtherSettings.languageIds. Only the row whose position equals the saved
 * "voice_languague" preference shows a check mark; the preference defaults to 0 and is written by
 * VoiceLanguageClickListener. Rows are recycled through the LanguageItemHolder kept in each view's
 * tag.
 */
package com.alronia.browser;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class LanguageListAdapter extends BaseAdapter {
	
	final OtherSettings settings;
	private LanguageItemHolder holder;
	private View view;
	
	LanguageListAdapter(OtherSettings settings){
		this.settings = settings;
	}

	@Override
	public int getCount() {
		return OtherSettings.languageIds.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holder = new LanguageItemHolder();
		if(convertView == null)
		{
			this.view = settings.getLayoutInflater().inflate(R.layout.language_item, null);
			holder.name = (TextView) this.view.findViewById(R.id.voice_recognition_language_item_text);
			holder.check = (TextView) this.view.findViewById(R.id.voice_recognition_language_item_check);
			this.view.setTag(holder);
		}
		else
		{
			// A recycled row brings its own holder from the tag, which replaces the one created
			// above.
			this.view = convertView;
			holder = (LanguageItemHolder) convertView.getTag();
		}
		holder.name.setText(OtherSettings.languageIds[position]);
		holder.name.setTextColor(settings.nightMode ?settings.resources.getColor(R.color.night_text_color) : Color.BLACK);
		// The preference is read on every bind, so notifyDataSetChanged after a new choice moves
		// the check mark. For example, a saved value of 2 shows it only on the third row.
		if(settings.getSharedPreferences("settings", Context.MODE_PRIVATE).getInt("voice_languague", 0) == position)
		{
			holder.check.setVisibility(View.VISIBLE);
		}
		else {
			holder.check.setVisibility(View.GONE);
		}
		return this.view;
	}

}
