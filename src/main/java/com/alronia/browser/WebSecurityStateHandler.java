/*
 * Updates the page security icon from message 200, whose data bundle carries an int under
 * webstate. 0 shows safe, 1 and 2 show a warning, and 3 shows danger and opens the security
 * warning. Any other value shows unknown.
 */
package com.alronia.browser;

import android.os.Handler;
import android.os.Message;

class WebSecurityStateHandler implements Handler.Callback {
    
    WebSecurityStateHandler(EvieBrowser evieBrowser) {
        browser = evieBrowser;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case 200:
            // A null bundle is logged at level 4, and the icon is left unchanged.
            if (msg.getData() == null) {
                browser.toaster.logByLevel(4, "websafe-api", "get state null");
                break;
            }
            // getInt returns 0 when the key is missing, which shows the safe icon.
            int state =  msg.getData().getInt("webstate");
            switch (state) {
            case 0:
                browser.webIcon.setBackgroundResource(R.drawable.web_security_safe);
                break;
            case 1:
                browser.webIcon.setBackgroundResource(R.drawable.web_security_warn);
                break;
            case 2:
                browser.webIcon.setBackgroundResource(R.drawable.web_security_warn);
                break;
            case 3:
                browser.webIcon.setBackgroundResource(R.drawable.web_security_danger);
                browser.showSecurityWarning();
                break;
            default:
                browser.webIcon.setBackgroundResource(R.drawable.web_security_unknown);
                break;
            }
            break;
        }
        return false;
    }

    final EvieBrowser browser;
}
