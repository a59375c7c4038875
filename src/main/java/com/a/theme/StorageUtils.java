/*
 * Returns the path of the device's external storage directory as a plain string.
 */
package com.a.theme;

import android.os.Environment;

public class StorageUtils {
    public static String getSdCardPath() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().getPath();
        }
        return Environment.getExternalStorageDirectory().getPath();
    }
}
