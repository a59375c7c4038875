/*
 * On each click, builds a new confirmation dialog from the pop_show_location layout, relabels and
 * styles it for clearing input history, and shows it through the browser's shared alertDialog
 * field. Night mode is read from the static EvieBrowser.nightMode at click time, so a change
 * applies to the next dialog. Both button listeners get this listener rather than the browser and
 * reach the browser through its field, so the dialog they dismiss is the one stored last.
 */
package com.alronia.browser;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.a.theme.ScreenUtils;

/**
 * Builds and shows the confirmation dialog for clearing input history; its buttons are handled by
 * ClearInputHistoryConfirmListener and ClearInputHistoryCancelListener.
 */
class ClearInputHistoryClickListener implements View.OnClickListener {
    final EvieBrowser browser;

    ClearInputHistoryClickListener(EvieBrowser evieBrowser) {
        this.browser = evieBrowser;
    }

    @Override
    public void onClick(View view) {
        // The location-prompt layout is reused; only its icon, texts and colours are changed
        // below.
        View inflate = this.browser.getLayoutInflater().inflate(R.layout.pop_show_location, null, false);
        RelativeLayout relativeLayout = (RelativeLayout) inflate.findViewById(R.id.located_title_layout);
        Button button = (Button) inflate.findViewById(R.id.located_yes);
        Button button2 = (Button) inflate.findViewById(R.id.located_no);
        // textView is the header icon, textView2 the message and textView3 the title.
        TextView textView = (TextView) inflate.findViewById(R.id.located_title_icon);
        TextView textView2 = (TextView) inflate.findViewById(R.id.located_messege);
        TextView textView3 = (TextView) inflate.findViewById(R.id.located_title);
        if (EvieBrowser.nightMode) {
            relativeLayout.setBackgroundResource(R.drawable.toolbar_night);
        } else {
            // The saved theme number picks the header background, so it must be a valid index into
            // themeBackgrounds.
            relativeLayout.setBackgroundResource(ScreenUtils.themeBackgrounds[this.browser.getSharedPreferences("theme", Context.MODE_PRIVATE).getInt("theme", 0)]);
        }
        textView.setBackgroundResource(R.drawable.alert_icon);
        textView3.setText(this.browser.resources.getString(R.string.del_tips));
        button.setText(this.browser.resources.getString(R.string.confirm));
        button2.setText(this.browser.resources.getString(R.string.cancle));
        // The confirm button follows night mode; the cancel button keeps one style in both modes.
        if (EvieBrowser.nightMode) {
            button.setBackgroundResource(R.drawable.confirm_btn_style_night);
        } else {
            button.setBackgroundResource(R.drawable.confirm_btn_day_style);
        }
        button2.setBackgroundResource(R.drawable.cancle_btn_style);
        textView2.setText(this.browser.resources.getString(R.string.del_message));
        button.setOnClickListener(new ClearInputHistoryConfirmListener(this));
        button2.setOnClickListener(new ClearInputHistoryCancelListener(this));
        // The new dialog replaces the shared alertDialog field, which both button listeners
        // dismiss.
        this.browser.alertDialog = new AlertDialog.Builder(this.browser).create();
        // Zero spacing on every side lets the layout fill the dialog frame.
        this.browser.alertDialog.setView(inflate, 0, 0, 0, 0);
        this.browser.alertDialog.show();
        // Attributes are changed after show(), once the window exists; the width comes from
        // passing 260 to the browser and Gravity.CENTER centres the dialog.
        WindowManager.LayoutParams attributes = this.browser.alertDialog.getWindow().getAttributes();
        attributes.width = this.browser.dpToPx(260.0f);
        attributes.gravity = Gravity.CENTER;
        this.browser.alertDialog.getWindow().setAttributes(attributes);
    }
}
