/*
 * Starts the app as the launcher or a view intent would, from the splash screen to the browser,
 * and checks the home page, the copied database, the wake lock and the incoming address.
 */
package com.alronia.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** J1 splash and J2 browser start-up, through the launcher's path; also the README's start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void splashHandsOnToTheBrowserWithItsHomePage() throws Exception {
        HttpServer standIns = AppStart.standIns("广东省广州市天河区");
        StartActivity splash = AppStart.splash(new Intent(Intent.ACTION_MAIN)).get();
        assertTrue(AppStart.screenshot(splash, "splash").length() > 0);
        // The splash stays open until the browser is started from it.
        assertFalse(splash.isFinishing());
        // the asset database is copied to the app's database path
        assertEquals(splash.getAssets().open("collections").readAllBytes().length,
                splash.getDatabasePath("collections").length());
        EvieBrowser browser = AppStart.browser(splash).get();
        assertTrue(splash.isFinishing());
        assertEquals("1", browser.tabCountButton.getText().toString());
        assertEquals(View.VISIBLE, browser.tabViews[0].getView().getVisibility());
        // The weather location fills in later, so the test waits until it has text before checking
        // it.
        AppStart.until(() -> browser.tabViews[0].weatherLocation.getText().length() > 0);
        assertEquals("广州", browser.tabViews[0].weatherLocation.getText().toString());
        assertTrue(AppStart.screenshot(browser, "main").length() > 0);
        standIns.stop(0);
    }

    @Test
    public void screenIsKeptOnOnlyWhileTheBrowserIsShown() {
        ActivityController<EvieBrowser> controller = AppStart.browser(AppStart.splash(new Intent(Intent.ACTION_MAIN)).get());
        // The wake lock is held while the browser is resumed and released on pause, so the screen
        // stays on only while the browser shows.
        assertTrue(controller.get().wakeLock.isHeld());
        controller.pause();
        assertFalse(controller.get().wakeLock.isHeld());
        controller.resume();
        assertTrue(controller.get().wakeLock.isHeld());
        controller.pause().stop().destroy();
    }

    @Test
    public void incomingAddressIsLoaded() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com/"));
        EvieBrowser browser = AppStart.browser(AppStart.splash(view).get()).get();
        // A view intent's address passes through the splash and is loaded unchanged.
        assertEquals("http://www.example.com/", shadowOf(browser.getCurrentWebView()).getLastLoadedUrl());
    }
}
