/*
 * Updates WeatherReportActivity after a weather fetch. On message 200 it takes the fetched values,
 * or the previously saved ones when the fetch returned null, and shows the current conditions. It
 * builds the forecast grid when all three forecast lists are present. It then writes the shown
 * values back to weatherPrefs so that a later failed fetch can reuse them.
 */
package com.alronia.browser;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.app.network.NetworkChecker;

class WeatherMessageCallback implements Handler.Callback {
    final WeatherReportActivity owner;

    WeatherMessageCallback(WeatherReportActivity weatherReportActivity) {
        owner = weatherReportActivity;
    }

    public boolean handleMessage(Message message) {
        switch (message.what) {
            // 200 is the code WeatherFetchRunnable sends once queryWeather has returned.
            case 200:
                // A null fetch result falls back to the values saved below, with empty strings by
                // default. The keys must match the save further down.
                if (owner.weatherResult != null) {
                    owner.lastWeather = (String) owner.weatherResult.get("weather");
                    owner.date = (String) owner.weatherResult.get("date");
                    owner.wind = (String) owner.weatherResult.get("wind");
                    owner.temperature = (String) owner.weatherResult.get("temperature");
                    owner.city = (String) owner.weatherResult.get("city");
                } else {
                    owner.lastWeather = owner.weatherPrefs.getString("weather", "");
                    owner.date = owner.weatherPrefs.getString("date", "");
                    owner.wind = owner.weatherPrefs.getString("wind", "");
                    owner.temperature = owner.weatherPrefs.getString("temperature", "");
                    owner.city = owner.weatherPrefs.getString("city", "");
                }
                owner.setWeatherBackground(owner.weatherIcon, owner.lastWeather);
                // When date contains the now-time string, the temperature shown is cut from date,
                // from after the last full-width colon through the last ℃, so "…：25℃" shows "25℃";
                // otherwise the temperature field is shown.
                if (owner.date.contains(owner.resources.getString(R.string.weather_nowtime))) {
                    owner.temperatureText.setText(owner.date.substring(owner.date.lastIndexOf("：") + 1, owner.date.lastIndexOf("℃") + 1));
                } else {
                    owner.temperatureText.setText(owner.temperature);
                }
                owner.weatherText.setText(owner.lastWeather);
                owner.windText.setText(owner.wind);
                owner.locationButton.setText(owner.city);
                // The forecast lists are read from weatherHelper after queryWeather has run,
                // whether or not it returned a result.
                owner.forecastDates = owner.weatherHelper.getForecastDates();
                owner.forecastTemperatures = owner.weatherHelper.getForecastTemperatures();
                owner.forecastWeathers = owner.weatherHelper.getForecastWeathers();
                // If any forecast list is null, a toast tells network loss apart from an
                // unreachable weather service, and the grid keeps its earlier adapter.
                if (owner.forecastDates == null || owner.forecastTemperatures == null || owner.forecastWeathers == null) {
                    if (!NetworkChecker.isNetworkAvailable(owner)) {
                        owner.statusHelper.showToast(owner.resources.getString(R.string.network_unreachable));
                    } else {
                        owner.statusHelper.showToast(owner.resources.getString(R.string.weather_unreachable));
                    }
                } else {
                    owner.weatherAdapter = new WeatherAdapter(owner, owner, owner.forecastDates, owner.forecastWeathers, owner.forecastTemperatures);
                    owner.forecastList.setAdapter(owner.weatherAdapter);
                    // The grid is one row with a column per forecast, sized at 110 dp per column;
                    // 5 forecasts give 550 dp, converted to pixels by dpToPx.
                    int gridWidth = owner.displayHelper.dpToPx((owner.forecastWeathers.size() * 110));
                    owner.forecastList.setHorizontalSpacing(20);
                    owner.forecastList.setCacheColorHint(0);
                    owner.forecastList.setNumColumns(owner.forecastWeathers.size());
                    // The selector is a transparent ColorDrawable, so pressed items show no
                    // highlight.
                    owner.forecastList.setSelector(new ColorDrawable(0));
                    owner.forecastList.setColumnWidth(owner.displayHelper.dpToPx(90.0f));
                    owner.forecastList.setLayoutParams(new LinearLayout.LayoutParams(gridWidth, LinearLayout.LayoutParams.MATCH_PARENT));
                }
                // The values are saved even when they were just read from weatherPrefs, in which
                // case the same values are written back.
                owner.weatherPrefsEditor = owner.weatherPrefs.edit();
                owner.weatherPrefsEditor.putString("weather", owner.lastWeather);
                owner.weatherPrefsEditor.putString("temperature", owner.temperature);
                owner.weatherPrefsEditor.putString("city", owner.city);
                owner.weatherPrefsEditor.putString("date", owner.date);
                owner.weatherPrefsEditor.putString("wind", owner.wind);
                owner.weatherPrefsEditor.commit();
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
