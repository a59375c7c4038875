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
        // under today's day key, as mobile or Wi-Fi traffic. The counters restart only once per
        // boot, so only the first run after a reboot takes them as new traffic as a whole.
        TrafficRecorder.recordTraffic(browser.flowInfoStore,browser,EvieBrowser.appId,EvieBrowser.rebooted,browser.networkChecker.updateNetworkState(),browser.dayKeyFormatter.getToday());
        EvieBrowser.rebooted = false;
    }

    final EvieBrowser browser;
}
