/*
 * Looks up the Linux user id the system gave this app's own package, and returns 0 when the
 * package manager cannot find the package name.
 */
package com.app.network;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUidResolver {
    private Context context;

    public AppUidResolver(Context context) {
        this.context = context;
    }

    public int getAppUid() {
        try {
            return this.context.getPackageManager().getApplicationInfo(this.context.getPackageName(), PackageManager.GET_ACTIVITIES).uid;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
