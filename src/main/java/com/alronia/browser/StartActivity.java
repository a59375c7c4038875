/*
 * Runs the splash screen. On creation it checks whether this app's uid has any traffic counted by
 * TrafficStats, applies the saved brightness, and copies the bundled collections database into the
 * database folder when it is absent. It then shows the name and version and posts
 * LaunchBrowserRunnable after 1.5 seconds. noTrafficStats is a package-visible static set by
 * checkTraffic on each creation.
 */
package com.alronia.browser;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.network.AppUidResolver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StartActivity extends Activity {

    /**
     * True when the uid showed no counted traffic at the last check; it stays until checkTraffic
     * runs again.
     */
    static boolean noTrafficStats = false;//系统启动

    private void setBrightness(int brightness) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = brightness / 255.0f;
        getWindow().setAttributes(lp);
    }

    /**
     * Copies in 1 KB chunks until read reports no more data, then closes both streams.
     */
    private void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int len;

        while ((len = input.read(buffer)) > 0) {
            output.write(buffer, 0, len);
        }
        input.close();
        output.close();
    }

    @Override
    public void finish() {
        super.finish();
    }

    private int readSystemBrightness() {
        ContentResolver contentResolver = this.getContentResolver();
        int defval = 0;
        try {
            defval = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (android.provider.Settings.SettingNotFoundException e) {
            // keep 0 when the system value is missing
        }
        return defval;
    }

    /**
     * The asset is copied only when the database file is missing, so an existing database is never
     * overwritten; parent folders are created first because FileOutputStream does not make them.
     */
    private void copyCollectionsDatabase() {
        try {
            String dbName = getDatabasePath("collections").getPath();
            new File(dbName).getParentFile().mkdirs();

            if (!(new File(dbName).exists())) {
                try (InputStream is = this.getBaseContext().getAssets().open("collections");
                        OutputStream os = new FileOutputStream(dbName)) {
                    copyStream(is, os);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A total of received plus sent bytes at or below zero, which includes TrafficStats returning
     * UNSUPPORTED (-1), resets the stored mobile and Wi-Fi totals to 0.
     */
    private boolean checkTraffic() {
        AppUidResolver helper = new AppUidResolver(this);
        int uid = helper.getAppUid();
        long received = TrafficStats.getUidRxBytes(uid);
        long sent = TrafficStats.getUidTxBytes(uid);
        if (received + sent <= 0) {
            noTrafficStats = true;
            SharedPreferences.Editor editor = getSharedPreferences("GPRSUSED", MODE_PRIVATE).edit();
            editor.putLong("MOBILEUSED", 0L);
            editor.putLong("WIFIUSED", 0L);
            // commit writes synchronously, so the reset is stored before onCreate continues.
            editor.commit();
        } else {
            noTrafficStats = false;
        }
        return noTrafficStats;
    }

    private void showSplashInfo() {
        TextView startView = (TextView) findViewById(R.id.mystart);
        TextView nameView = (TextView) findViewById(R.id.app_name);
        TextView versionView = (TextView) findViewById(R.id.myapp_version);
        TextView copyrightView = (TextView) findViewById(R.id.copyright);
        startView.setBackgroundResource(R.drawable.my_start_icon);
        nameView.setText("Qing 浏 览 器");
        copyrightView.setText(getResources().getString(R.string.splash_description));
        versionView.setText(getResources().getString(R.string.help_version) + getVersionName());
    }

    /**
     * Returns an empty string when the package lookup throws.
     */
    private String getVersionName() {
        String versionName = "";
        try {
            PackageManager packageManager = getPackageManager();
            String packageName = getPackageName();
            versionName = packageManager.getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            // keep the empty version name
        }
        return versionName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        checkTraffic();
        SharedPreferences prefs = getSharedPreferences("save_brightness", MODE_PRIVATE);
        // The saved slider value wins; otherwise the current system brightness is kept.
        int progress = prefs.getInt("seekbar_progress", readSystemBrightness());
        setBrightness(progress);
        copyCollectionsDatabase();
        showSplashInfo();
        // A Handler made on the main thread runs LaunchBrowserRunnable there after 1500 ms.
        new Handler().postDelayed(new LaunchBrowserRunnable(this), 1500);
    }
}
