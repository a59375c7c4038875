package com.alronia.browser;

import android.os.Looper;

import com.a.theme.LocationHelper;

class CityLookupRunnable implements Runnable {
    final CityPickerDialog owner;
    Looper looper;

    CityLookupRunnable(CityPickerDialog cityPickerDialog) {
        owner = cityPickerDialog;
    }

    /**
     * A looper is prepared before LocationHelper is created. loop() blocks, keeping this thread
     * alive after the lookup starts, until CityLookupCallback quits it.
     */
    public void run() {
        Looper.prepare();
        looper = Looper.myLooper();
        owner.cityFetcher = new LocationHelper(owner.context);
        owner.cityFetcher.getCity();
        owner.cityFetcher.setCallback(new CityLookupCallback(this));
        Looper.loop();
    }
}
