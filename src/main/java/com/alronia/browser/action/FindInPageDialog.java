/*
 * Runs find-in-page for a WebView in two stages. showInputDialog builds and shows a keyword
 * dialog, reading night mode and theme from preferences. SearchConfirmListener then calls findAll
 * and showResultBar, which opens a bottom popup whose buttons step through matches or close it.
 * The listeners reach back through the package-level fields dialog, keywordEdit, webView and
 * popupWindow. showResultBar uses the inflater and nightMode set by showInputDialog, so it must
 * run after it.
 */
package com.alronia.browser.action;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.a.theme.ScreenUtils;
import com.alronia.browser.R;

public class FindInPageDialog {

	private LayoutInflater inflater;
	private View inputView;
	EditText keywordEdit;
	private TextView keywordText;
	private Button okButton;
	private Button cancelButton;
	private String keyword = "";
	AlertDialog dialog;
	private Context context;
	WebView webView;
	PopupWindow popupWindow;
	private View resultView, anchor;
	private LinearLayout resultLayout;
	private Button[] navButtons;
	/**
	 * Read from preferences in showInputDialog and reused by showResultBar for its colours.
	 */
	private boolean nightMode;

	private AlertDialog.Builder dialogBuilder;
	/**
	 * Labels for previous, next and dismiss, paired by index with navButtons.
	 */
	private static final String[] buttonLabels = new String[] { "上一个", "下一个",
			"取消" };

	public FindInPageDialog(Context context, WebView webView, View anchor) {
		this.context = context;
		this.webView = webView;
		this.anchor = anchor;
	}

	/**
	 * Converts dp to whole pixels using display density, rounding to nearest; at density 2.0, 45
	 * dp gives 45*2+0.5 = 90.5, cast to 90.
	 */
	private int dpToPx(float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Creates a new full-width popup on each call. The last constructor argument makes it
	 * focusable, so it takes key input while shown.
	 */
	final void showResultBar() {
		resultView = inflater.inflate(R.layout.show_search_result, null);
		popupWindow = new PopupWindow(resultView, ViewGroup.LayoutParams.MATCH_PARENT,
				dpToPx(45), true);

		resultLayout = (LinearLayout) resultView
				.findViewById(R.id.show_search_result);
		resultLayout.setBackgroundResource(nightMode ? R.drawable.toolbar_night
				: R.drawable.toolbar_white);

		navButtons = new Button[3];
		navButtons[0] = (Button) (resultView
				.findViewById(R.id.search_show_previous));
		navButtons[1] = (Button) (resultView
				.findViewById(R.id.search_show_next));
		navButtons[2] = (Button) (resultView
				.findViewById(R.id.search_show_dismiss));

		for (int i = 0; i < navButtons.length; i++) {
			navButtons[i].setText(buttonLabels[i]);
			navButtons[i].setTextColor(nightMode ? context.getResources()
					.getColor(R.color.night_text_color) : Color.BLACK);
		}

		navButtons[0].setOnClickListener(new FindPreviousListener(this));

		navButtons[1].setOnClickListener(new FindNextListener(this));

		navButtons[2].setOnClickListener(new FindDismissListener(this));

		// Gravity.BOTTOM with zero offsets places the bar along the bottom edge of the window that
		// holds anchor.
		popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);

	}

	/**
	 * Only builds and shows the dialog, then returns at once; the search itself runs later, when
	 * the confirm button is clicked.
	 */
	public String showInputDialog() {

		nightMode = context.getSharedPreferences("is_night", Context.MODE_PRIVATE)
				.getBoolean("is_night", false);

		inflater = LayoutInflater.from(context);
		inputView = inflater.inflate(R.layout.search_key_input, null);
		keywordText = (TextView) inputView
				.findViewById(R.id.search_keyword_text);
		okButton = (Button) inputView.findViewById(R.id.keyword_edit_ok);
		cancelButton = (Button) inputView.findViewById(R.id.keyword_edit_cancle);
		keywordEdit = (EditText) inputView.findViewById(R.id.keyword_edit);
		keywordEdit.setHint(context.getResources().getString(
				R.string.search_input_tips));
		keywordEdit.setBackgroundResource(R.drawable.medittext);
		// Limits the keyword to 15 characters.
		keywordEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				15) });

		keywordText.setText(context.getResources().getString(
				R.string.search_input_title));
		okButton.setText(context.getResources().getString(R.string.confirm));
		cancelButton.setText(context.getResources().getString(R.string.cancle));
		okButton.setBackgroundResource(nightMode ? R.drawable.confirm_btn_style_night
				: R.drawable.confirm_btn_day_style);
		cancelButton.setBackgroundResource(R.drawable.cancle_btn_style);

		if (nightMode) {
			keywordText.setBackgroundResource(R.drawable.toolbar_night);
		} else {
			// Outside night mode, the title background comes from the stored theme index, which
			// defaults to 0 and must be a valid index into ScreenUtils.themeBackgrounds.
			int theme = context.getSharedPreferences("theme", Context.MODE_PRIVATE)
					.getInt("theme", 0);
			keywordText
					.setBackgroundResource(ScreenUtils.themeBackgrounds[theme]);
		}

		okButton.setOnClickListener(new SearchConfirmListener(this));

		cancelButton.setOnClickListener(new SearchCancelListener(this));
		dialogBuilder = new AlertDialog.Builder(context);
		dialog = dialogBuilder.create();

		// Zero spacing lets the inflated layout fill the dialog.
		dialog.setView(inputView, 0, 0, 0, 0);
		dialog.show();

		// The window is resized to 300 by 180 dp once the dialog has been shown.
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = dpToPx(300);
		lp.height = dpToPx(180);
		window.setAttributes(lp);
		return keyword;
	}
}
