/*
 * Drives the browser's crop and page-snapshot features end to end under Robolectric with native
 * graphics, judging each saved PNG by its size and by sampling pixel colours. Setup paints the
 * current web view's background red on the left half and blue on the right, and serves a small PNG
 * from a local HTTP server. Each test reaches a feature in one of two ways: through the tool
 * popup, with tool then cropScreen, or through an image long press, with longPressImage. It then
 * waits in openFromPopup for the result popup and takes the saved file from the view intent that
 * popup starts. The shadowed capturePicture records the web view's own drawing, so any snapshot
 * carries the painted halves.
 */
package com.alronia.browser;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.alronia.browser.local.CustomWebView;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** J31 crop screen, J12 tools 1 (crop) and 5 (page as picture), J13 long-pressed image: save and crop. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CropImageTest.ShadowPageEngine.class)
public class CropImageTest {
    private EvieBrowser browser;
    private CustomWebView web;
    private HttpServer images;
    /**
     * PNG bytes of a blank 4x3 bitmap, built in openPage; the server answers with them and the
     * long-press save test compares the saved file with them byte for byte.
     */
    private byte[] png;

    /** The page engine's part of capturePicture: it records the page as drawn (Robolectric's engine returns null). */
    @Implements(WebView.class)
    public static class ShadowPageEngine extends ShadowSizedWebView {
        /**
         * The WebView this shadow belongs to, injected by Robolectric; capturePicture draws it.
         */
        @RealObject
        private WebView page;

        @Implementation
        protected Picture capturePicture() {
            Picture picture = new Picture();
            // Records at the view's current size, so the picture is exactly as large as the page.
            // Drawing the view includes its background, which openPage sets to the red and blue
            // bitmap.
            page.draw(picture.beginRecording(page.getWidth(), page.getHeight()));
            // Recording must be ended before the picture can be drawn or handed back.
            picture.endRecording();
            return picture;
        }
    }

    /** Opens a page and paints it as the engine would: left half red, right half blue. */
    @Before
    public void openPage() throws Exception {
        // Starts the splash screen with a VIEW intent for a URL and waits for the browser
        // activity. Its web view must already have a size, since the bitmap below is made from it.
        browser = AppStart.browser(AppStart.splash(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com/"))).get()).get();
        web = browser.getCurrentWebView();
        Bitmap page = Bitmap.createBitmap(web.getWidth(), web.getHeight(), Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.RED);
        Canvas right = new Canvas(page);
        // Only the right half is painted blue: for a width w, x from w/2 up to w turns blue and
        // the rest stays red.
        right.clipRect(web.getWidth() / 2, 0, web.getWidth(), web.getHeight());
        right.drawColor(Color.BLUE);
        // The background is part of what View.draw paints, so the shadowed capturePicture sees the
        // colours without any real page being loaded.
        web.setBackground(new BitmapDrawable(browser.getResources(), page));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Quality 100 with PNG is lossless; only the exact bytes matter, not the picture.
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, bytes);
        png = bytes.toByteArray();
        // Port 0 makes the system pick a free port; tests read it back with
        // getAddress().getPort().
        images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The JDK server picks a context by path prefix, so only this path answers;
        // /img/missing.png matches no context and gets a 404, which the failure test relies on.
        images.createContext("/img/pic.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
        });
        images.start();
    }

    @After
    public void stop() {
        // Stops at once, without waiting for open exchanges, so the port is freed before the next
        // test.
        images.stop(0);
    }

    /**
     * Clicks the tool button to build the tool popup, then clicks the grid item at position,
     * passing the position also as the row id. The popup must exist before its grid is looked up.
     */
    private void tool(int position) {
        browser.findViewById(R.id.tool).performClick();
        ((GridView) browser.toolPopup.getContentView().findViewById(R.id.tool_list)).performItemClick(null, position, position);
    }

    private CropActivity cropScreen() {
        // Takes the intent the browser started, checks that it names CropActivity, and runs that
        // activity through create, start and resume with it. AppStart.idle(10) then runs before
        // the views are read.
        Intent crop = shadowOf(browser).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        CropActivity activity = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
        AppStart.idle(10);
        return activity;
    }

