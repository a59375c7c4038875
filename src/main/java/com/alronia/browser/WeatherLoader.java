package com.alronia.browser;

import android.content.Context;
import android.os.Looper;

import com.a.theme.LocationHelper;

/**
 * Worker that resolves a city, either automatically or from preferences, and then fetches its
 * weather.
 */
class WeatherLoader implements Runnable {
    final Homepage homepage;
    Looper looper;

    WeatherLoader(Homepage homepage) {
        this.homepage = homepage;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Gives this worker thread a message queue. loop() then blocks, keeping the thread alive
        // after the setup calls return, until the weather has been queried.
        Looper.prepare();
        this.looper = Looper.myLooper();
        if (this.homepage.autoLocation) {
            this.homepage.locator = new LocationHelper(this.homepage.context);
            this.homepage.locator.getCity();
            this.homepage.locator.setCallback(new WeatherLocationCallback(this));
        } else {
            // Manual mode queries the saved city, or "" if none is stored.
            this.homepage.city = this.homepage.browser.getSharedPreferences("weather_info", Context.MODE_PRIVATE).getString("city", "");
            this.homepage.queryWeather(this.homepage.city);
            this.looper.quit();
        }
        Looper.loop();
    }
}
