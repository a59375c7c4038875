/*
 * Builds the add-links screen and keeps the state its listeners share. onCreate creates the night
 * flag, the database helper, the toast helper and one shared click listener before initViews
 * builds the bars and the list through LinksAddAdapter. showAddDialog stores the title field, the
 * address field and the dialog in package fields. CustomLinkConfirmListener reads them on confirm,
 * and AddLinksClickListener dismisses the dialog on cancel. pickLinkStyle supplies the tile name
 * saved with such a link.
 */
package com.alronia.browser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.a.theme.ScreenUtils;
import com.a.theme.ToastLogger;
import com.alronia.browser.action.BrowserDatabase;
import com.alronia.browser.local.LinkCatalogue;
import com.alronia.ui.ThemeBackground;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Adds links to the home grid: the catalogue of local.LinkCatalogue, one add button a row, and a
 * dialog for a link of the user's own. Started by the home page for request 8; the browser
 * reloads the grid when it returns.
 */
public class AddLinks extends Activity {

    /**
     * Plain colour tiles, one of which becomes the icon of a link added through the dialog.
     */
    private static final String[] linkStyles = new String[] { "random_blue", "random_green", "random_red", "random_purple", "random_orange" };

    /**
     * Package fields read by the listeners in this package; urlEdit, titleEdit and addDialog stay
     * null until showAddDialog first runs.
     */
    Resources resources;
    String packageName;
    boolean isNight;
    BrowserDatabase linkDb;
    EditText urlEdit, titleEdit;
    ToastLogger toastHelper;
    AlertDialog addDialog;
    /**
     * One listener serves back, custom and the dialog's cancel button, dispatching by view id.
     */
    private AddLinksClickListener clickListener;
    private LinearLayout rootLayout;
    private Button backButton, customButton;
    private ListView linkList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_links);
        resources = getResources();
        packageName = getPackageName();
        isNight = getSharedPreferences("is_night", MODE_PRIVATE).getBoolean("is_night", false);
        linkDb = new BrowserDatabase(this);
        toastHelper = new ToastLogger(this);
        // The listener must exist before initViews, which attaches it to both bar buttons.
        clickListener = new AddLinksClickListener(this);
        initViews();
    }

    private void initViews() {
        rootLayout = (LinearLayout) findViewById(R.id.add_links_layout);
        backButton = (Button) findViewById(R.id.add_links_back);
        customButton = (Button) findViewById(R.id.add_links_custom);
        linkList = (ListView) findViewById(R.id.add_links_list);
        backButton.setText(resources.getString(R.string.links_add_title));
        customButton.setText(resources.getString(R.string.links_add_custom));
        // Both bar buttons share one background: the night toolbar, or the saved theme's entry in
        // ScreenUtils.themeBackgrounds.
        int barBackground = isNight ? R.drawable.toolbar_night : ScreenUtils.themeBackgrounds[getSharedPreferences("theme", MODE_PRIVATE).getInt("theme", 0)];
        backButton.setBackgroundResource(barBackground);
        customButton.setBackgroundResource(barBackground);
        if (isNight) {
            backButton.setTextColor(resources.getColor(R.color.night_text_color));
            customButton.setTextColor(resources.getColor(R.color.night_text_color));
            rootLayout.setBackgroundResource(R.drawable.flow_method_layout_night);
        } else {
            backButton.setTextColor(Color.WHITE);
            customButton.setTextColor(Color.WHITE);
            ThemeBackground.applyThemeBackground(this, rootLayout);
        }
        backButton.setOnClickListener(clickListener);
        customButton.setOnClickListener(clickListener);
        // The three arrays are parallel; LinksAddAdapter and LinkAddClickListener read the keys
        // name, res (drawable name) and addr.
        List<Map<String, String>> links = new ArrayList<Map<String, String>>();
        // The loop bound is names.length, so linkKeys and urls must be at least as long or the
        // loop throws.
        for (int i = 0; i < LinkCatalogue.names.length; i++) {
            Map<String, String> item = new HashMap<String, String>();
            item.put("name", LinkCatalogue.names[i]);
            item.put("res", LinkCatalogue.linkKeys[i]);
            item.put("addr", LinkCatalogue.urls[i]);
            links.add(item);
        }
        // A cache colour hint of 0 is transparent, so the themed background is not painted over
        // while the list scrolls.
        linkList.setCacheColorHint(0);
        linkList.setAdapter(new LinksAddAdapter(this, this, links));
    }

    /**
     * Opens the dialog for a link of the user's own; its confirm button is CustomLinkConfirmListener.
     */
    final void showAddDialog() {
        // The pop_collect_edit layout is reused, and only its title, hints and button texts are
        // set for custom links.
        View view = getLayoutInflater().inflate(R.layout.pop_collect_edit, null, false);
        RelativeLayout titleLayout = (RelativeLayout) view.findViewById(R.id.pop_edit_relative);
        TextView titleText = (TextView) view.findViewById(R.id.collect_edit_title);
        Button confirmButton = (Button) view.findViewById(R.id.collect_edit_ok);
        Button cancelButton = (Button) view.findViewById(R.id.collect_edit_cancle);
        // Each call replaces titleEdit and urlEdit, so the confirm listener always reads the
        // fields of the latest dialog.
        titleEdit = (EditText) view.findViewById(R.id.webtitle_edit);
        urlEdit = (EditText) view.findViewById(R.id.webadd_edit);
        titleLayout.setBackgroundResource(isNight ? R.drawable.toolbar_night : ScreenUtils.themeBackgrounds[getSharedPreferences("theme", MODE_PRIVATE).getInt("theme", 0)]);
        titleText.setText(resources.getString(R.string.links_add_custom));
        titleEdit.setHint(resources.getString(R.string.edit_collect_title));
        titleEdit.setBackgroundResource(R.drawable.medittext);
        urlEdit.setHint(resources.getString(R.string.edit_collect_url));
        urlEdit.setBackgroundResource(R.drawable.medittext);
        confirmButton.setText(resources.getString(R.string.confirm));
        cancelButton.setText(resources.getString(R.string.cancle));
        confirmButton.setBackgroundResource(isNight ? R.drawable.confirm_btn_style_night : R.drawable.confirm_btn_day_style);
        cancelButton.setBackgroundResource(R.drawable.cancle_btn_style);
        confirmButton.setOnClickListener(new CustomLinkConfirmListener(this));
        cancelButton.setOnClickListener(clickListener);
        // addDialog is overwritten on every call; confirm and cancel dismiss whichever dialog was
        // shown last.
        addDialog = new AlertDialog.Builder(this).create();
        // Zero spacing on all four sides lets the inflated layout fill the dialog.
        addDialog.setView(view, 0, 0, 0, 0);
        addDialog.show();
    }

    /**
     * The drawable name stored as the source of a link added through the dialog.
     */
    String pickLinkStyle() {
        // A new Random each call picks an index from 0 to 4; index 2, for example, gives
        // random_red.
        return linkStyles[new Random().nextInt(linkStyles.length)];
    }
}
