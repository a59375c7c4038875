/*
 * On the first touch of the search box after firstTouch is set, it shows the history helper only
 * when the adapter has entries and replaces the scan button with the cancel-labelled search
 * button. It always returns false, so the EditText still handles the touch itself.
 */
package com.alronia.browser;

import android.view.MotionEvent;
import android.view.View;

class SearchTouchListener implements View.OnTouchListener {
    final Homepage homepage;

    SearchTouchListener(Homepage homepage) {
        this.homepage = homepage;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (this.homepage.firstTouch) {
            if (!this.homepage.helperAdapter.isEmpty()) {
                this.homepage.helperLayout.setVisibility(View.VISIBLE);
            }
            this.homepage.searchButton.setVisibility(View.VISIBLE);
            this.homepage.scanButton.setVisibility(View.GONE);
            this.homepage.searchButton.setText(this.homepage.browser.resources.getString(R.string.cancle));
            this.homepage.editState = 1;
            this.homepage.firstTouch = false;
            return false;
        }
        return false;
    }
}
