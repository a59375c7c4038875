/*
 * A process-wide instance, created by init and fetched with getInstance, owns the single Camera.
 * Calls go openDriver, then startPreview, then repeated requestPreviewFrame; stopPreview and
 * closeDriver undo them, and each guard turns an out-of-order call into a no-op. Every frame
 * request registers a one-shot callback, so onPreviewFrame delivers exactly one NV21 frame to the
 * stored handler and clears it, and the handler must ask again for the next frame.
 */
package com.zxing.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * Holds the back camera of the scanner: opens it on the preview surface, runs the preview and
 * hands single preview frames (NV21) to a decode handler.
 */
public final class CameraManager implements Camera.PreviewCallback {

	private static CameraManager cameraManager;

	private final Context context;
	private Camera camera;
	private boolean previewing;
	private boolean portrait;
	private int previewWidth, previewHeight;
	private Handler previewHandler;
	private int previewMessage;

	private CameraManager(Context context) {
		this.context = context;
	}

	/**
	 * Only the first call creates the instance, and later contexts are ignored. getInstance
	 * returns null before any init.
	 */
	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager(context);
		}
	}

	public static CameraManager getInstance() {
		return cameraManager;
	}

	public void openDriver(SurfaceHolder holder) throws IOException {
		// Opening is skipped while a camera is held, so a repeated openDriver keeps the first
		// surface and settings.
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("no back camera");
			}
			camera.setPreviewDisplay(holder);
			Camera.Parameters parameters = camera.getParameters();
			List<String> focusModes = parameters.getSupportedFocusModes();
			// Continuous focus is set only when the device lists it; otherwise the default focus
			// mode stays.
			if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(parameters);
			}
			// Parameters are read again after any change. The size recorded here travels as
			// arg1/arg2 with every frame.
			Camera.Size size = camera.getParameters().getPreviewSize();
			previewWidth = size.width;
			previewHeight = size.height;
			// The sensor is landscape; in portrait the preview is turned upright and the frames
			// are turned the same way before decoding.
			portrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
			if (portrait) {
				camera.setDisplayOrientation(90);
			}
		}
	}

	public void closeDriver() {
		if (camera != null) {
			camera.release();
			camera = null;
			previewing = false;
			previewHandler = null;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			camera.stopPreview();
			previewHandler = null;
			previewing = false;
		}
	}

	/**
	 * The next preview frame is sent to handler as message what, with arg1/arg2 = width/height
	 * and obj = the NV21 bytes.
	 */
	public void requestPreviewFrame(Handler handler, int what) {
		if (camera != null && previewing) {
			previewHandler = handler;
			previewMessage = what;
			camera.setOneShotPreviewCallback(this);
		}
	}

	public boolean isPortrait() {
		return portrait;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// A frame that arrives after stopPreview or closeDriver has cleared the handler is
		// dropped.
		if (previewHandler != null) {
			previewHandler.obtainMessage(previewMessage, previewWidth, previewHeight, data).sendToTarget();
			previewHandler = null;
		}
	}
}
