/*
 * Builds and shows the city selection dialog for WeatherReportActivity. The constructor inflates
 * the layout and looks up its views. showDialog reads the saved location mode from LOCATION_MODE,
 * styles the views for day or night, attaches the check, click and text listeners and shows the
 * dialog. Confirming is handled by CityDialogClickListener, which either loads weather for city
 * directly or calls fetchCity; fetchCity runs the lookup on a new thread whose callback writes
 * city and loads the weather. autoMode and city are the state these listeners share.
 */
package com.alronia.browser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.a.theme.LocationHelper;
import com.a.theme.ScreenUtils;
import com.a.theme.ToastLogger;

import java.io.BufferedReader;
import java.io.InputStreamReader;

class CityPickerDialog {
    Context context;
    Resources resources;
    /**
     * Assigned in showDialog, and read by CityDialogClickListener on confirm.
     */
    SharedPreferences prefs;
    /**
     * True when the city is looked up automatically and false when it comes from cityEdit; set
     * from saved prefs in showDialog and by CityModeCheckListener.
     */
    boolean autoMode;
    /**
     * Starts null; showDialog sets it in manual mode and CityLookupCallback sets it after an
     * automatic lookup. A manual confirm while it is still null is refused.
     */
    String city;
    LocationHelper cityFetcher;
    private View view;
    private AlertDialog.Builder dialogBuilder;
    private LayoutInflater inflater;
    final WeatherReportActivity owner;
    private Button confirmButton, cancelButton;
    private TextView titleView, locationIconView, autoModeTextView, enterModeTextView;
    private WindowManager.LayoutParams layoutParams;
    AlertDialog dialog;
    CheckBox autoModeBox, enterModeBox;
    private RelativeLayout titleLayout;
    private LinearLayout rootLayout;
    EditText cityEdit;
    ToastLogger toaster;
    private ScreenUtils dimens;
    private CityDialogClickListener clickListener;
    private CityModeCheckListener checkListener;
    private CityTextWatcher textWatcher;

    public CityPickerDialog(WeatherReportActivity weatherReportActivity, Context context) {
        owner = weatherReportActivity;
        city = null;
        this.context = context;
        resources = context.getResources();
        toaster = new ToastLogger(context);
        dimens = new ScreenUtils(context);
        initViews();
    }

