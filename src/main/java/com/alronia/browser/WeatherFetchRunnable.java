package com.alronia.browser;

import android.os.Looper;

class WeatherFetchRunnable implements Runnable {
    final WeatherReportActivity owner;
    private final String city;

    WeatherFetchRunnable(WeatherReportActivity weatherReportActivity, String city) {
        owner = weatherReportActivity;
        this.city = city;
    }

    /**
     * Runs on its own thread. The looper is quit once the result is sent, so loop() returns and
     * the thread ends.
     */
    public void run() {
        Looper.prepare();
        // The result is stored in a shared field before message 200 is sent, and the handler reads
        // that field.
        owner.weatherResult = owner.weatherHelper.queryWeather(city);
        owner.handler.sendEmptyMessage(200);
        Looper.myLooper().quit();
        Looper.loop();
    }
}
