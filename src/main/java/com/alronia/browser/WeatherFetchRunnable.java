package com.alronia.browser;

import android.os.Looper;

class WeatherFetchRunnable implements Runnable {
    final WeatherReportActivity owner;
    private final String city;

    WeatherFetchRunnable(WeatherReportActivity weatherReportActivity, String str) {
        owner = weatherReportActivity;
        city = str;
    }

    /**
     * Runs on its own thread. loop() blocks, so the thread stays alive until its looper is quit.
     */
    public void run() {
        Looper.prepare();
        // The result is stored in a shared field before message 200 is sent, and the handler reads
        // that field.
        owner.weatherIcons = owner.weatherHelper.queryWeather(city);
        owner.handler.sendEmptyMessage(200);
        Looper.loop();
    }
}
