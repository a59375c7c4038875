/*
 * Closes the AboutLicense screen given at construction when the view it is attached to is clicked.
 */
package com.alronia.browser;

import android.view.View;

class AboutLicenseClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        license.finish();
    }

    AboutLicenseClickListener(AboutLicense license) {
        this.license = license;
    }

    final AboutLicense license;
}
