/*
 * Click listener shared by three controls of the home search box, dispatched on the clicked view's
 * id. Clearing sets empty text, which notifies any text watcher on the box. Search either
 * navigates to the trimmed text or leaves input mode: it hides the helper panel and the search
 * button, brings back the scan button and closes the keyboard.
 */
package com.alronia.browser;

import android.view.View;

/**
 * Engine, clear and search buttons of the home search box, told apart by the clicked view.
 */
class SearchBarClickListener implements View.OnClickListener {
    final Homepage homepage;

    SearchBarClickListener(Homepage homepage) {
        this.homepage = homepage;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_search_engine:
                // The toolbar is hidden on the home page, so the engine popup hangs from the
                // search bar.
                this.homepage.browser.showSearchEnginePopup(this.homepage.editBarBg);
                return;
            case R.id.home_edit_clean:
                this.homepage.editText.setText("");
                return;
            case R.id.home_edit_search:
                // Trimmed, so a box holding only spaces counts as blank and takes the cancel path.
                String text = this.homepage.editText.getText().toString().trim();
                // The button reads cancel while the box is blank. Cancel leaves input mode, and the
                // next touch in the box enters it again.
                if (this.homepage.searchButton.getText().toString().equals(this.homepage.browser.resources.getString(R.string.cancle)) || "".equals(text)) {
                    this.homepage.helperLayout.setVisibility(View.GONE);
                    this.homepage.searchButton.setVisibility(View.GONE);
                    this.homepage.scanButton.setVisibility(View.VISIBLE);
                    this.homepage.browser.inputMethod.hideSoftInputFromWindow(this.homepage.editText.getWindowToken(), 0);
                    this.homepage.firstTouch = true;
                    this.homepage.editState = 0;
                } else {
                    // navigate gets the trimmed text and true, the same call the keyboard's search
                    // action makes.
                    this.homepage.navigate(text, true);
                }
                return;
            default:
                return;
        }
    }
}
