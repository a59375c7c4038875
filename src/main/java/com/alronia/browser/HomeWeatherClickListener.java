/*
 * Click listener on the home page's weather strip that starts WeatherReportActivity for a result
 * through the browser activity, so the result comes back to the browser under request code 7.
 */
package com.alronia.browser;

import android.content.Intent;
import android.view.View;

/**
 * Opens the weather report from the home page's weather strip. Request code 7 makes the browser
 * query the weather of every home page again on return.
 */
class HomeWeatherClickListener implements View.OnClickListener {
    final Homepage homepage;

    HomeWeatherClickListener(Homepage homepage) {
        this.homepage = homepage;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.homepage.browser.startActivityForResult(new Intent(this.homepage.browser, WeatherReportActivity.class), 7);
    }
}
