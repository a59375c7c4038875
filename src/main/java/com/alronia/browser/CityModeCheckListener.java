/*
 * Keeps the auto and manual location checkboxes exclusive, and syncs CityPickerDialog.autoMode and
 * the city field's visibility with whichever box gets checked.
 */
package com.alronia.browser;

import android.view.View;
import android.widget.CompoundButton;

class CityModeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final CityPickerDialog owner;

    CityModeCheckListener(CityPickerDialog cityPickerDialog) {
        owner = cityPickerDialog;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId()) {
            case R.id.homepage_select_city_automode:
                if (isChecked) {
                    owner.autoMode = true;
                    owner.cityEdit.setVisibility(View.GONE);
                    // Unchecking the other box calls this listener again with isChecked false,
                    // which changes nothing, so the calls stop there.
                    owner.enterModeBox.setChecked(!isChecked);
                }
                break;
            case R.id.homepage_select_city_entermode:
                if (isChecked) {
                    owner.autoMode = false;
                    owner.cityEdit.setVisibility(View.VISIBLE);
                    owner.autoModeBox.setChecked(!isChecked);
                }
        }
    }
}
