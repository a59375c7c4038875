/*
 * Receives speech results for one web view and inserts the top result into whichever input or
 * textarea has focus, by running JavaScript in that view. When nothing was recognized it shows a
 * toast.
 */
package com.alronia.browser;

import android.os.Bundle;

import com.baidu.voicerecognition.android.a.e;
import com.alronia.browser.local.CustomWebView;

import java.util.ArrayList;

class SpeechResultCallback implements e {
    /**
     * This is the view captured when the speaker button was pressed, so text goes there even if
     * the tab changes later.
     */
    private final CustomWebView webView;

    final WebEditClickListener outer;

    SpeechResultCallback(WebEditClickListener webEditClickListener, CustomWebView customWebView) {
        this.outer = webEditClickListener;
        this.webView = customWebView;
    }

    @Override
    public void a(Bundle results) {
        String bestResult = null;
        ArrayList nbest = null;
        if (results != null)
            nbest = results.getStringArrayList("results_recognition");
        // A null bundle and an empty or absent results_recognition list both fall through to the
        // toast.
        if (nbest != null && nbest.size() > 0) {
            bestResult = nbest.get(0).toString();
            bestResult = this.outer.browser.parseJsonResult(bestResult);
            // An empty result after parseJsonResult inserts nothing and shows no toast.
            if(!bestResult.equals("")) {
                // Keep the recognized text inside the JavaScript string literal
                String escaped = bestResult.replace("\\", "\\\\").replace("'", "\\'")
                        .replace("\n", "\\n").replace("\r", "\\r");
                // Text goes in at selectionStart: with value "ab", caret at 1 and text "X", the
                // field becomes "aXb". Any selected text is kept, not replaced.
                this.webView.loadUrl("javascript:var inputs=document.getElementsByTagName('input');for(var i=0;i<inputs.length;i++){if(inputs[i]==document.activeElement){var starts=inputs[i].value.substring(0,inputs[i].selectionStart);var afters=inputs[i].value.substring(inputs[i].selectionStart);inputs[i].value=starts+'"+escaped+"'+afters;}}");
                this.webView.loadUrl("javascript:var textareas=document.getElementsByTagName('textarea');for(var i=0;i<textareas.length;i++){if(textareas[i]==document.activeElement){var starts=textareas[i].value.substring(0,textareas[i].selectionStart);var afters=textareas[i].value.substring(textareas[i].selectionStart);textareas[i].value=starts+'"+escaped+"'+afters;}}");
            }
        } else {
            this.outer.browser.toaster.showToast(this.outer.browser.resources.getString(R.string.cannot_recognize));
        }
    }
}
