/*
 * Splits one app's traffic into daily mobile and Wi-Fi totals. The system's per-uid count of
 * received plus sent bytes is cumulative, so the GPRSUSED preferences record how much of it is
 * already credited to Wi-Fi and to mobile, along with the current day's totals. Each call credits
 * only the uncredited part, adds it to the day's row in FlowInfoStore and writes the new figures
 * back. The static fields are reloaded at the start of every call, so the preferences carry the
 * state between calls.
 */
package com.app.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.TrafficStats;

import com.alronia.browser.action.FlowInfoStore;

public class TrafficRecorder {
    private static SharedPreferences.Editor editor;
    private static long gprsused = 0;
    private static long todaygprsused = 0;
    private static long todaywifiused = 0;
    private static long wifiused = 0;

    // Adds the traffic of the given uid since the last record to the day's mobile or Wi-Fi total.
    // When countersReset is set, the system counters are taken as new traffic as a whole.
    public static void recordTraffic(FlowInfoStore flowInfoStore, Context context, int uid, boolean countersReset, boolean mobile, String day) {
        wifiused = context.getSharedPreferences("GPRSUSED", Context.MODE_PRIVATE).getLong("WIFIUSED", 0);
        gprsused = context.getSharedPreferences("GPRSUSED", Context.MODE_PRIVATE).getLong("MOBILEUSED", 0);
        todaygprsused = context.getSharedPreferences("GPRSUSED", Context.MODE_PRIVATE).getLong("TODAY_MOBILE_USED", 0);
        todaywifiused = context.getSharedPreferences("GPRSUSED", Context.MODE_PRIVATE).getLong("TODAY_WIFI_USED", 0);
        // Nothing is done when the count equals what is already credited, meaning no new traffic.
        // The same holds when the count is not positive, as when counters are unsupported and each
        // read returns -1.
        if (TrafficStats.getUidRxBytes(uid) + TrafficStats.getUidTxBytes(uid) != wifiused + gprsused && TrafficStats.getUidRxBytes(uid) + TrafficStats.getUidTxBytes(uid) > 0) {
            if (mobile) {
                // The store is opened before the query and closed after the cursor, so both are
                // released before the early return below.
                flowInfoStore.open();
                Cursor queryFlowInfo = flowInfoStore.queryFlowInfo(day);
                if (countersReset) {
                    if (queryFlowInfo.moveToFirst()) {
                        todaygprsused += TrafficStats.getUidRxBytes(uid) + TrafficStats.getUidTxBytes(uid);
                        flowInfoStore.updateFlowInfo(day, String.valueOf(todaygprsused));
                    } else {
                        todaygprsused = TrafficStats.getUidRxBytes(uid) + TrafficStats.getUidTxBytes(uid);
                        flowInfoStore.addFlowInfo(day, String.valueOf(todaygprsused));
                    }
                    gprsused = TrafficStats.getUidRxBytes(uid) + TrafficStats.getUidTxBytes(uid);
                    editor = context.getSharedPreferences("GPRSUSED", Context.MODE_PRIVATE).edit();
                    editor.putLong("TODAY_MOBILE_USED", todaygprsused);
                    editor.putLong("MOBILEUSED", gprsused);
                    // Zeroing WIFIUSED keeps the credited sum equal to the new count, so the next
                    // skip check compares correctly: a count of 50 stores MOBILEUSED 50 and
                    // WIFIUSED 0.
                    editor.putLong("WIFIUSED", 0);
                    // commit writes synchronously, so the next call's reads see these values.
                    editor.commit();
                } else {
                    if (queryFlowInfo.moveToFirst()) {
                        // New traffic is the count minus both credited parts: with WIFIUSED 300,
                        // MOBILEUSED 500, a day total of 200 and a count of 1000, the day total
                        // becomes 400.
                        todaygprsused = (todaygprsused + TrafficStats.getUidRxBytes(uid) + TrafficStats.getUidTxBytes(uid)) - gprsused;
                        todaygprsused -= wifiused;
                        flowInfoStore.updateFlowInfo(day, String.valueOf(todaygprsused));
                    } else {
                        // With no row for the day, the total starts from the new traffic alone, so
                        // an earlier day's stored total is not carried over.
                        todaygprsused = (TrafficStats.getUidRxBytes(uid) + TrafficStats.getUidTxBytes(uid)) - gprsused;
                        todaygprsused -= wifiused;
                        flowInfoStore.addFlowInfo(day, String.valueOf(todaygprsused));
                    }
                    // In that example MOBILEUSED becomes 1000 - 300 = 700, so the credited parts
                    // again add up to the count and an unchanged count is skipped next time.
                    gprsused = TrafficStats.getUidRxBytes(uid) + TrafficStats.getUidTxBytes(uid);
                    gprsused -= wifiused;
                    editor = context.getSharedPreferences("GPRSUSED", Context.MODE_PRIVATE).edit();
                    editor.putLong("TODAY_MOBILE_USED", todaygprsused);
                    editor.putLong("MOBILEUSED", gprsused);
                    editor.commit();
                }
                queryFlowInfo.close();
                flowInfoStore.close();
                return;
            }
            flowInfoStore.open();
            // The Wi-Fi path mirrors the mobile one with the roles swapped, and it also stores
            // totals as decimal strings.
            Cursor queryWifiInfo = flowInfoStore.queryWifiInfo(day);
            if (countersReset) {
                if (queryWifiInfo.moveToFirst()) {
                    todaywifiused += TrafficStats.getUidRxBytes(uid) + TrafficStats.getUidTxBytes(uid);
                    flowInfoStore.updateWifiInfo(day, String.valueOf(todaywifiused));
                } else {
                    todaywifiused = TrafficStats.getUidRxBytes(uid) + TrafficStats.getUidTxBytes(uid);
                    flowInfoStore.addWifiInfo(day, String.valueOf(todaywifiused));
                }
                wifiused = TrafficStats.getUidRxBytes(uid) + TrafficStats.getUidTxBytes(uid);
                editor = context.getSharedPreferences("GPRSUSED", Context.MODE_PRIVATE).edit();
                editor.putLong("TODAY_WIFI_USED", todaywifiused);
                editor.putLong("WIFIUSED", wifiused);
                // Zeroing MOBILEUSED here does for a Wi-Fi reset what zeroing WIFIUSED does for a
                // mobile one.
                editor.putLong("MOBILEUSED", 0);
                editor.commit();
            } else {
                if (queryWifiInfo.moveToFirst()) {
                    todaywifiused = (todaywifiused + TrafficStats.getUidRxBytes(uid) + TrafficStats.getUidTxBytes(uid)) - gprsused;
                    todaywifiused -= wifiused;
                    flowInfoStore.updateWifiInfo(day, String.valueOf(todaywifiused));
                } else {
                    todaywifiused = (TrafficStats.getUidRxBytes(uid) + TrafficStats.getUidTxBytes(uid)) - gprsused;
                    todaywifiused -= wifiused;
                    flowInfoStore.addWifiInfo(day, String.valueOf(todaywifiused));
                }
                wifiused = TrafficStats.getUidRxBytes(uid) + TrafficStats.getUidTxBytes(uid);
                // Wi-Fi is credited with everything not credited to mobile, which keeps the two
                // parts adding up to the count.
                wifiused -= gprsused;
                editor = context.getSharedPreferences("GPRSUSED", Context.MODE_PRIVATE).edit();
                editor.putLong("TODAY_WIFI_USED", todaywifiused);
                editor.putLong("WIFIUSED", wifiused);
                editor.commit();
            }
            queryWifiInfo.close();
            flowInfoStore.close();
        }
    }
}
