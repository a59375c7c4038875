/*
 * Receives the city a lookup resolved, or null when a result carried none.
 */
package com.a.theme;

public interface CityCallback {
    void onCityResolved(String city);
}
