/*
 * Writes a message to the Android log at a numeric level, or shows it to the user as a long toast.
 * The toast uses the context given at construction.
 */
package com.a.theme;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class ToastLogger {
    private Context context;

    public ToastLogger() {
    }

    public ToastLogger(Context context) {
        this.context = context;
    }

    public void logByLevel(int level, String tag, String msg) {
        // Levels 0 to 4 map to verbose, debug, info, warn and error; any other level logs nothing.
        switch (level) {
            case 0:
                Log.v(tag, msg);
                break;
            case 1:
                Log.d(tag, msg);
                break;
            case 2:
                Log.i(tag, msg);
                break;
            case 3:
                Log.w(tag, msg);
                break;
            case 4:
                Log.e(tag, msg);
                break;
        }
    }

    public void showToast(String message) {
        Toast.makeText(this.context, message, Toast.LENGTH_LONG).show();
    }
}
