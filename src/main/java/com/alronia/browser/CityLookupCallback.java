/*
 * Receives the automatically resolved city, falls back to the city saved in weather_info (empty if
 * none) when it is null, loads weather for it and quits the lookup thread's looper.
 */
package com.alronia.browser;

import android.content.Context;

import com.a.theme.CityCallback;

class CityLookupCallback implements CityCallback {
    final CityLookupRunnable owner;

    CityLookupCallback(CityLookupRunnable cityLookupRunnable) {
        owner = cityLookupRunnable;
    }

    public void onCityResolved(String city) {
        owner.owner.city = city;
        if (owner.owner.city == null) {
            owner.owner.city = owner.owner.context.getSharedPreferences("weather_info", Context.MODE_PRIVATE).getString("city", "");
        }
        owner.owner.owner.loadWeather(owner.owner.city);
        owner.looper.quit();
    }
}
