/*
 * Opens the dialog for setting a traffic-alarm limit. It inflates the dialog layout and stores its
 * input, labels and buttons in fields of FlowControl, where the confirm and cancel listeners reach
 * them through this object. It styles them for night or day, then shows an AlertDialog 320 dp
 * wide.
 */
package com.alronia.browser;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.a.theme.ScreenUtils;

class FlowAlarmDialogListener implements View.OnClickListener {
	
	final FlowControl control;
	
	FlowAlarmDialogListener(FlowControl control){
		this.control = control;
	}

	@Override
	public void onClick(View view) {
		// A new view is inflated on each click, so the FlowControl fields point at the most
		// recently opened dialog.
		control.rootView = control.getLayoutInflater().inflate(R.layout.flow_alarm_set, null);
		control.limitInput = (EditText)control.rootView.findViewById(R.id.flow_edit);
		control.usageTitle = (TextView)control.rootView.findViewById(R.id.flow_edit_title);
		control.unitText = (TextView)control.rootView.findViewById(R.id.flow_edit_unit);
		control.confirmButton = (Button)control.rootView.findViewById(R.id.flow_edit_confirm);
		control.closeButton = (Button)control.rootView.findViewById(R.id.flow_edit_cancle);
		control.usageTitle.setText(control.resources.getString(R.string.flow_alarm_limit));
		control.unitText.setText(control.resources.getString(R.string.flow_alarm_unit));
		control.limitInput.setHint(control.resources.getString(R.string.flow_alarm_hint));
		control.limitInput.setMaxWidth(4);
		control.confirmButton.setText(control.resources.getString(R.string.confirm));
		control.closeButton.setText(control.resources.getString(R.string.cancle));
		// In day mode the title background comes from ScreenUtils.themeBackgrounds, indexed by the
		// saved "theme" preference, which defaults to index 0.
		control.usageTitle.setBackgroundResource(control.isNight ? R.drawable.toolbar_night:ScreenUtils.themeBackgrounds[control.getSharedPreferences("theme", Context.MODE_PRIVATE).getInt("theme", 0)]);
		control.confirmButton.setBackgroundResource(control.isNight ? R.drawable.confirm_btn_style_night:R.drawable.confirm_btn_day_style);
		control.closeButton.setBackgroundResource(R.drawable.cancle_btn_style);
		control.limitInput.setBackgroundResource(R.drawable.medittext);
		// Both listeners receive this object and use its control field to reach the dialog and its
		// input.
		control.confirmButton.setOnClickListener(new FlowLimitConfirmListener(this));
		control.closeButton.setOnClickListener(new FlowLimitCancelListener(this));
		AlertDialog.Builder builder = new AlertDialog.Builder(control);
		control.alarmDialog = builder.create();
		// Zero spacing on every side so the custom layout fills the dialog.
		control.alarmDialog.setView(control.rootView, 0, 0, 0, 0);
		control.alarmDialog.show();
		// The size is set after show(): the width becomes 320 dp in pixels and the height wraps
		// the content.
		WindowManager.LayoutParams layout = control.alarmDialog.getWindow().getAttributes();
		layout.width = new ScreenUtils(control).dpToPx(320);
		layout.height = WindowManager.LayoutParams.WRAP_CONTENT;
		control.alarmDialog.getWindow().setAttributes(layout);
	}

}
