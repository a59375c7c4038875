/*
 * Finds the device's city through a location client. getCity builds a fresh client on each call,
 * passes it a CityLocationListener bound to this helper, applies configureOptions and calls
 * requestLocation; the listener then fills city and calls callback. setCallback must come before
 * getCity, because the listener calls callback directly.
 */
package com.a.theme;

import android.content.Context;

import com.baidu.location.d;
import com.baidu.location.j;
import com.baidu.location.n;

public class LocationHelper {
    /**
     * These package-private fields are shared with CityLocationListener, which reads callback,
     * context and locationClient and writes city.
     */
    String city;
    CityCallback callback;
    Context context;
    j locationClient;
    private n locationOption;
    private d locationListener;
    private final String TAG = "LocationUtils";

    public LocationHelper(Context context) {
        this.context = context;
    }

    // Extracts the city name from a Chinese address string.
    String parseCity(String str) {
        // Cases are tried in order: 北京市 with 区 gives the text between the first 市 and 区; any 县
        // gives the text between the first 市 and 县; a single 市 gives the text after 省 if present,
        // else the text before 市; two or more 市 give the text between the first and the last. For
        // example, 甲省乙市丙区 gives 乙.
        return str.contains("北京市") && str.contains("区") ? str.substring(str.indexOf("市") + 1, str.indexOf("区")) : str.contains("县") ? str.substring(str.indexOf("市") + 1, str.indexOf("县")) : str.indexOf("市") == str.lastIndexOf("市") ? str.contains("省") ? str.substring(str.indexOf("省") + 1, str.indexOf("市")) : str.contains("市") ? str.substring(0, str.indexOf("市")) : null : str.substring(str.indexOf("市") + 1, str.lastIndexOf("市"));
    }

    private void configureOptions() {
        this.locationOption = new n();
        this.locationOption.a(true);
        this.locationOption.b("all");
        this.locationOption.a("bd09ll");
        this.locationOption.b(5000);
        this.locationOption.a(86400000);
        this.locationOption.c(true);
        this.locationOption.c(5);
        this.locationOption.a(1000.0f);
        this.locationOption.b(true);
        this.locationClient.a(this.locationOption);
    }

    private void requestLocation() {
        if (!this.locationClient.c()) {
            this.locationClient.d();
        } else {
            this.locationClient.b();
        }
    }

    public String getCity() {
        this.locationClient = new j(this.context);
        this.locationListener = new CityLocationListener(this);
        this.locationClient.b(this.locationListener);
        configureOptions();
        requestLocation();
        return this.city;
    }

    public void setCallback(CityCallback cityCallback) {
        this.callback = cityCallback;
    }
}
