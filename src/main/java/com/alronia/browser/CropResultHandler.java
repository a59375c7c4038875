/*
 * Handles the result messages of a screenshot capture. Code 101 opens the save prompt for the path
 * held in pendingUrl, and code 202 shows a crop-failed toast.
 */
package com.alronia.browser;

import android.os.Handler;
import android.os.Message;

class CropResultHandler implements Handler.Callback {
    CropResultHandler(EvieBrowser evieBrowser) {
        browser = evieBrowser;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The capture overlay is dismissed for every message, including unknown codes.
        browser.captureHelper.dismiss();
        switch (msg.what) {
        case 101:   // 截图完成,弹出提示框
            browser.showSavePicturePopup(browser.pendingUrl);
            break;

        case 202:   // 截屏操作中异常或出错
            browser.toaster.showToast(browser.resources
                    .getString(R.string.crop_failed));
            break;
        default:
            break;
        }

        // Returning false means the Handler's own handleMessage still runs after this callback.
        return false;
    }

    final EvieBrowser browser;
}
