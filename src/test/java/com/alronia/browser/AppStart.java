/*
 * Drives the app under Robolectric as a launch would: it builds StartActivity, lets its delayed
 * hand-off run, then builds EvieBrowser from the intent the splash fired, all on the shadowed main
 * looper. standIns must run before any activity is built, because the activities read its system
 * properties. until and idle then advance the main looper so that timer work, and work posted back
 * from other threads, actually runs. The static started list lasts for the whole JVM and is
 * trimmed on each browser(...) call.
 */
package com.alronia.browser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import standin.ServiceStandIn;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Starts the app the way its launcher does: the splash, then the browser it hands on to. */
final class AppStart {
    private AppStart() {
    }

    /** Starts the stand-in services of stubs/ on this machine and points the app's settings at them. */
    static HttpServer standIns(String locationAddress) throws IOException {
        // Port 0 lets the OS choose a free port, and the real port is read back from the server's
        // address to build the base address.
        HttpServer server = ServiceStandIn.start(0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // These are JVM-wide properties, so they stay set for later tests in the same JVM until
        // another call to standIns overwrites them.
        System.setProperty("webscan.url", base + "/webscan/");
        System.setProperty("weather.service.url", base + "/weather");
        System.setProperty("baidu.location.address", locationAddress);
        return server;
    }

    /** Runs the main looper until the condition holds (work of other threads posts back to it), at most 30 s. */
    static void until(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // 600 rounds of 50 ms give the 30 s cap. The condition is checked before each sleep, so a
        // condition that already holds returns without idling the looper at all.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    static ActivityController<StartActivity> splash(Intent launch) {
        return Robolectric.buildActivity(StartActivity.class, launch).setup();
    }

    /** Browsers started here; those of earlier tests are finished, so that their 1 s traffic timers stop. */
    private static final List<EvieBrowser> started = new ArrayList<>();

    /** Lets the 1.5 s splash pass and starts the EvieBrowser intent that StartActivity fires. */
    static ActivityController<EvieBrowser> browser(StartActivity splash) {
        // Each test runs in a fresh Application, so a browser whose application differs from the
        // splash's was started by an earlier test. Only those are finished and dropped; browsers
        // of the current test stay listed.
        for (EvieBrowser old : started) {
            if (old.getApplication() != splash.getApplication()) {
                old.finish();
            }
        }
        started.removeIf(old -> old.getApplication() != splash.getApplication());
        // Advancing the shadowed clock by 1.5 s runs the splash's delayed start, and only then
        // does getNextStartedActivity hold the EvieBrowser intent.
        ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        ActivityController<EvieBrowser> controller = Robolectric.buildActivity(EvieBrowser.class, next).setup();
        // A further idle lets work that the browser posted during setup run before callers inspect
        // it.
        ShadowLooper.idleMainLooper();
        started.add(controller.get());
        return controller;
    }

    static EvieBrowser browser() {
        return browser(splash(new Intent(Intent.ACTION_MAIN)).get()).get();
    }

    /** Draws the activity's window into target/<name>.png. */
    static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // A fixed 480×800 measure and layout give the decor view the same size as the bitmap, so
        // the draw fills the whole image.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws.
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }
}
