/*
 * Closes the long-press popup and asks the browser to crop from the pressed web view.
 */
package com.alronia.browser;

import android.view.View;

class CropImageClickListener implements View.OnClickListener{
    final WebViewLongClickListener longPressListener;

    CropImageClickListener(WebViewLongClickListener webViewLongClickListener) {
        this.longPressListener = webViewLongClickListener;
    }

    public void onClick(View view) {
        this.longPressListener.browser.popupWindow.dismiss();
        try{
            this.longPressListener.browser.startCrop(this.longPressListener.webView);
        }catch(Exception e){
            // Any failure in startCrop releases the shared static cropBitmap and clears it, so the
            // next crop starts without a stale bitmap.
            if(EvieBrowser.cropBitmap!=null&&!EvieBrowser.cropBitmap.isRecycled()){
                EvieBrowser.cropBitmap.recycle();
                EvieBrowser.cropBitmap=null;
            }
        }
    }
}
