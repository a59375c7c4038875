/*
 * Writes the browser's screenshot bitmap as a PNG into the download folder and reports the outcome
 * to screenshotHandler. On success it sends 101 and leaves the file path in pendingUrl; on any
 * exception it sends 202. After a successful write, the bitmap is recycled and its references are
 * cleared.
 */
package com.alronia.browser;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

class ScreenshotSaveRunnable implements Runnable {

    ScreenshotSaveRunnable(EvieBrowser evieBrowser) {
        browser = evieBrowser;
    }

    @Override
    public void run() {
        try {
            // The path is read from settings on every run, falling back to defaultDownloadPath,
            // and is also stored back into browser.downloadPath.
            browser.downloadPath = browser.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("download_path", browser.defaultDownloadPath);
            File filestorage = new File(browser.downloadPath);
            // The file name is HTML_ followed by the current time in milliseconds and .png.
            String picture_name = (new StringBuilder()).append(browser.downloadPath).append("/HTML_").append((new Date()).getTime()).append(".png").toString();
            File picture = new File(picture_name);
            if (!filestorage.exists())
                filestorage.mkdirs();
            if (!picture.exists())
                picture.createNewFile();
            FileOutputStream fos = new FileOutputStream(picture);
            if (fos != null) {
                browser.screenshotBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
                if (browser.screenshotBitmap != null && !browser.screenshotBitmap.isRecycled()) {
                    browser.screenshotBitmap.recycle();
                    browser.screenshotBitmap = null;
                    browser.screenshotPicture = null;
                }
                // pendingUrl is set before 101 is sent because CropResultHandler reads it to show
                // the save prompt.
                browser.pendingUrl = picture_name;
                browser.screenshotHandler.sendEmptyMessage(101);
            }
        } catch (Exception e) {
            browser.screenshotHandler.sendEmptyMessage(202);
        }
    }
    
    final EvieBrowser browser;
}
