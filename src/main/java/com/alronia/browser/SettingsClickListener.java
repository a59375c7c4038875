/*
 * Routes clicks on the settings screen by view id. Depending on the id it closes the screen, opens
 * the cache dialog, shows a user-agent popup, shows version or reset-all dialogs, starts the about
 * or flow-control screens, builds the default-app dialog or opens the voice dialog. Dialogs,
 * popups and pendingValue are stored in fields of the OtherSettings activity. The button listeners
 * created here, such as DefaultAppClickListener, CancelDialogListener and ResetAllConfirmListener,
 * read them back through this instance. Colors follow settings.nightMode and the saved theme
 * index.
 */
package com.alronia.browser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.a.theme.ScreenUtils;
import com.alronia.browser.action.ClearCacheDialog;

class SettingsClickListener implements View.OnClickListener {

	final OtherSettings settings;

	/**
	 * A separate context, used for screen sizing, the default-app theme lookup and the reset's
	 * preference file.
	 */
	Context context;

	public SettingsClickListener(OtherSettings settings, Context context) {
		this.settings = settings;
		this.context = context;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_to_main:
			// Result code 5 goes to the starting activity just before this one finishes.
			settings.setResult(5);
			settings.finish();
			break;
		case R.id.clear_app_cache:
			settings.clearCacheDialog = new ClearCacheDialog(settings);
			settings.clearCacheDialog.show();
			break;
		case R.id.set_user_agent:
			// Mode 0 is Context.MODE_PRIVATE, so this is the same "settings" file that
			// ResetAllConfirmListener writes. A missing UA reads as empty.
			SharedPreferences prefs = settings.getSharedPreferences(
					"settings", 0);
			String uaUsed = prefs.getString("UA", "");
			// Five buttons are built fresh on each open, so uaButtonIds and uaTitleIds each need
			// at least five entries in matching order.
			settings.uaButtons = new Button[5];
			View container = settings.getLayoutInflater().inflate(
					R.layout.ua_selector, null, false);
			for (int i = 0; i < settings.uaButtons.length; i++) {
				settings.uaButtons[i] = (Button) container
						.findViewById(settings.uaButtonIds[i]);
				settings.uaButtons[i]
						.setText(settings.resources
								.getString(OtherSettings.uaTitleIds[i]));
				settings.uaButtons[i].setOnClickListener(new UserAgentClickListener(
						settings));
				settings.uaButtons[i]
						.setTextColor(settings.nightMode ? Color.parseColor("#87CEEB")
								: Color.BLACK);
			}
			// Highlight the button of the user agent currently in use
			if (uaUsed
					.equals("Mozilla/5.0 (Linux; U; Android 4.0.1; ja-jp; Galaxy Nexus Build/ITL41D) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30")) {

				settings.uaButtons[1].setBackgroundColor(Color.parseColor("#00BFFF"));
				settings.uaButtons[1].setTextColor(Color.WHITE);
			} else if (uaUsed
					.equals("Mozilla/5.0 (iPhone; CPU iPhone OS 6_0 like Mac OS X) AppleWebKit/536.26 (KHTML, like Gecko) Version/6.0 Mobile/10A403 Safari/8536.25")) {

				settings.uaButtons[2].setBackgroundColor(Color.parseColor("#00BFFF"));
				settings.uaButtons[2].setTextColor(Color.WHITE);
			} else if (uaUsed
					.equals("Mozilla/5.0 (iPad; CPU OS 5_0_1 like Mac OS X) AppleWebKit/534.46 (KHTML, like Gecko) Version/5.1 Mobile/9A405 Safari/7534.48.3")) {

				settings.uaButtons[3].setBackgroundColor(Color.parseColor("#00BFFF"));
				settings.uaButtons[3].setTextColor(Color.WHITE);
			} else if (uaUsed
					.equals("Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10_5_7; en-us) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0")) {

				settings.uaButtons[4].setBackgroundColor(Color.parseColor("#00BFFF"));
				settings.uaButtons[4].setTextColor(Color.WHITE);
			} else {

				// An empty or unknown UA, including the reset default, highlights button 0.
				// Buttons 1 to 4 are chosen only when the stored string matches exactly.
				settings.uaButtons[0].setBackgroundColor(Color.parseColor("#00BFFF"));
				settings.uaButtons[0].setTextColor(Color.WHITE);
			}

			settings.popup = new PopupWindow(container,
					new ScreenUtils(context).dpToPx(120.0F),
					LayoutParams.WRAP_CONTENT, true);
			settings.popup.setBackgroundDrawable(settings.nightMode ? settings
					.getResources().getDrawable(R.drawable.ua_selector_bg_night)
					: settings.getResources().getDrawable(R.drawable.ua_selector_bg));
			settings.popup.setOutsideTouchable(true);
			// The popup's left edge lines up with the row's right edge, and it is lifted by half
			// the row's height. For example, a 200×80 px row gives offsets (200, −40), so the
			// popup starts at the row's vertical middle.
			settings.popup.showAsDropDown(view, view.getWidth(),
					-view.getHeight() / 2);
			break;
		case R.id.check_version:
			// The version dialog reuses the confirmation layout with both buttons hidden, which
			// leaves only the title and the message.
			View location = settings.getLayoutInflater().inflate(
					R.layout.pop_show_location, null);

			RelativeLayout layout = (RelativeLayout) location
					.findViewById(R.id.located_title_layout);

			TextView titleIcon = (TextView) location
					.findViewById(R.id.located_title_icon);
			TextView title = (TextView) location
					.findViewById(R.id.located_title);
			TextView text = (TextView) location
					.findViewById(R.id.located_messege);

			Button yesButton = (Button) location.findViewById(R.id.located_yes);
			Button noButton = (Button) location.findViewById(R.id.located_no);
			title.setText(settings.resources
					.getString(R.string.other_set_update_version_title));
			// Wrapping the string in a StringBuilder returns it unchanged.
			text.setText(new StringBuilder(String.valueOf(
					settings.resources
							.getString(R.string.other_set_update_version_message)))
					.toString());
			// Linkify.ALL turns web addresses, email addresses, phone numbers and map addresses in
			// the message into links, and LinkMovementMethod makes them tappable.
			text.setAutoLinkMask(Linkify.ALL);
			text.setMovementMethod(LinkMovementMethod.getInstance());
			yesButton.setVisibility(View.GONE);
			noButton.setVisibility(View.GONE);
			layout.setBackgroundResource(settings.nightMode ? R.drawable.toolbar_night
					: ScreenUtils.themeBackgrounds[settings.getSharedPreferences(
							"theme", 0).getInt("theme", 0)]);
			titleIcon.setBackgroundResource(R.drawable.alert_icon);
			settings.dialogBuilder = new AlertDialog.Builder(
					settings);

			settings.dialog = settings.dialogBuilder.create();
			settings.dialog.setView(location, 0, 0, 0, 0);
			settings.dialog.show();
			// 300 dp wide, wrap-content high and centred, applied after show().
			WindowManager.LayoutParams params = settings.dialog
					.getWindow().getAttributes();
			params.width = new ScreenUtils(settings).dpToPx(300.0F);
			params.height = LayoutParams.WRAP_CONTENT;
			params.gravity = Gravity.CENTER;
			settings.dialog.getWindow().setAttributes(params);
			break;
		case R.id.about_app:
			// The about and flow-control screens open on top of the settings activity, which stays
			// on the back stack.
			settings.startActivity(new Intent(settings,
					Protocol.class));
			break;
		case R.id.other_set_flow_control:
			settings.startActivity(new Intent(settings,
					FlowControl.class));
			break;
		case R.id.default_app:
			// The default-app dialog sets its label, picture, optional toast and pendingValue from
			// two checks, and DefaultAppClickListener then acts on that value.
			View defaultAppView = settings.getLayoutInflater().inflate(R.layout.default_app, null);

			TextView defaultAppText = (TextView) defaultAppView
					.findViewById(R.id.default_app_title);
			ImageView defaultAppImage = (ImageView) defaultAppView
					.findViewById(R.id.default_app_description);
			Button defaultAppBtn = (Button) defaultAppView
					.findViewById(R.id.default_app_set);

			defaultAppText.setText(settings.resources
					.getString(R.string.other_set_defaultapp_title));
			if(settings.nightMode){
				defaultAppText.setBackgroundResource(R.drawable.toolbar_night);
				defaultAppBtn.setBackgroundResource(R.drawable.confirm_btn_style_night);
			} else {
				defaultAppText.setBackgroundResource(ScreenUtils.themeBackgrounds[context.getSharedPreferences(
						"theme", 0).getInt("theme", 0)]);
				defaultAppBtn.setBackgroundResource(R.drawable.confirm_btn_day_style);
			}
			// If isOtherDefaultApp and isSelfDefaultApp are both true the value is 0; if only the
			// first is true it is 1. Whenever isOtherDefaultApp is false the last branch gives 2,
			// whatever isSelfDefaultApp returns.
			if (settings.isOtherDefaultApp() && settings.isSelfDefaultApp()) {
				defaultAppBtn
				.setText(settings.resources
						.getString(R.string.other_set_defaultapp_cancle));
				defaultAppImage.setBackgroundResource(R.drawable.default_app_description);
				settings.settingsHelper.showToast(settings.resources
						.getString(R.string.other_set_defaultapp_cancle_tips));
				settings.pendingValue = 0;
			}else if(settings.isOtherDefaultApp() && !settings.isSelfDefaultApp()){
				defaultAppBtn
				.setText(settings.resources
						.getString(R.string.other_set_defaultapp_reset));
				defaultAppImage.setBackgroundResource(R.drawable.default_app_clear);
				settings.settingsHelper.showToast(settings.resources
						.getString(R.string.other_set_defaultapp_step));
				settings.pendingValue = 1;
			} else {
				defaultAppBtn
				.setText(settings.resources
						.getString(R.string.other_set_defaultapp_begin));
				defaultAppImage.setBackgroundResource(R.drawable.default_app_description);
				settings.pendingValue = 2;
			}

			defaultAppBtn.setOnClickListener(new DefaultAppClickListener(this));

			AlertDialog.Builder builder = new AlertDialog.Builder(settings);
			settings.alertDialog = builder.create();
			settings.alertDialog.setView(defaultAppView, 0, 0, 0, 0);
			settings.alertDialog.show();
			WindowManager.LayoutParams param = settings.alertDialog.getWindow()
					.getAttributes();
			// The height is fixed at 380 dp, unlike the wrap-content dialogs, and gravity stays at
			// the window default.
			param.width = settings.themeHelper.dpToPx(300.0F);
			param.height = settings.themeHelper.dpToPx(380.0F);
			settings.alertDialog.getWindow().setAttributes(param);
			break;
		case R.id.voice_recognition_set:
			settings.showVoiceDialog();
			break;
		case R.id.reset_all:
			// The reset-all dialog uses the same confirmation layout as the other dialogs. Both of
			// its buttons end by dismissing settings.dialog.
			View resetAll = settings.getLayoutInflater().inflate(R.layout.pop_show_location, null);

			RelativeLayout recoverLayout = (RelativeLayout) resetAll
					.findViewById(R.id.located_title_layout);

			TextView iconFlag = (TextView) resetAll
					.findViewById(R.id.located_title_icon);
			TextView recoverTitle = (TextView) resetAll
					.findViewById(R.id.located_title);
			TextView recoverText = (TextView) resetAll
					.findViewById(R.id.located_messege);

			Button recoverPos = (Button) resetAll.findViewById(R.id.located_yes);
			Button recoverNeg = (Button) resetAll.findViewById(R.id.located_no);
			recoverTitle.setText(settings.resources
					.getString(R.string.other_set_defaultapp_recover));
			recoverText.setText(settings.resources
					.getString(R.string.other_set_defaultapp_recover_tips));
			recoverPos.setText(settings.resources
					.getString(R.string.confirm));
			recoverPos.setBackgroundResource(settings.nightMode ? R.drawable.confirm_btn_style_night : R.drawable.confirm_btn_day_style);
			recoverNeg.setText(settings.resources
					.getString(R.string.cancle));
			recoverNeg.setBackgroundResource(R.drawable.cancle_btn_style);

			recoverLayout.setBackgroundResource(settings.nightMode ? R.drawable.toolbar_night
					: ScreenUtils.themeBackgrounds[settings.getSharedPreferences(
							"theme", 0).getInt("theme", 0)]);
			iconFlag.setBackgroundResource(R.drawable.alert_icon);


			// Both listeners get this instance, so they can reach settings and context.
			recoverNeg.setOnClickListener(new CancelDialogListener(this));
			recoverPos.setOnClickListener(new ResetAllConfirmListener(this));

			settings.dialogBuilder = new AlertDialog.Builder(
					settings);

			settings.dialog = settings.dialogBuilder.create();
			settings.dialog.setView(resetAll, 0, 0, 0, 0);
			settings.dialog.show();
			// This reuses the params variable declared in the check_version case, since all cases
			// of a switch share one scope. It is reassigned here before any use.
			params = settings.dialog
					.getWindow().getAttributes();
			params.width = new ScreenUtils(settings).dpToPx(280.0F);
			params.height = LayoutParams.WRAP_CONTENT;
			params.gravity = Gravity.CENTER;

			settings.dialog.getWindow().setAttributes(params);
			break;

		default:
			break;
		}

	}
}
