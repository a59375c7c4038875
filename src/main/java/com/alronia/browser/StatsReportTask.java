package com.alronia.browser;

import com.app.network.TrafficRecorder;

import java.util.TimerTask;

class StatsReportTask extends TimerTask {

    StatsReportTask(EvieBrowser evieBrowser) {
        browser = evieBrowser;
    }

    @Override
    public void run() {
        // Runs on the Timer's thread, not the UI thread. Each run records the current traffic,
        // ad-block and share stats.
        TrafficRecorder.recordTraffic(browser.dbHelper,browser,EvieBrowser.appId,EvieBrowser.rebooted,browser.adBlocker.getBlockStats(),browser.shareHelper.getShareStats());
    }

    final EvieBrowser browser;
}
