/*
 * Handles the web edit buttons for the current web view. Two buttons move the caret one place left
 * or right in the focused input or textarea through JavaScript, and the speaker button wires a
 * SpeechResultCallback into the browser's voice helper.
 */
package com.alronia.browser;

import android.view.View;

import com.alronia.browser.local.CustomWebView;

class WebEditClickListener implements View.OnClickListener{
    final EvieBrowser browser;

    WebEditClickListener(EvieBrowser evieBrowser) {
        this.browser = evieBrowser;
    }

    public void onClick(View view) {
        CustomWebView webView = this.browser.getCurrentWebView();
        switch (view.getId()) {
            case R.id.web_edittext_last_point:
                // Inputs and textareas need separate scripts. Setting the range with equal start
                // and end collapses any selection to a caret one place before its start.
                webView.loadUrl("javascript:var inputs=document.getElementsByTagName('input');for(var i=0;i<inputs.length;i++){if(inputs[i]==document.activeElement){inputs[i].setSelectionRange(inputs[i].selectionStart-1,inputs[i].selectionStart-1);}}");
                webView.loadUrl("javascript:var textareas=document.getElementsByTagName('textarea');for(var i=0;i<textareas.length;i++){if(textareas[i]==document.activeElement){textareas[i].setSelectionRange(textareas[i].selectionStart-1,textareas[i].selectionStart-1);}}");
                break;
            case R.id.web_edittext_next_point:
                // Same as above, but one place after the selection start.
                webView.loadUrl("javascript:var inputs=document.getElementsByTagName('input');for(var i=0;i<inputs.length;i++){if(inputs[i]==document.activeElement){inputs[i].setSelectionRange(inputs[i].selectionStart+1,inputs[i].selectionStart+1);}}");
                webView.loadUrl("javascript:var textareas=document.getElementsByTagName('textarea');for(var i=0;i<textareas.length;i++){if(textareas[i]==document.activeElement){textareas[i].setSelectionRange(textareas[i].selectionStart+1,textareas[i].selectionStart+1);}}");
                break;
            case R.id.web_edittext_speaker:
                // The callback is stored on the browser and handed to voiceHelper before the
                // no-argument call, and it keeps this web view.
                this.browser.voiceRecognizer = new SpeechResultCallback(this,webView);
                this.browser.voiceHelper.a(this.browser.voiceRecognizer);
                this.browser.voiceHelper.a();
                break;
            default:break;
        }
    }
}
