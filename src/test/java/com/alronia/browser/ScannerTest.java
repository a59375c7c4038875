/*
 * Drives the home page's scan button through the scanner activity and back, checking what the
 * browser loads for each outcome. Helpers start the scanner and find the camera held by the
 * CameraManager singleton through its private field. They then feed it preview frames drawn from a
 * QR code until the scanner finishes. The finished scanner's result code and intent are handed to
 * the browser by hand, because Robolectric does not pass results between activities itself. The
 * beep field is filled by a media player listener when the scanner builds its player, so it is
 * read only after scanner has run.
 */
package com.alronia.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zxing.camera.CameraManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

/** J26 home scan button and J32 scanner: camera frames decoded by zxing, the result opened or searched. */
@RunWith(RobolectricTestRunner.class)
public class ScannerTest {
    /**
     * Shadow of the last media player created, captured by the listener that scanner installs; its
     * state means something only after show has made the scanner decode.
     */
    private ShadowMediaPlayer beep;

    @Test
    public void scannedAddressIsOpened() throws Exception {
        EvieBrowser browser = AppStart.browser();
        browser.findViewById(R.id.home_scan).performClick();
        ShadowActivity.IntentForResult request = shadowOf(browser).getNextStartedActivityForResult();
        assertEquals(6, request.requestCode);
        ActivityController<MipcaActivityCapture> scanner = scanner(request.intent);
        show(scanner, "www.example.com/qr");
        // A successful decode plays the beep and vibrates for 200 ms before the result goes back.
        assertEquals(ShadowMediaPlayer.State.STARTED, beep.getState());
        assertEquals(200, shadowOf(browser.getSystemService(Vibrator.class)).getMilliseconds());
        returnTo(browser, scanner);
        assertEquals("http://www.example.com/qr", shadowOf(browser.getCurrentWebView()).getLastLoadedUrl());
    }

    @Test
    public void scanningGoesOnAfterAPauseAndABlankFrameAndTextIsSearched() throws Exception {
        EvieBrowser browser = AppStart.browser();
        ActivityController<MipcaActivityCapture> scanner = scan(browser);
        // The first camera is kept so its release can be checked, since camera() reads whatever
        // the manager holds now and is null after pause.
        Camera first = camera();
        scanner.pause();
        assertTrue(shadowOf(first).isReleased());
        assertNull(camera());
        scanner.resume();
        // After resume the manager holds a camera again without another surfaceCreated call; a
        // blank frame decodes to nothing, and scanning must go on rather than finish.
        shadowOf(camera()).invokePreviewCallback(frame(null));
        show(scanner, "hello");
        returnTo(browser, scanner);
        // Text that is not an address goes to the search page as its word parameter.
        assertEquals("https://m.baidu.com/s?word=hello", shadowOf(browser.getCurrentWebView()).getLastLoadedUrl());
    }

    @Test
    public void backEmptyTextAndInactivityEndWithoutAResult() throws Exception {
        EvieBrowser browser = AppStart.browser();
        String page = shadowOf(browser.getCurrentWebView()).getLastLoadedUrl();

        ActivityController<MipcaActivityCapture> scanner = scan(browser);
        scanner.get().onBackPressed();
        returnTo(browser, scanner);
        scanner = scan(browser);
        scanner.get().findViewById(R.id.button_back).performClick();
        returnTo(browser, scanner);
        // Neither the back key nor the back button returns an address, so the page loaded before
        // scanning stays.
        assertEquals(page, shadowOf(browser.getCurrentWebView()).getLastLoadedUrl());

        scanner = scan(browser);
        // An empty decoded text shows the scan_failed toast and still finishes the scanner, which
        // returnTo asserts.
        scanner.get().handleDecode(new Result("", null, null, BarcodeFormat.QR_CODE), null);
        assertEquals(browser.getString(R.string.scan_failed), ShadowToast.getTextOfLatestToast());
        returnTo(browser, scanner);

        scanner = scan(browser);
        // Inactivity closes the scanner after more than four minutes and no later than five.
        AppStart.idle(4 * 60 * 1000);
        assertFalse(scanner.get().isFinishing());
        AppStart.idle(60 * 1000);
        returnTo(browser, scanner);
        assertEquals(page, shadowOf(browser.getCurrentWebView()).getLastLoadedUrl());
    }

