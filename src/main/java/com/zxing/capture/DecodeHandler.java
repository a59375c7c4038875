/*
 * Builds one MultiFormatReader with hints in the constructor and reuses it for every frame. Each
 * DECODE message carries the NV21 bytes and the frame size. decode turns the frame upright when
 * the camera runs in portrait, tries to read a code, and posts exactly one reply: either a
 * failure, or a success with the Result and a greyscale thumbnail in the message bundle.
 */
package com.zxing.capture;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zxing.camera.CameraManager;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Runs on the decode thread: looks for a code in one preview frame and reports the outcome to
 * the CaptureActivityHandler.
 */
final class DecodeHandler extends Handler {

	static final String BARCODE_BITMAP = "barcode_bitmap";

	private final CaptureActivityHandler captureHandler;
	private final MultiFormatReader reader = new MultiFormatReader();

	DecodeHandler(CaptureActivityHandler captureHandler, Looper looper, Vector<BarcodeFormat> decodeFormats,
			String characterSet) {
		super(looper);
		this.captureHandler = captureHandler;
		// Without formats every format zxing knows is tried.
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		if (decodeFormats != null && !decodeFormats.isEmpty()) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		reader.setHints(hints);
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == CaptureActivityHandler.DECODE) {
			decode((byte[]) message.obj, message.arg1, message.arg2);
		}
	}

	private void decode(byte[] data, int width, int height) {
		if (CameraManager.getInstance().isPortrait()) {
			// Turn the luminance plane 90° clockwise, like the preview on screen.
			byte[] rotated = new byte[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// Source pixel (x, y) goes to row x, column height - 1 - y of the turned
					// image: in a 4×2 frame, (0, 0) lands at index 1 and (0, 1) at index 0. Only
					// the width × height luminance bytes are copied, so the colour data after them
					// is dropped.
					rotated[x * height + height - y - 1] = data[x + y * width];
				}
			}
			data = rotated;
			// Width and height swap because the turned image is height wide and width tall.
			int swap = width;
			width = height;
			height = swap;
		}
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
		Result result = null;
		try {
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// no code in this frame
		} finally {
			// Resetting after each attempt keeps no state from this frame for the next
			// decodeWithState call.
			reader.reset();
		}
		if (result == null) {
			Message.obtain(captureHandler, CaptureActivityHandler.DECODE_FAILED).sendToTarget();
			return;
		}
		Message message = Message.obtain(captureHandler, CaptureActivityHandler.DECODE_SUCCEEDED, result);
		Bundle bundle = new Bundle();
		// The thumbnail's int pixels use the thumbnail width as the row stride.
		bundle.putParcelable(BARCODE_BITMAP, Bitmap.createBitmap(source.renderThumbnail(), 0,
				source.getThumbnailWidth(), source.getThumbnailWidth(), source.getThumbnailHeight(),
				Bitmap.Config.ARGB_8888));
		message.setData(bundle);
		message.sendToTarget();
	}
}
