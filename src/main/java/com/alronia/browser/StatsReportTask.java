package com.alronia.browser;

import com.app.network.TrafficRecorder;

import java.util.TimerTask;

class StatsReportTask extends TimerTask {

    StatsReportTask(EvieBrowser evieBrowser) {
        browser = evieBrowser;
    }

    @Override
    public void run() {
        // Runs on the Timer's thread, not the UI thread. Each run records the current traffic
        // under today's day key, as mobile or Wi-Fi traffic.
        TrafficRecorder.recordTraffic(browser.flowInfoStore,browser,EvieBrowser.appId,EvieBrowser.rebooted,browser.adBlocker.updateNetworkState(),browser.shareHelper.getToday());
    }

    final EvieBrowser browser;
}
