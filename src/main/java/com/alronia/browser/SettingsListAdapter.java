/*
 * Expandable list adapter for the settings screen. Group titles come from
 * OtherSettings.tabTitleIds and row labels from settingItemIds. The constructor reads every toggle
 * state once from the "settings" preferences into values and points the activity's prefs and
 * prefsEditor at that file. SettingToggleListener writes through that editor, then builds a new
 * adapter to pick up the change.
 */
package com.alronia.browser;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

class SettingsListAdapter extends BaseExpandableListAdapter {
	
	final OtherSettings settings;

	private Context context;
	private View childView;
	private View groupView;
	private TextView childText;
	private TextView groupText;
	private ToggleButton toggle;
	private ImageView groupIndicator;
	
	/**
	 * values[group][child] must line up with settingItemIds[group][child]; here group 0 holds six
	 * toggles and group 1 holds three.
	 */
	private boolean[][] values;
	
	public SettingsListAdapter(OtherSettings settings, Context context) {
		super();
		this.settings = settings;
		this.context = context;
		// Mode 0 is MODE_PRIVATE.
		settings.prefs = context.getSharedPreferences(
				"settings", 0);
		settings.prefsEditor = settings.prefs.edit();
		// Defaults apply until a toggle is first changed; for example, "fullscreen" reads false
		// and "blockAD" reads true.
		values = new boolean[][]{
				{settings.prefs.getBoolean("slidable", true),settings.prefs.getBoolean("relayout", true),
					settings.prefs.getBoolean("fullscreen", false),settings.prefs.getBoolean("save_input_record", true), settings.prefs.getBoolean("visibled_toolbar", false),
					settings.prefs.getBoolean("blockAD", true)},
				{settings.prefs.getBoolean("located_permit", true),settings.prefs.getBoolean("save_formdata", true),
						settings.prefs.getBoolean("save_password", false)}
				};
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// Each call inflates a fresh row instead of reusing convertView, so every bind gets a new
		// toggle and listener.
		childView = settings.getLayoutInflater().inflate(R.layout.set_child_layout, null, false);
		childText = (TextView)childView.findViewById(R.id.set_child_text);
		toggle = (ToggleButton)childView.findViewById(R.id.set_toggle);
		childText.setText(settings.resources.getString(OtherSettings.settingItemIds[groupPosition][childPosition]));
		childText.setTextColor(settings.nightMode ? settings.getResources()
				.getColor(R.color.night_text_color) : Color.BLACK);
		// Empty on and off text leaves only the background drawable to show the state.
		toggle.setTextOff("");
		toggle.setTextOn("");
		// setChecked runs before the listener is attached, so restoring the state does not trigger
		// a preference write or an adapter rebuild.
		toggle.setChecked(values[groupPosition][childPosition]);
		toggle.setBackgroundResource(values[groupPosition][childPosition] ? R.drawable.toggle_checked:R.drawable.toggle_uncheck);
		// The id encodes group and child so the listener can tell which setting changed
		toggle.setId(groupPosition * 10 + childPosition);
		// For example, group 1, child 2 gets id 12, which SettingToggleListener maps to
		// "save_password".
		toggle.setOnCheckedChangeListener(new SettingToggleListener(this));
		return childView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return OtherSettings.settingItemIds[groupPosition].length;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		// There is one group per title in tabTitleIds, and each must have a matching row array in
		// settingItemIds.
		return OtherSettings.tabTitleIds.length;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		groupView = settings.getLayoutInflater().inflate(R.layout.set_group_layout, null, false);
		groupText = (TextView)groupView.findViewById(R.id.set_group_text);
		groupIndicator = (ImageView)groupView.findViewById(R.id.set_group_indicator);
		groupIndicator.setImageResource(R.drawable.group_indicator);
		groupText.setTextColor(settings.nightMode ? settings.getResources()
				.getColor(R.color.night_text_color) : Color.BLACK);
		groupText.setText(settings.resources.getString(OtherSettings.tabTitleIds[groupPosition]));
		return groupView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Rows are not selectable; a setting changes only through its toggle.
		return false;
	}

}
