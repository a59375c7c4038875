/*
 * Handles the city dialog's confirm and cancel buttons: confirm stores the location mode and then
 * either loads weather for city or starts an automatic lookup, and cancel only dismisses.
 */
package com.alronia.browser;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

class CityDialogClickListener implements View.OnClickListener {
    final CityPickerDialog owner;

    CityDialogClickListener(CityPickerDialog cityPickerDialog) {
        owner = cityPickerDialog;
    }

    public void onClick(View view) {
        SharedPreferences.Editor edit;
        switch (view.getId()) {
            case R.id.homepage_select_city_confirm:
                if (!owner.autoMode) {
                    // Without a city, a toast is shown and the dialog stays open.
                    if (owner.city == null) {
                        owner.toaster.showToast(owner.resources.getString(R.string.select_city_city_enabled));
                        return;
                    }
                    edit = owner.context.getSharedPreferences("weather_info", Context.MODE_PRIVATE).edit();
                    edit.putString("city", owner.city);
                    edit.commit();
                    // owner.prefs is the LOCATION_MODE store opened in showDialog, so the dialog
                    // must have been shown before a click.
                    edit = owner.prefs.edit();
                    edit.putBoolean("auto", owner.autoMode);
                    edit.commit();
                    owner.owner.loadWeather(owner.city);
                    owner.dialog.dismiss();
                    return;
                }
                edit = owner.prefs.edit();
                edit.putBoolean("auto", owner.autoMode);
                edit.commit();
                // Auto mode saves the flag and starts the background lookup; the weather is loaded
                // later by that lookup's callback.
                owner.fetchCity();
                owner.dialog.dismiss();
                break;
            case R.id.homepage_select_city_cancle:
                owner.dialog.dismiss();
            default:
                break;
        }
    }
}
