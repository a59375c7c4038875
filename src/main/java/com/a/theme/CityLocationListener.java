/*
 * Handles location results for a LocationHelper. A result of type 161 that has an address gets its
 * city parsed, stored on the helper and passed to the helper's callback. Any other result is
 * logged, and it is reported as null only while a network is available.
 */
package com.a.theme;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.d;

class CityLocationListener implements d {
    final LocationHelper owner;

    CityLocationListener(LocationHelper owner) {
        this.owner = owner;
    }

    @Override
    public void a(BDLocation bDLocation) {
        // A null result is ignored, so the callback receives nothing for it.
        if (bDLocation != null) {
            int locType = bDLocation.e();
            String address = bDLocation.h();
            if (locType != 161 || address == null) {
                Log.i("LocationUtils", "city is null");
                if (com.app.network.NetworkChecker.isNetworkAvailable(this.owner.context)) {
                    this.owner.callback.onCityResolved(null);
                    this.owner.locationClient.e();
                }
                return;
            }
            this.owner.city = this.owner.parseCity(address);
            this.owner.callback.onCityResolved(this.owner.city);
            this.owner.locationClient.e();
        }
    }

    @Override
    public void b(BDLocation bDLocation) {
    }
}
