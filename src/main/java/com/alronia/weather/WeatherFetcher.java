/*
 * Fetches a city's weather over HTTP, parses the JSON answer and returns today's fields as a map.
 * It also keeps per-day lists of date, weather and temperature in fields for the getters. Nothing
 * is carried across calls, since each query replaces or clears those lists. The fields are
 * unsynchronized, so one instance should not be queried and read from different threads at once.
 */
package com.alronia.weather;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks the weather service for a city's weather. The service address is the system property
 * weather.service.url; the city goes along as the query parameter "city". The answer is one JSON
 * object: {"city": ..., "days": [{"date", "weather", "wind", "temperature"}, ...]}, today first,
 * where today's date also carries the current temperature ("实时：N℃").
 */
public class WeatherFetcher {
    private List<String> forecastDates;
    private List<String> forecastWeathers;
    private List<String> forecastTemperatures;

    public WeatherFetcher() {
    }

    /**
     * Blocks on the network, so it must run off the UI thread. Returns today's weather under the
     * keys weather, wind, date, temperature and city, and keeps the forecast for the getters; on
     * any failure it returns null and the forecast is cleared.
     */
    public Map<String, String> queryWeather(String city) {
        // Clearing before the request is what makes the getters return null after any failure
        // below.
        forecastDates = null;
        forecastWeathers = null;
        forecastTemperatures = null;
        HttpURLConnection connection = null;
        try {
            // The city is URL-encoded, so "San Jose" is sent as "San+Jose".
            URL url = new URL(System.getProperty("weather.service.url", "http://127.0.0.1:8089/weather")
                    + "?city=" + URLEncoder.encode(city, "UTF-8"));
            connection = (HttpURLConnection) url.openConnection();
            // Both timeouts are 10 seconds; going over either one throws, and the call returns
            // null.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any final status other than 200 counts as a failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                body.write(buffer, 0, count);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the response declares.
            JSONObject answer = new JSONObject(body.toString("UTF-8"));
            // An answer without days (e.g. an unknown city) throws here and counts as a failure.
            JSONArray days = answer.getJSONArray("days");
            // An empty days array throws here, so today is always index 0 of a non-empty list.
            JSONObject today = days.getJSONObject(0);
            List<String> dates = new ArrayList<String>();
            List<String> weathers = new ArrayList<String>();
            List<String> temperatures = new ArrayList<String>();
            // Each day must have date, weather and temperature; one missing key fails the whole
            // call.
            for (int i = 0; i < days.length(); i++) {
                JSONObject day = days.getJSONObject(i);
                dates.add(day.getString("date"));
                weathers.add(day.getString("weather"));
                temperatures.add(day.getString("temperature"));
            }
            Map<String, String> result = new HashMap<String, String>();
            result.put("city", answer.getString("city"));
            result.put("weather", today.getString("weather"));
            // wind is read only for today.
            result.put("wind", today.getString("wind"));
            result.put("date", today.getString("date"));
            result.put("temperature", today.getString("temperature"));
            // Set only after all parsing succeeds, so the getters never see a partial forecast.
            forecastDates = dates;
            forecastWeathers = weathers;
            forecastTemperatures = temperatures;
            return result;
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                // Runs on every path, including the early return on a bad status.
                connection.disconnect();
            }
        }
    }

    /** Day labels of the last answer, today first. */
    public List<String> getForecastDates() {
        return forecastDates;
    }

    /** Weather text of each day of the last answer. */
    public List<String> getForecastWeathers() {
        return forecastWeathers;
    }

    /** Temperature text of each day of the last answer. */
    public List<String> getForecastTemperatures() {
        return forecastTemperatures;
    }
}
