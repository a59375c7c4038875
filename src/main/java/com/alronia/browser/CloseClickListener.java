/*
 * Closes the Viewpage activity by calling finish() when the bound view is clicked.
 */
package com.alronia.browser;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final Viewpage owner;

    CloseClickListener(Viewpage viewpage) {
        owner = viewpage;
    }

    public void onClick(View view) {
        owner.finish();
    }
}
