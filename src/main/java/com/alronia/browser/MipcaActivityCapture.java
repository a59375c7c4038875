/*
 * Runs a camera barcode scan and hands the decoded text back through the activity result. The
 * preview surface may not exist yet when onResume runs, so the camera is opened either at once or
 * from surfaceCreated, with hasSurface making sure it happens once per surface. Opening the camera
 * creates a CaptureActivityHandler; onPause stops it, drops it and closes the camera driver, so
 * each resume starts a new one. handleDecode beeps only when the ringer is in normal mode,
 * vibrates, then reports failure by toast or sets the result, and finishes.
 */
package com.alronia.browser;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.a.theme.ScreenUtils;
import com.google.zxing.Result;
import com.zxing.camera.CameraManager;
import com.zxing.capture.CaptureActivityHandler;
import com.zxing.capture.InactivityTimer;
import com.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback {

	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	private TextView titleText;
	private RelativeLayout titleLayout;
	private Button backButton;
	private boolean hasSurface;
	private Vector decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;
	private boolean isNight;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		// CameraManager.init has to run before getInstance is used in initCamera and onPause.
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		titleText = (TextView) findViewById(R.id.textview_title);
		titleLayout = (RelativeLayout) findViewById(R.id.qr_title_include);
		titleText.setText(getResources().getString(R.string.scan_title));
		backButton = (Button) findViewById(R.id.button_back);
		backButton.setText(getResources().getString(R.string.scan_back));
		SharedPreferences isNightSP = getSharedPreferences("is_night", MODE_PRIVATE);
		isNight = isNightSP.getBoolean("is_night", false);
		if (isNight) {
			titleLayout.setBackgroundResource(R.drawable.toolbar_night);
			backButton.setTextColor(Color.parseColor("#87CEEB"));
			titleText.setTextColor(Color.parseColor("#87CEEB"));
		} else {
			// The saved "theme" index picks the title bar drawable from
			// ScreenUtils.themeBackgrounds, with index 0 when nothing was saved.
			titleLayout.setBackgroundResource(
					ScreenUtils.themeBackgrounds[getSharedPreferences("theme", MODE_PRIVATE).getInt("theme", 0)]);
		}

		backButton.setOnClickListener(new CaptureCloseListener(this));
		hasSurface = false;
		// The inactivity timer lives for the whole activity and is shut down in onDestroy.
		inactivityTimer = new InactivityTimer(this);
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (handler != null) {
			// The handler is stopped before the camera driver closes, and set to null so the next
			// initCamera creates a new one.
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.getInstance().closeDriver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			// When the surface survived the pause the camera reopens at once; otherwise
			// surfaceCreated opens it once the surface exists.
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			// Push buffers were required for camera preview surfaces on old Android versions;
			// newer versions ignore this call.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Any ringer mode other than normal, silent or vibrate, turns the beep off for this
		// resume.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		// initBeepSound only builds a player when playBeep is true and none exists, so repeated
		// resumes reuse one player.
		initBeepSound();
		vibrate = true;

	}

	@Override
	public void onBackPressed() {
		this.finish();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard stops a second initCamera when the callback fires while a surface is already
		// recorded.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the flag makes the next onResume wait for surfaceCreated instead of opening the
		// camera on a surface that is gone.
		hasSurface = false;

	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		// Returns null while paused or when opening the camera failed.
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();

	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.getInstance().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			// On either failure the method returns with handler still null, so no decode handler
			// is created.
			return;
		} catch (RuntimeException e) {
			return;
		}
		if (handler == null) {
			handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
		}
	}

	/**
	 * Handler scan result
	 * 
	 * @param result
	 * @param barcode
	 */
	public void handleDecode(Result result, Bitmap barcode) {
		inactivityTimer.onActivity();
		playBeepAndVibrate();

		String resultString = result.getText();
		Toast.makeText(this, resultString, Toast.LENGTH_LONG);
		// An empty decoded text shows the failure toast and sets no result; in both branches the
		// activity finishes right after.
		if (resultString.equals("")) {
			Toast.makeText(MipcaActivityCapture.this, getResources().getString(R.string.scan_failed),
					Toast.LENGTH_SHORT).show();
		} else {
			Intent resultIntent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("result", resultString);
			resultIntent.putExtras(bundle);
			// The text goes back under the key "result" with result code 6.
			this.setResult(6, resultIntent);
		}
		MipcaActivityCapture.this.finish();
	}

	private void initBeepSound() {

		if (playBeep && mediaPlayer == null) {
			// The volume keys then adjust the music stream that the beep plays on.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
			try {
				// The raw resource is read by offset and length from its file descriptor, which is
				// closed once the player has it.
				mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(VOLUME, VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				// If loading fails the player is dropped, and playBeepAndVibrate then skips the
				// sound.
				mediaPlayer = null;
			}
		}
	}

	/**
	 * Beep volume as a fraction of the stream volume, within 0.0 to 1.0.
	 */
	private static final float VOLUME = 0.10f;

	private void playBeepAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			// Vibrates for 200 milliseconds.
			vibrator.vibrate(200);
		}
	}

	/**
	 * Created with the instance, so it exists before onResume first calls initBeepSound.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new BeepCompletionListener(this);
}
