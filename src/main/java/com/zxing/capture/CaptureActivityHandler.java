/*
 * Runs a loop together with DecodeHandler. This handler asks CameraManager for a frame addressed
 * to the decode thread; DecodeHandler answers with DECODE_FAILED or DECODE_SUCCEEDED, and a
 * failure triggers the next request. The constructor creates the decode thread and starts the
 * loop, so CameraManager must already hold an open camera. quitSynchronously ends the loop.
 */
package com.zxing.capture;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.alronia.browser.MipcaActivityCapture;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.zxing.camera.CameraManager;

import java.util.Vector;

/**
 * Runs on the main thread: starts the preview, asks for one frame at a time for the decode thread
 * and hands a found code to the activity.
 */
public final class CaptureActivityHandler extends Handler {

	static final int DECODE = 1;
	static final int DECODE_SUCCEEDED = 2;
	static final int DECODE_FAILED = 3;

	private final MipcaActivityCapture activity;
	private final HandlerThread decodeThread;
	private final DecodeHandler decodeHandler;
	private boolean running;

	public CaptureActivityHandler(MipcaActivityCapture activity, Vector<BarcodeFormat> decodeFormats,
			String characterSet) {
		this.activity = activity;
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new DecodeHandler(this, decodeThread.getLooper(), decodeFormats, characterSet);
		running = true;
		CameraManager.getInstance().startPreview();
		requestNextFrame();
	}

	private void requestNextFrame() {
		CameraManager.getInstance().requestPreviewFrame(decodeHandler, DECODE);
		activity.drawViewfinder();
	}

	@Override
	public void handleMessage(Message message) {
		// running keeps results that arrive after a success or after a quit from reaching the
		// activity.
		if (!running) {
			return;
		}
		switch (message.what) {
		case DECODE_SUCCEEDED:
			running = false;
			Bitmap barcode = message.getData().getParcelable(DecodeHandler.BARCODE_BITMAP);
			activity.handleDecode((Result) message.obj, barcode);
			break;
		case DECODE_FAILED:
			// The frame held no code: decode the next one.
			requestNextFrame();
			break;
		}
	}

	public void quitSynchronously() {
		running = false;
		CameraManager.getInstance().stopPreview();
		// The join waits at most 500 ms for the decode thread. Leftover result messages are then
		// removed so none is handled later.
		decodeThread.quit();
		try {
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			// go on quitting
		}
		removeMessages(DECODE_SUCCEEDED);
		removeMessages(DECODE_FAILED);
	}
}
