/*
 * Shows browsing history in three lists, for today, yesterday and earlier, each under its own
 * toggle button, with a clear button and a switch that blocks recording. onCreate opens
 * BrowserDatabase, colors the toolbar and background by the is_night flag, and then calls
 * initViews. initViews styles the lists, attaches the per-tab listeners and starts HistoryLoadTask
 * with the argument "start". The item lists, tab arrays and dialog fields are package-visible, so
 * the listener and task classes that receive this activity can reach them.
 */
package com.alronia.browser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.app.network.DayKeyFormatter;
import com.a.theme.ToastLogger;
import com.alronia.browser.action.BrowserDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ViewRecord extends Activity {

    /**
     * Labels for the three tabs, in the same index order as tabButtons and tabLists.
     */
    private static final int[] dayLabelIds = {
            R.string.view_record_today,
            R.string.view_record_yesterday,
            R.string.view_record_before
    };
    SharedPreferences prefs;
    TextView titleText;
    TextView subtitleText;
    Button firstButton;
    Button secondButton;
    AlertDialog dialog;
    AlertDialog.Builder dialogBuilder;
    WindowManager.LayoutParams dialogParams;
    private ToastLogger helper;
    DayKeyFormatter dayKeyFormatter;

    HashMap todayMap;
    HashMap yesterdayMap;
    HashMap olderMap;

    private Context context;
    Button[] tabButtons;//切换按钮
    private Button clearButton;//清空按钮
    ToggleButton blockToggle;
    private TextView blockLabel;
    private TextView blockHeaderText;
    private TextView emptyText;
    private TextView emptyBackground;
    ListView[] tabLists;//记录列表
    RelativeLayout historyLayout;//记录布局
    private RelativeLayout toolbarLayout;
    LinearLayout codeLayout;
    LinearLayout emptyLayout;
    Intent intent;
    PopupWindow popup;//弹出式菜单

    /**
     * Start empty, so each tab has a non-null list before anything fills it.
     */
    List todayItems = new ArrayList();
    List yesterdayItems = new ArrayList();
    List olderItems = new ArrayList();

    BrowserDatabase historyManager;

    Button removeButton;
    Button openButton;

    int[] tabColorIds = new int[]{
            R.drawable.random_blue,
            R.drawable.random_green,
            R.drawable.random_red,
            R.drawable.random_purple,
            R.drawable.random_orange,
    };

    /**
     * Converts dp to pixels, rounding to the nearest pixel: e.g. 10 dp at density 1.75 is 17.5 +
     * 0.5 = 18.0, which truncates to 18.
     */
    final int dpToPx(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Reads the is_night flag each time it is needed rather than caching it, so every check sees
     * the same preference file.
     */
    private void initViews() {
        historyLayout = (RelativeLayout) findViewById(R.id.history_layout);
        prefs = getSharedPreferences("is_night", MODE_PRIVATE);
        context = this;
        codeLayout = (LinearLayout) findViewById(R.id.his_code_layout);
        emptyLayout = (LinearLayout) findViewById(R.id.history_emty);
        emptyBackground = (TextView) findViewById(R.id.histoy_emtybg);
        emptyText = (TextView) findViewById(R.id.history_emtyview);
        emptyText.setText(getResources().getString(R.string.view_record_no_record));
        // The empty-state text is the night text color by night and mid gray by day.
        emptyText.setTextColor(prefs.getBoolean("is_night", false)
                ? getResources().getColor(R.color.night_text_color) : Color.parseColor("#808080"));
        emptyBackground.setBackgroundResource(prefs.getBoolean("is_night", false)
                ? R.drawable.emtyview_night : R.drawable.emtyview_day);

        dayKeyFormatter = new DayKeyFormatter(this);
        clearButton = (Button) findViewById(R.id.clear_history);
        blockToggle = (ToggleButton) findViewById(R.id.block_history);
        blockLabel = (TextView) findViewById(R.id.blcokhistory_text);
        blockLabel.setText(getResources().getString(R.string.view_record_block_record));
        tabButtons = new Button[3];
        tabLists = new ListView[3];
        tabButtons[0] = (Button) findViewById(R.id.today_code);
        tabButtons[1] = (Button) findViewById(R.id.yesterday_code);
        tabButtons[2] = (Button) findViewById(R.id.more_code);
        tabLists[0] = (ListView) findViewById(R.id.today_list);
        tabLists[1] = (ListView) findViewById(R.id.yesterday_list);
        tabLists[2] = (ListView) findViewById(R.id.more_list);
        // All three arrays have length 3 and share the index order today, yesterday, earlier.
        for (int i = 0; i < tabButtons.length; i++) {
            tabButtons[i].setText(getResources().getString(dayLabelIds[i]));
            tabButtons[i].setTextSize(20);
            tabButtons[i].setTextColor(prefs.getBoolean("is_night", false)
                    ? getResources().getColor(R.color.night_text_color) : Color.BLACK);
            tabLists[i].setCacheColorHint(prefs.getBoolean("is_night", false) ? Color.parseColor("#363636") : Color.WHITE);
            // Night dividers use color 0, fully transparent, and day dividers are white; both are
            // 10 px tall.
            tabLists[i].setDivider(new ColorDrawable(prefs.getBoolean("is_night", false) ? 0 : Color.WHITE));
            tabLists[i].setDividerHeight(10);
        }

        tabButtons[0].setOnClickListener(new TodayListToggleListener(this));
        tabButtons[1].setOnClickListener(new YesterdayListToggleListener(this));
        tabButtons[2].setOnClickListener(new OlderListToggleListener(this));

        // HistoryLoadTask is started only after all three tab buttons have their listeners
        // attached.
        new HistoryLoadTask(this, this).execute(new String[]{"start"});

        clearButton.setText(getResources().getString(R.string.view_record_clear));
        clearButton.setOnClickListener(new ClearHistoryClickListener(this));
        blockToggle.setTextOn("");
        blockToggle.setTextOff("");
        // block_history defaults to false, so history is recorded until the switch is turned on.
        blockToggle.setChecked(getSharedPreferences("block_history", MODE_PRIVATE).getBoolean("block_history", false));
        int checkbuttonBg = getSharedPreferences("block_history", MODE_PRIVATE).getBoolean("block_history", false)
                ? R.drawable.toggle_checked : R.drawable.toggle_uncheck;
        blockToggle.setBackgroundResource(checkbuttonBg);
        // The listener is attached last, so restoring the saved state with setChecked does not
        // fire it.
        blockToggle.setOnCheckedChangeListener(new BlockHistoryCheckListener(this));
    }


    /**
     * Looks up its own views, so it can run before initViews has assigned them.
     */
    private void applyNightTheme() {
        prefs = getSharedPreferences("is_night", MODE_PRIVATE);
        historyLayout = (RelativeLayout) findViewById(R.id.history_layout);
        toolbarLayout = (RelativeLayout) findViewById(R.id.history_toolbar);
        clearButton = (Button) findViewById(R.id.clear_history);
        blockHeaderText = (TextView) findViewById(R.id.blcokhistory_text);
        if (prefs.getBoolean("is_night", false)) {
            toolbarLayout.setBackgroundResource(R.drawable.toolbar_night);
            historyLayout.setBackgroundColor(Color.parseColor("#363636"));
            clearButton.setTextColor(getResources().getColor(R.color.night_text_color));
            blockHeaderText.setTextColor(getResources().getColor(R.color.night_text_color));
        } else {
            historyLayout.setBackgroundColor(Color.WHITE);
            toolbarLayout.setBackgroundResource(R.drawable.toolbar_white);
            clearButton.setTextColor(Color.parseColor("#000000"));
            blockHeaderText.setTextColor(Color.parseColor("#000000"));
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        // The database helper is created before initViews starts HistoryLoadTask.
        historyManager = new BrowserDatabase(this);
        helper = new ToastLogger(this);
        applyNightTheme();
        initViews();
    }
}
