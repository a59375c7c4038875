/*
 * Handles taps on the browser toolbar by switching on the view id: menu, new page, back, forward
 * or stop, home and reload. EvieBrowser.slidable picks one of two navigation modes. In slidable
 * mode each tab is a pager whose current page index is kept in tabIds[currentTab], and back,
 * forward and home move between pages. Otherwise they act on the current web view and show or hide
 * that tab's home view (tabViews) over it. Back and forward also set the alpha of menuButtons[1]
 * and menuButtons[2]: 1.0 for usable, 0.5 for dimmed.
 */
package com.alronia.browser;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.alronia.browser.local.CustomWebView;

/**
 * 工具栏点击监听器
 */
class ToolbarClickListener implements View.OnClickListener {
    final EvieBrowser browser;
    
    ToolbarClickListener(final EvieBrowser browser) {
        this.browser = browser;
    }
    
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.main_menu: {
                browser.showMenu(false);
                break;
            }
            case R.id.xinjian: {
                browser.showBuildPage();
                break;
            }
            case R.id.web_back: {
                // In slidable mode back moves only when the page index is above 0; for example,
                // index 2 goes to 1. Scrolling and touch interception are enabled before the
                // animated move. urlInput then shows the web view's title, or no_title when it has
                // none.
                if (EvieBrowser.slidable) {
                    if (browser.tabIds[browser.currentTab] != 0) {
                        browser.tabPagers[browser.currentTab].setScrollEnabled(true);
                        browser.tabPagers[browser.currentTab].setInterceptTouchEvent(true);
                        browser.tabPagers[browser.currentTab].setCurrentItem(browser.tabIds[browser.currentTab] - 1, true);
                        final CustomWebView webView = browser.getCurrentWebView();
                        if (webView != null) {
                            browser.urlInput.setText((webView.getTitle() == null) ? browser.resources.getString(R.string.no_title) : webView.getTitle());
                        }
                    }
                    break;
                }
                final CustomWebView webView = browser.getCurrentWebView();
                if (webView == null) {
                    break;
                }
                // A GONE home view means a page is showing, so back walks the web history. Going
                // back makes forward possible, so menuButtons[2] goes to full alpha.
                if (browser.tabViews[browser.currentTab].getView().getVisibility() == View.GONE) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                        browser.menuButtons[2].setAlpha(1.0f);
                        if (webView.canGoBack()) {
                            browser.menuButtons[1].setAlpha(1.0f);
                            break;
                        }
                        break;
                    } else {
                        browser.menuButtons[1].setAlpha(1.0f);
                        browser.menuButtons[2].setAlpha(0.5f);
                        webView.loadUrl("about:blank");
                        browser.progressBar.setVisibility(View.GONE);
                        browser.tabViews[browser.currentTab].getView().setVisibility(View.VISIBLE);
                        EvieBrowser.toolBar.setVisibility(View.GONE);
                        EvieBrowser.onHomePage = true;
                        break;
                    }
                } else {
                    // From the home view, back returns to the web view by hiding the home view and
                    // showing the toolbar, but only when getUrl is not null. With no URL, the tap
                    // changes nothing.
                    if (webView.getUrl() != null) {
                        browser.tabViews[browser.currentTab].getView().setVisibility(View.GONE);
                        EvieBrowser.toolBar.setVisibility(View.VISIBLE);
                        EvieBrowser.onHomePage = false;
                        break;
                    }
                    break;
                }
            }
            case R.id.web_forward: {
                // The same button acts as forward when loadingState is 0 and as stop-loading
                // when it is 1. Each role picks its icon by checking night mode first, then theme
                // 12.
                switch (browser.loadingState) {
                    case 0: {
                        if (EvieBrowser.nightMode) {
                            v.setBackgroundResource(R.drawable.web_forward_night);
                        } else if (browser.getSharedPreferences("theme", Context.MODE_PRIVATE).getInt("theme", 0) == 12) {
                            v.setBackgroundResource(R.drawable.menu_forward_c);
                        } else {
                            v.setBackgroundResource(R.drawable.web_forward);
                        }
                        if (EvieBrowser.slidable) {
                            // Forward moves only while a later page exists. With 3 pages the last
                            // index is 2, so index 1 moves to 2 and index 2 stays.
                            if (browser.tabIds[browser.currentTab] < browser.tabPagers[browser.currentTab].getAdapter().getCount() - 1) {
                                browser.tabPagers[browser.currentTab].setScrollEnabled(true);
                                browser.tabPagers[browser.currentTab].setInterceptTouchEvent(true);
                                browser.tabPagers[browser.currentTab].setCurrentItem(browser.tabIds[browser.currentTab] + 1, true);
                                final CustomWebView webView = browser.getCurrentWebView();
                                if (webView != null) {
                                    browser.urlInput.setText((webView.getTitle() == null) ? browser.resources.getString(R.string.no_title) : webView.getTitle());
                                }
                            }
                            break;
                        }
                        final CustomWebView webView = browser.getCurrentWebView();
                        if (webView == null) {
                            break;
                        }
                        // Forward history is used only while a page is showing. After goForward,
                        // menuButtons[1] becomes usable, and menuButtons[2] stays at full alpha
                        // only if more forward history remains; with one forward step left it
                        // drops to 0.5.
                        if (browser.tabViews[browser.currentTab].getView().getVisibility() == View.GONE && webView.canGoForward()) {
                            webView.goForward();
                            browser.menuButtons[1].setAlpha(1.0f);
                            if (webView.canGoForward()) {
                                browser.menuButtons[2].setAlpha(1.0f);
                                break;
                            }
                            browser.menuButtons[2].setAlpha(0.5f);
                            break;
                        } else {
                            break;
                        }
                    }
                    case 1: {
                        if (EvieBrowser.nightMode) {
                            v.setBackgroundResource(R.drawable.web_stopload_night);
                        } else if (browser.getSharedPreferences("theme", Context.MODE_PRIVATE).getInt("theme", 0) == 12) {
                            v.setBackgroundResource(R.drawable.menu_stoploading_c);
                        } else {
                            v.setBackgroundResource(R.drawable.web_stopload_day);
                        }
                        // In the stop role the tap only stops the current load. If there is no
                        // current web view, nothing happens after the icon is set.
                        final CustomWebView webView = browser.getCurrentWebView();
                        if (webView == null) {
                            break;
                        }
                        webView.stopLoading();
                        break;
                    }
                }
                break;
            }
            case R.id.return_homepage: {
                // Slidable mode jumps to page 0 without animation. Otherwise the current web view
                // is blanked and the tab's home view is shown.
                if (EvieBrowser.slidable) {
                    browser.tabPagers[browser.currentTab].setScrollEnabled(true);
                    browser.tabPagers[browser.currentTab].setInterceptTouchEvent(true);
                    browser.tabPagers[browser.currentTab].setCurrentItem(0, false);
                    break;
                }
                final CustomWebView webView = browser.getCurrentWebView();
                if (webView == null) {
                    break;
                }
                webView.loadUrl("about:blank");
                browser.progressBar.setVisibility(View.GONE);
                // menuButtons[1] stays usable only when getUrl gives a non-empty string, since
                // back from home needs a URL to return to. Forward is always dimmed here.
                if (webView.getUrl() != null && !webView.getUrl().equals("")) {
                    browser.menuButtons[1].setAlpha(1.0f);
                } else {
                    browser.menuButtons[1].setAlpha(0.5f);
                }
                browser.menuButtons[2].setAlpha(0.5f);
                browser.tabViews[browser.currentTab].getView().setVisibility(View.VISIBLE);
                EvieBrowser.toolBar.setVisibility(View.GONE);
                EvieBrowser.onHomePage = true;
                break;
            }
            case R.id.reload_web: {
                // Spins menuButtons[4] one full turn about its centre in 400 ms. The reload
                // happens only when a current web view exists.
                final RotateAnimation rotateAnim = new RotateAnimation(360.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnim.setDuration(400L);
                browser.menuButtons[4].startAnimation(rotateAnim);
                if (browser.getCurrentWebView() != null) {
                    browser.getCurrentWebView().reload();
                }
                break;
            }
        }
    }
}
