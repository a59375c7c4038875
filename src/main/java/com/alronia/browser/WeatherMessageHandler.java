/*
 * Handles message 200, which queryWeather posts after storing weatherResult, on the thread that
 * created the Homepage handler. It fills the five weather fields, updates the location, icon, info
 * and temperature views, and saves the merged values; with no result it shows the saved weather
 * instead. Every message returns false, and other message codes are ignored.
 */
package com.alronia.browser;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

class WeatherMessageHandler implements Handler.Callback {
    final Homepage homepage;

    WeatherMessageHandler(Homepage homepage) {
        this.homepage = homepage;
    }

    @Override // android.os.Handler.Callback
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 200:
                // Missing values fall back to the last saved weather
                if (this.homepage.weatherResult != null) {
                    this.homepage.weather = this.homepage.weatherResult.get("weather") == null ? this.homepage.browser.getSharedPreferences("weather_info", Context.MODE_PRIVATE).getString("weather", "") : (String) this.homepage.weatherResult.get("weather");
                    this.homepage.wind = this.homepage.weatherResult.get("wind") == null ? this.homepage.browser.getSharedPreferences("weather_info", Context.MODE_PRIVATE).getString("wind", "") : (String) this.homepage.weatherResult.get("wind");
                    this.homepage.date = this.homepage.weatherResult.get("date") == null ? this.homepage.browser.getSharedPreferences("weather_info", Context.MODE_PRIVATE).getString("date", "") : (String) this.homepage.weatherResult.get("date");
                    this.homepage.temperature = this.homepage.weatherResult.get("temperature") == null ? this.homepage.browser.getSharedPreferences("weather_info", Context.MODE_PRIVATE).getString("temperature", "") : (String) this.homepage.weatherResult.get("temperature");
                    this.homepage.city = this.homepage.weatherResult.get("city") == null ? this.homepage.browser.getSharedPreferences("weather_info", Context.MODE_PRIVATE).getString("city", "") : (String) this.homepage.weatherResult.get("city");
                    this.homepage.weatherLocation.setText(this.homepage.city);
                    this.homepage.updateWeatherIcon(this.homepage.weather);
                    this.homepage.weatherInfoText.setText(this.homepage.weather + "  " + this.homepage.wind);
                    // When the date text contains the weather_nowtime string, the temperature is
                    // cut from it: for "now：25℃" the text is "25℃"; otherwise the temperature
                    // field is shown.
                    if (this.homepage.date.contains(this.homepage.browser.resources.getString(R.string.weather_nowtime))) {
                        this.homepage.weatherTemperature.setText(this.homepage.date.substring(this.homepage.date.lastIndexOf("：") + 1, this.homepage.date.lastIndexOf("℃") + 1));
                    } else {
                        this.homepage.weatherTemperature.setText(this.homepage.temperature);
                    }
                    // The merged values, including any that came from the fallbacks, are saved so
                    // a later restoreWeather shows this result.
                    this.homepage.saveWeather();
                    return false;
                }
                // A null result, such as a failed query, shows the last saved weather instead.
                this.homepage.restoreWeather();
                return false;
            default:
                return false;
        }
    }
}
