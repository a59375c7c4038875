/*
 * Receives the city found by LocationHelper; a null city falls back to the saved one. After
 * querying the weather it quits the loader's Looper, which lets Looper.loop in WeatherLoader.run
 * return and the worker thread end.
 */
package com.alronia.browser;

import android.content.Context;
import com.a.theme.CityCallback;

class WeatherLocationCallback implements CityCallback {
    final WeatherLoader weatherLoader;

    WeatherLocationCallback(WeatherLoader weatherLoader) {
        this.weatherLoader = weatherLoader;
    }

    @Override // com.a.theme.CityCallback
    public void onCityResolved(String city) {
        this.weatherLoader.homepage.city = city;
        if (this.weatherLoader.homepage.city == null) {
            this.weatherLoader.homepage.city = this.weatherLoader.homepage.context.getSharedPreferences("weather_info", Context.MODE_PRIVATE).getString("city", "");
        }
        this.weatherLoader.homepage.queryWeather(this.weatherLoader.homepage.city);
        this.weatherLoader.looper.quit();
    }
}
