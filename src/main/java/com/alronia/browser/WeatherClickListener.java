/*
 * Dispatches the weather screen's buttons: location opens a new CityPickerDialog with the current
 * night flag and city, update reloads weather for the current city and starts the refresh
 * animation, and back finishes with result code 7.
 */
package com.alronia.browser;

import android.view.View;

class WeatherClickListener implements View.OnClickListener {
    final WeatherReportActivity owner;

    WeatherClickListener(WeatherReportActivity weatherReportActivity) {
        owner = weatherReportActivity;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.weather_report_location:
                owner.cityPicker = new CityPickerDialog(owner, owner);
                owner.cityPicker.showDialog(owner.isNight, owner.city);
                break;
            case R.id.weather_report_update:
                owner.loadWeather(owner.city);
                owner.updateIcon.startAnimation(owner.refreshAnimation);
                break;
            case R.id.weather_report_backtomain:
                owner.setResult(7);
                owner.finish();
                break;
        }
    }
}
