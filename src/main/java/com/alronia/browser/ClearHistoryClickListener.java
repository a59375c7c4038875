/*
 * Builds and shows a confirm/cancel dialog before browsing history is cleared. The dialog, its
 * views and its window parameters are stored in ViewRecord fields, and both button listeners read
 * them back through this listener's viewRecord field, so the dialog must exist before either
 * button acts. Colors follow the "is_night" flag and the saved theme index.
 */
package com.alronia.browser;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.a.theme.ScreenUtils;

class ClearHistoryClickListener implements View.OnClickListener {

	final ViewRecord viewRecord;

	ClearHistoryClickListener(ViewRecord viewRecord) {
		this.viewRecord = viewRecord;
	}

	@Override
	public void onClick(View view) {
		if (viewRecord.todayItems.size() == 0
				&& viewRecord.yesterdayItems.size() == 0
				&& viewRecord.olderItems.size() == 0) {
			return;
		}
		viewRecord.historyLayout = (RelativeLayout) viewRecord
				.findViewById(R.id.history_layout);

		View location = viewRecord.getLayoutInflater().inflate(
				R.layout.pop_show_location, null);

		RelativeLayout layout = (RelativeLayout) location
				.findViewById(R.id.located_title_layout);

		TextView titleIcon = (TextView) location
				.findViewById(R.id.located_title_icon);
		viewRecord.titleText = (TextView) location
				.findViewById(R.id.located_title);
		viewRecord.subtitleText = (TextView) location
				.findViewById(R.id.located_messege);
		viewRecord.firstButton = (Button) location
				.findViewById(R.id.located_yes);
		viewRecord.secondButton = (Button) location
				.findViewById(R.id.located_no);

		viewRecord.titleText.setText(viewRecord.getResources().getString(
				R.string.view_record_clear_tips));
		viewRecord.subtitleText.setText(viewRecord.getResources().getString(
				R.string.view_record_clear_message));
		viewRecord.firstButton.setText(viewRecord.getResources().getString(
				R.string.confirm));
		// The confirm button uses the night style only when "is_night" is true; a missing key
		// counts as day mode.
		viewRecord.firstButton
				.setBackgroundResource(viewRecord.prefs.getBoolean("is_night",
						false) ? R.drawable.confirm_btn_style_night
						: R.drawable.confirm_btn_day_style);
		viewRecord.secondButton.setText(viewRecord.getResources().getString(
				R.string.cancle));
		viewRecord.secondButton.setBackgroundResource(R.drawable.cancle_btn_style);

		// In night mode the title bar gets the night toolbar. Otherwise the stored "theme" int, 0
		// when unset, indexes ScreenUtils.themeBackgrounds, so it must be a valid index into that
		// array.
		layout.setBackgroundResource(viewRecord.prefs
				.getBoolean("is_night", false) ? R.drawable.toolbar_night
						: ScreenUtils.themeBackgrounds[viewRecord
								.getSharedPreferences("theme", Context.MODE_PRIVATE).getInt(
										"theme", 0)]);
		titleIcon.setBackgroundResource(R.drawable.alert_icon);
		viewRecord.secondButton
		.setOnClickListener(new CancelClearHistoryListener(this));
		viewRecord.firstButton
		.setOnClickListener(new ConfirmClearHistoryListener(this));

		viewRecord.dialogBuilder = new AlertDialog.Builder(
				viewRecord);
		viewRecord.dialog = viewRecord.dialogBuilder.create();
		// The layout is placed with zero spacing on every side of the dialog.
		viewRecord.dialog.setView(location, 0, 0, 0, 0);
		viewRecord.dialog.show();
		// The size is applied after show(): 280 dp wide, wrap-content high and centred on screen.
		viewRecord.dialogParams = viewRecord.dialog.getWindow()
				.getAttributes();
		viewRecord.dialogParams.width = viewRecord.dpToPx(280.0F);
		viewRecord.dialogParams.height = LayoutParams.WRAP_CONTENT;
		viewRecord.dialogParams.gravity = Gravity.CENTER;
		viewRecord.dialog.getWindow().setAttributes(
				viewRecord.dialogParams);
	}
}
