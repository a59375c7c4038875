/*
 * Stand-in for the Baidu location SDK's location client (obfuscated names kept); there is no
 * location service here. The address is taken from the system property baidu.location.address:
 * set, it is reported as a network fix (type 161); unset or empty, a failed fix (type 167)
 * without address is reported. The result goes to the registered listener on start and on each
 * request, through the looper of the thread that made the client (the main looper if that
 * thread has none), never from within the call itself.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class j {
    private final Handler handler;
    private d listener;
    private n option;
    private boolean started;

    public j(Context context) {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : context.getMainLooper());
    }

    /** Registers the listener. */
    public void b(d listener) {
        this.listener = listener;
    }

    /** Sets the options. */
    public void a(n option) {
        this.option = option;
    }

    /** Whether the client is started. */
    public boolean c() {
        return started;
    }

    /** Starts the client; a first result follows. */
    public void d() {
        started = true;
        deliver();
    }

    /** Asks a started client for a new result. */
    public void b() {
        if (started) {
            deliver();
        }
    }

    /** Stops the client; results not yet delivered are dropped. */
    public void e() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    private void deliver() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started || listener == null) {
                    return;
                }
                String address = System.getProperty("baidu.location.address", "");
                listener.a(address.isEmpty() ? new BDLocation(167, null) : new BDLocation(161, address));
            }
        });
    }
}