    private static void drag(View view, float x1, float y1, float x2, float y2) {
        // All three events share one down time, with the move 50 ms and the lift 100 ms later. The
        // single move jumps straight to (x2, y2), so the view sees a one-step drag.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x2, y2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    private static PopupWindow latestPopup() {
        // Each new popup becomes the latest, so callers read this again after every step instead
        // of keeping the old one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Waits for the popup with the given button, clicks it and returns the file the viewer is asked to open. */
    private static File openFromPopup(int buttonId, android.app.Activity activity) throws InterruptedException {
        // Polls, because the result popup with the button appears only after the save, replacing
        // the busy popup as the latest one.
        AppStart.until(() -> latestPopup().getContentView().findViewById(buttonId) != null);
        latestPopup().getContentView().findViewById(buttonId).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        return new File(view.getData().getPath());
    }

    private static Bitmap decode(File png) throws java.io.IOException {
        // BitmapFactory gives null for bytes it cannot decode, so a bad file fails at the first
        // size check.
        byte[] bytes = Files.readAllBytes(png.toPath());
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    @Test
    public void cropToolSavesTheDraggedAreaAsPng() throws Exception {
        tool(1);
        CropActivity crop = cropScreen();
        // Enters crop mode; without it a drag marks no area, as the next test shows.
        crop.findViewById(R.id.btn_crop).performClick();
        // the image is the page stretched to the crop screen; the page's halves meet at x = 160
        assertEquals(320, crop.imageView.getWidth());
        // The drag runs backwards, from (260, 150) to (100, 50), so the area is x 100 to 260 and y
        // 50 to 150, that is 160 by 100. Saved pixel x 10 maps to image x 110, left of 160, so it
        // is red; saved x 150 maps to 250, so it is blue.
        drag(crop.captureView, 260, 150, 100, 50);
        crop.findViewById(R.id.btn_crop_full).performClick();
        PopupWindow busy = latestPopup();
        // The busy overlay is a popup whose whole content is a ProgressBar, shown as soon as
        // saving starts.
        assertTrue(busy.getContentView() instanceof ProgressBar && busy.isShowing());

        File saved = openFromPopup(R.id.open_crop_file, crop);
        // By the time the result popup appears, the busy overlay has already been dismissed.
        assertFalse(busy.isShowing());
        assertTrue(saved.getName().matches("ScreenShot_\\d+\\.png"));
        // The file goes straight into the crop screen's downloadPath, with no subfolder.
        assertEquals(new File(crop.downloadPath), saved.getParentFile());
        Bitmap area = decode(saved);
        assertEquals(160, area.getWidth());
        assertEquals(100, area.getHeight());
        assertEquals(Color.RED, area.getPixel(10, 50));
        assertEquals(Color.BLUE, area.getPixel(150, 50));
    }

    @Test
    public void cancelClearsTheSelectionOrClosesAndNoSelectionSavesTheWholeImage() throws Exception {
        tool(1);
        CropActivity crop = cropScreen();
        crop.findViewById(R.id.btn_crop).performClick();
        // In crop mode this drag marks an area, which the first cancel then has to clear.
        drag(crop.captureView, 10, 10, 100, 100);
        crop.findViewById(R.id.btn_crop_cancle).performClick();
        // With an area marked, cancel only clears it and the screen stays open.
        assertFalse(crop.captureView.hasCropArea());
        assertFalse(crop.isFinishing());
        // out of crop mode a drag marks nothing, so "full screen" saves all of the image
        drag(crop.captureView, 10, 10, 100, 100);
        crop.findViewById(R.id.btn_crop_full).performClick();
        Bitmap whole = decode(openFromPopup(R.id.open_crop_file, crop));
        assertEquals(crop.imageView.getWidth(), whole.getWidth());
        assertEquals(crop.imageView.getHeight(), whole.getHeight());
        // In the 320 wide image x 300 lies past the middle at 160, so the pixel is blue.
        assertEquals(Color.BLUE, whole.getPixel(300, 200));

        // With no area marked, cancel closes the screen and clears the shared static cropBitmap.
        crop.findViewById(R.id.btn_crop_cancle).performClick();
        assertTrue(crop.isFinishing());
        assertNull(EvieBrowser.cropBitmap);
    }

    @Test
    public void pageAsPictureToolSavesThePageAsPng() throws Exception {
        tool(5);
        // The snapshot helper is created and the busy ProgressBar popup is shown as soon as the
        // tool is clicked.
        assertTrue(browser.captureHelper != null && latestPopup().getContentView() instanceof ProgressBar);
        PopupWindow busy = latestPopup();
        File saved = openFromPopup(R.id.open_file, browser);
        assertFalse(busy.isShowing());
        assertTrue(saved.getName().matches("HTML_\\d+\\.png"));
        assertEquals(new File(browser.defaultDownloadPath), saved.getParentFile());
        Bitmap page = decode(saved);
        // The saved page keeps the web view's size, so its corners show the two painted halves.
        assertEquals(web.getWidth(), page.getWidth());
        assertEquals(web.getHeight(), page.getHeight());
        assertEquals(Color.RED, page.getPixel(10, 10));
        assertEquals(Color.BLUE, page.getPixel(web.getWidth() - 10, web.getHeight() - 10));
    }

    private void longPressImage(String address) {
        // Makes the web view report an image under the finger at this address, then fires its
        // long-click listener as a real press would.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, address));
        shadowOf(web).getOnLongClickListener().onLongClick(web);
        assertEquals(browser.resources.getString(R.string.save_pic), browser.longPressFirstButton.getText().toString());
        assertEquals(browser.resources.getString(R.string.crop_pic), browser.longPressSecondButton.getText().toString());
    }

    @Test
    public void longPressedImageIsSavedOrCropped() throws Exception {
        // Uses the served path, so the save fetches the real PNG bytes.
        longPressImage("http://127.0.0.1:" + images.getAddress().getPort() + "/img/pic.png");
        browser.longPressFirstButton.performClick();
        // The long-press popup closes as soon as a choice is made.
        assertFalse(browser.popupWindow.isShowing());
        File saved = openFromPopup(R.id.open_file, browser);
        // The name is digits followed by the last part of the address, pic.png here.
        assertTrue(saved.getName().matches("\\d+_pic\\.png"));
        assertEquals(new File(browser.defaultDownloadPath), saved.getParentFile());
        assertArrayEquals(png, Files.readAllBytes(saved.toPath()));

        // This address is never served: the checks below look only at cropBitmap against the
        // painted page.
        longPressImage("http://127.0.0.1/any.png");
        browser.longPressSecondButton.performClick();
        assertFalse(browser.popupWindow.isShowing());
        cropScreen();
        // cropBitmap is a snapshot of the page, so its width and its blue right edge match the web
        // view.
        assertEquals(web.getWidth(), EvieBrowser.cropBitmap.getWidth());
        assertEquals(Color.BLUE, EvieBrowser.cropBitmap.getPixel(web.getWidth() - 10, 10));
    }

    /** A download folder that cannot be made (a file stands in its place) and a missing image. */
    @Test
    public void failedSavesDismissTheBusyOverlayAndSayTheyFailed() throws Exception {
        // A plain file at this path makes creating any folder below it fail.
        File blocked = new File(browser.getCacheDir(), "blocked");
        Files.write(blocked.toPath(), "x".getBytes(UTF_8));
        // commit writes the setting at once, before the tools below read it.
        browser.getSharedPreferences("settings", 0).edit().putString("download_path", blocked.getPath() + "/pics").commit();

        tool(5);
        PopupWindow busy = latestPopup();
        // Waits for the overlay to go away instead of for a result popup, since a failed save
        // shows none.
        AppStart.until(() -> !busy.isShowing());
        assertEquals(browser.resources.getString(R.string.crop_failed), ShadowToast.getTextOfLatestToast());

        tool(1);
        CropActivity crop = cropScreen();
        // No area is marked, so this tries to save the whole image to the same blocked folder.
        crop.findViewById(R.id.btn_crop_full).performClick();
        PopupWindow cropBusy = latestPopup();
        AppStart.until(() -> !cropBusy.isShowing());
        assertEquals(browser.resources.getString(R.string.crop_pic_failed), ShadowToast.getTextOfLatestToast());

        // Clears the toasts first, so the wait below needs a new one and is not satisfied by the
        // earlier failure.
        ShadowToast.reset();
        // This path matches no server context, so the fetch gets a 404.
        longPressImage("http://127.0.0.1:" + images.getAddress().getPort() + "/img/missing.png");
        browser.longPressFirstButton.performClick();
        AppStart.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(browser.resources.getString(R.string.crop_pic_failed), ShadowToast.getTextOfLatestToast());
        // After the failure, the latest popup has no open_file button.
        assertNull(latestPopup().getContentView().findViewById(R.id.open_file));
    }
}
