/*
 * Answers two questions from the system ConnectivityManager. A static check, usable with any
 * context, tells whether an active network is connected and available. updateNetworkState tells
 * whether the active network is mobile data and keeps that answer and the network info in fields.
 */
package com.app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {
    private Context context;
    private ConnectivityManager cm;
    private boolean connected;
    private NetworkInfo ni;

    public NetworkChecker(Context context) {
        this.context = context;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // A network that exists but is not yet connected counts as unavailable, so true needs
            // the service, an active network, a connection and availability together.
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                return activeNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    // Returns true only when the active network is mobile data (type 0); Wi-Fi (type 1) gives false.
    public boolean updateNetworkState() {
        this.cm = (ConnectivityManager) this.context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        this.ni = this.cm.getActiveNetworkInfo();
        if (this.ni != null) {
            if (this.ni.getType() == ConnectivityManager.TYPE_WIFI) {
                this.connected = false;
            } else if (this.ni.getType() == ConnectivityManager.TYPE_MOBILE) {
                this.connected = true;
            } else {
                // Types other than Wi-Fi and mobile also give false, as does having no active
                // network.
                this.connected = false;
            }
        } else {
            this.connected = false;
        }
        return this.connected;
    }
}