    // Returns the text after the last '=' of the first "city" asset line containing the name.
    final String readCityCode(String cityName) {
        String codeLine = null;
        try (InputStreamReader streamReader = new InputStreamReader(resources.getAssets().open("city"));
             BufferedReader bufferedReader = new BufferedReader(streamReader)) {
            while (true) {
                String readLine = bufferedReader.readLine();
                // Reaching the end of the asset with no match returns null.
                if (readLine == null) {
                    return codeLine;
                } else if (readLine.contains(cityName)) {
                    codeLine = readLine;
                    break;
                }
            }
            // A line such as "name=code" yields "code"; for a line without '=', lastIndexOf gives
            // -1, so the whole line is returned.
            codeLine = codeLine.substring(codeLine.lastIndexOf("=") + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return codeLine;
    }

    /**
     * Only inflates the layout and finds views; text, colours and listeners are applied in
     * showDialog.
     */
    private void initViews() {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.homepage_select_city_window, null);
        confirmButton = (Button) view.findViewById(R.id.homepage_select_city_confirm);
        cancelButton = (Button) view.findViewById(R.id.homepage_select_city_cancle);
        titleView = (TextView) view.findViewById(R.id.homepage_select_city_title);
        locationIconView = (TextView) view.findViewById(R.id.homepage_select_city_icon);
        autoModeTextView = (TextView) view.findViewById(R.id.homepage_select_city_automode_text);
        enterModeTextView = (TextView) view.findViewById(R.id.homepage_select_city_entermode_text);
        autoModeBox = (CheckBox) view.findViewById(R.id.homepage_select_city_automode);
        enterModeBox = (CheckBox) view.findViewById(R.id.homepage_select_city_entermode);
        titleLayout = (RelativeLayout) view.findViewById(R.id.homepage_select_city_title_layout);
        cityEdit = (EditText) view.findViewById(R.id.homepage_select_city_edit);
        rootLayout = (LinearLayout) view.findViewById(R.id.homepage_select_city_layout);
    }

    /**
     * Starts a CityLookupRunnable on a new thread on each call; that thread prepares a looper,
     * asks LocationHelper for the city and loops until CityLookupCallback quits it.
     */
    final void fetchCity() {
        new Thread(new CityLookupRunnable(this)).start();
    }

    /**
     * isNight selects night colors. cityName is put in the edit field only in manual mode.
     */
    public void showDialog(boolean isNight, String cityName) {
        prefs = context.getSharedPreferences("LOCATION_MODE", Context.MODE_PRIVATE);
        autoMode = prefs.getBoolean("auto", true);
        // In auto mode cityEdit is hidden and city keeps its current value; in manual mode the
        // given name is shown and becomes city.
        if (autoMode) {
            cityEdit.setVisibility(View.GONE);
        } else {
            cityEdit.setVisibility(View.VISIBLE);
            cityEdit.setText(cityName);
            city = cityName;
        }
        if (isNight) {
            titleView.setTextColor(Color.parseColor("#87CEEB"));
            autoModeTextView.setTextColor(Color.parseColor("#87CEEB"));
            enterModeTextView.setTextColor(Color.parseColor("#87CEEB"));
            confirmButton.setTextColor(Color.parseColor("#87CEEB"));
            confirmButton.setBackgroundResource(R.drawable.confirm_btn_style_night);
            cancelButton.setTextColor(Color.parseColor("#87CEEB"));
            titleLayout.setBackgroundResource(R.drawable.toolbar_night);
            rootLayout.setBackgroundColor(Color.parseColor("#363636"));
        } else {
            titleView.setTextColor(Color.WHITE);
            autoModeTextView.setTextColor(Color.BLACK);
            enterModeTextView.setTextColor(Color.BLACK);
            confirmButton.setTextColor(Color.WHITE);
            confirmButton.setBackgroundResource(R.drawable.confirm_btn_day_style);
            cancelButton.setTextColor(Color.WHITE);
            // The day title background comes from the saved theme index, 0 by default, used as an
            // index into ScreenUtils.themeBackgrounds.
            titleLayout.setBackgroundResource(ScreenUtils.themeBackgrounds[context.getSharedPreferences("theme", Context.MODE_PRIVATE).getInt("theme", 0)]);
            rootLayout.setBackgroundColor(Color.WHITE);
        }
        cancelButton.setBackgroundResource(R.drawable.cancle_btn_style);
        confirmButton.setText(resources.getString(R.string.confirm));
        cancelButton.setText(resources.getString(R.string.cancle));
        titleView.setText(resources.getString(R.string.select_city));
        locationIconView.setBackgroundResource(R.drawable.homepage_location);
        autoModeTextView.setText(resources.getString(R.string.select_city_auto));
        enterModeTextView.setText(resources.getString(R.string.select_city_enter));
        cityEdit.setBackgroundResource(R.drawable.medittext);
        cityEdit.setHint(resources.getString(R.string.select_city_edit_hint));
        textWatcher = new CityTextWatcher(this);
        cityEdit.addTextChangedListener(textWatcher);
        clickListener = new CityDialogClickListener(this);
        confirmButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        // The listeners are attached before the setChecked calls below, so any state change those
        // calls make goes through CityModeCheckListener like a user tap.
        checkListener = new CityModeCheckListener(this);
        autoModeBox.setOnCheckedChangeListener(checkListener);
        enterModeBox.setOnCheckedChangeListener(checkListener);
        // The saved flag defaults to true, so with no saved mode the auto box is checked and the
        // manual box unchecked.
        autoModeBox.setChecked(prefs.getBoolean("auto", true));
        enterModeBox.setChecked(!prefs.getBoolean("auto", true));
        dialogBuilder = new AlertDialog.Builder(context);
        // A fresh AlertDialog is created on each call, with the inflated view set without padding.
        dialog = dialogBuilder.create();
        dialog.setView(view, 0, 0, 0, 0);
        dialog.show();
        // The size is applied after show(): 280 dp wide, with height WRAP_CONTENT.
        layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = dimens.dpToPx(280.0f);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
    }
}