    /** Taps the home page's scan button and starts the scanner it asks for. */
    private ActivityController<MipcaActivityCapture> scan(EvieBrowser browser) {
        browser.findViewById(R.id.home_scan).performClick();
        return scanner(shadowOf(browser).getNextStartedActivityForResult().intent);
    }

    /** Starts the scanner, lets its preview surface come up and returns it. */
    private ActivityController<MipcaActivityCapture> scanner(Intent intent) {
        // Every player reports a 300 ms duration and no preparation delay, so the beep can be
        // prepared and started at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        // The listener is static, so each call points it at this test instance's beep field.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> beep = shadow);
        ActivityController<MipcaActivityCapture> scanner = Robolectric.buildActivity(MipcaActivityCapture.class, intent).setup();
        SurfaceView preview = scanner.get().findViewById(R.id.preview_view);
        // Robolectric's fake holder never creates a surface on its own, so each callback the
        // scanner registered is told one exists; the camera that camera() later reads is open
        // after this.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        return scanner;
    }

    /** The camera the scanner has open. */
    private static Camera camera() throws Exception {
        // Reflection reads the private camera field of the singleton; it is null when no camera is
        // open, as after pause.
        Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        return (Camera) field.get(CameraManager.getInstance());
    }

    /** An NV21 preview frame showing text as a QR code, or nothing for null. */
    private static byte[] frame(String text) throws Exception {
        Camera.Size size = camera().getParameters().getPreviewSize();
        // NV21 holds a full luma plane followed by a half-height interleaved chroma plane; a
        // 640x480 preview needs 640*480*3/2 = 460800 bytes.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        // Every byte gets one light value, so a null text leaves a uniform frame with nothing to
        // decode.
        Arrays.fill(nv21, (byte) 0xF0);
        if (text != null) {
            // The 300x300 code is placed inside the preview, so the preview must be at least 300
            // pixels each way.
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            for (int y = 0; y < code.getHeight(); y++) {
                for (int x = 0; x < code.getWidth(); x++) {
                    if (code.get(x, y)) {
                        // Set modules get a darker luma, shifted to the centre: for 640x480, rows
                        // move down (480-300)/2 = 90 and columns right (640-300)/2 = 170, so
                        // module (0,0) lands at 90*640+170 = 57770.
                        nv21[(y + (size.height - 300) / 2) * size.width + x + (size.width - 300) / 2] = 0x10;
                    }
                }
            }
        }
        return nv21;
    }

    /** Holds the code before the camera, which hands on frames until the scanner has taken one and finished. */
    private static void show(ActivityController<MipcaActivityCapture> scanner, String text) throws Exception {
        // Camera and frame are fetched once and the same buffer is passed on every round.
        Camera camera = camera();
        byte[] frame = frame(text);
        AppStart.until(() -> {
            shadowOf(camera).invokePreviewCallback(frame);
            // Finishing marks that a decode was acted on, so the loop stops there rather than
            // after a fixed number of frames.
            return scanner.get().isFinishing();
        });
    }

    /** The finished scanner goes away and its result reaches the browser. */
    private static void returnTo(EvieBrowser browser, ActivityController<MipcaActivityCapture> scanner) {
        assertTrue(scanner.get().isFinishing());
        // The shadow is taken before the lifecycle ends so the result code and intent can still be
        // read.
        ShadowActivity shadow = shadowOf(scanner.get());
        scanner.pause().stop().destroy();
        // receiveResult matches this intent with the one the browser started for a result and
        // gives the browser that request code together with the scanner's result.
        shadowOf(browser).receiveResult(new Intent(browser, MipcaActivityCapture.class), shadow.getResultCode(), shadow.getResultIntent());
    }
}
