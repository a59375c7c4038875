/*
 * Shows the shared page bitmap held in EvieBrowser.cropBitmap and lets the user cut a region out
 * of it. onCreate loads the download folder setting, puts the bitmap in the ImageView and wires
 * the crop, full-screen and cancel buttons to listener objects that each receive this activity.
 * captureScreen scales the shared bitmap to the ImageView size so the rectangle from CaptureView,
 * given in view pixels, can index the bitmap directly, then copies that region into a new bitmap.
 * showResultPopup reports a saved file and offers a button to open it. finish and onDestroy both
 * recycle and clear the shared bitmap, so it lives only as long as this screen.
 */
package com.alronia.browser;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.a.theme.ToastLogger;
import com.nativ.CaptureHelper;
import com.nativ.CaptureView;

/**
 * 裁剪页面
 */
public class CropActivity extends Activity {
	
	private LinearLayout cropLayout;
	
	private Button cropButton;
	
	private Button fullscreenButton;
	
	private Button cancelButton;
	
	private Button openFileButton;
	
	private TextView resultText;
	
	PopupWindow resultPopup;
	
	ToastLogger messageHelper;
	
	CaptureView captureView;
	
	ImageView imageView;
	
	CaptureHelper captureHelper;
	/**
	 * Built in onCreate as the external storage root plus "/VieDownload"; used only as the
	 * fallback for downloadPath.
	 */
	private String defaultDownloadPath;
	
	/**
	 * Read from the "download_path" key of the "settings" preferences, or defaultDownloadPath when
	 * that key was never stored.
	 */
	String downloadPath;
	
	/**
	 * 将dp转换为px
	 * @param dp
	 * @return
	 */
	private int dpToPx(float dp){
		final float scale = this.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: at density 1.5, 3 dp gives
		// 4.5 + 0.5 = 5 px.
		return (int) (dp*scale+0.5f);
	}
	
	/**
	 * 将图像缩放到ImageView的大小
	 * @param origin 原始的图像
	 * @return 转换后的图像
	 */
	private Bitmap scaleBitmap(Bitmap origin){
		// Must run after the ImageView is laid out; before that its size is zero and so are both
		// scale factors.
		int width = imageView.getWidth();
		int height = imageView.getHeight();
		int originWidth = origin.getWidth();
		int originHeight = origin.getHeight();
		Matrix matrix = new Matrix();
		// Width and height are scaled independently, so the aspect ratio is not kept: a 1440x2160
		// bitmap in a 720x1080 view gets 0.5 on both axes, but in a 720x720 view it gets 0.5 and
		// about 0.333.
		float scaleWidth = ((float)width / originWidth);
		float scaleHeight = ((float)height / originHeight);
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(origin, 0, 0, originWidth, originHeight, matrix, true);
	}
	
	/**
	 * 适配横竖屏
	 */
	private void applyOrientation(){
		SharedPreferences preference = getSharedPreferences("landscape", MODE_PRIVATE);
		boolean landscape = preference.getBoolean("landscape", false);
		// The default of false forces portrait when the "landscape" preference was never stored.
		if(landscape){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
	
	/**
	 * 显示操作结果弹窗<br/>
	 * 提供了打开文件的按钮
	 */
	void showResultPopup(final String path){
		View box = getLayoutInflater().inflate(R.layout.capture_result, null, false);
		openFileButton = (Button) box.findViewById(R.id.open_crop_file);
		resultText = (TextView) box.findViewById(R.id.crop_result);
				
		resultText.setText(getResources().getString(R.string.crop_result));
		openFileButton.setText(getResources().getString(R.string.crop_result_open));
		
		openFileButton.setOnClickListener(new OpenSavedPictureListener(this, path));
		// Focusable, together with the transparent background drawable and the outside-touch flag
		// set below, lets a tap outside the popup dismiss it.
		resultPopup = new PopupWindow(box, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		resultPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		resultPopup.setOutsideTouchable(true);
		resultPopup.setFocusable(true);
		resultPopup.setAnimationStyle(R.style.BuildPageAnim);
		// The 5000 ms auto-dismiss is posted before the popup is shown, through a new Handler on
		// the calling thread's looper.
		new Handler().postDelayed(new DismissResultPopupRunnable(this), 5000);
		// Anchored to cropLayout at the bottom of the screen and lifted 100 dp, converted by
		// dpToPx.
		resultPopup.showAtLocation(cropLayout, Gravity.BOTTOM, 0, dpToPx(100));
	}
	
	/**
	 * 初始化界面
	 */
	private void initViews(){
		cropLayout = (LinearLayout) findViewById(R.id.crop_layout);
		
		cropButton = (Button) findViewById(R.id.btn_crop);
		fullscreenButton = (Button)findViewById(R.id.btn_crop_full);
		cancelButton = (Button) findViewById(R.id.btn_crop_cancle);
		cropButton.setText(getResources().getString(R.string.crop_pic));
		fullscreenButton.setText(getResources().getString(R.string.fullscreen));
		cancelButton.setText(getResources().getString(R.string.cancle));

		cropButton.setOnClickListener(new CropListener(this));
		
		imageView = (ImageView) findViewById(R.id.iv_image);
		// Registered on the ImageView's view tree, so it is called once layout gives the view the
		// size that scaleBitmap reads.
		imageView.getViewTreeObserver().addOnGlobalLayoutListener(new EmptyLayoutListener(this));
		
		captureView = (CaptureView)findViewById(R.id.capture_view);
		fullscreenButton.setOnClickListener(new ScreenshotListener(this));
		cancelButton.setOnClickListener(new CropCancelListener(this));
	}
	
	/**
	 * 裁剪屏幕
	 * @return 裁剪后的图像
	 */
	final Bitmap captureScreen(){
		// The capture rectangle is in ImageView pixels; for example (100, 200)-(400, 500) yields a
		// 300x300 result.
		Rect cropRect = captureView.getCaptureRect();		
		int rectWidth = cropRect.width();
		int rectHeight = cropRect.height();
		Bitmap result = Bitmap.createBitmap(rectWidth, rectHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Rect outRect = new Rect(0, 0, rectWidth, rectHeight);		
		// Replaces the shared bitmap with its view-sized copy so cropRect indexes it pixel for
		// pixel; later calls rescale a bitmap that already matches.
		EvieBrowser.cropBitmap = scaleBitmap(EvieBrowser.cropBitmap);
		canvas.drawBitmap(EvieBrowser.cropBitmap, cropRect, outRect, null);		
		return result;
	}
	
	@Override
	public void finish() {
		super.finish();
		// Guarded against null and an already recycled bitmap, so finish and onDestroy can both
		// run this, and onBackPressed can reach it twice.
		if(EvieBrowser.cropBitmap != null && !EvieBrowser.cropBitmap.isRecycled()){
			EvieBrowser.cropBitmap.recycle();
			EvieBrowser.cropBitmap = null;
		}
	}

	@Override
	public void onBackPressed() {
		// Activity.onBackPressed already calls finish; the second call only repeats the guarded
		// bitmap cleanup.
		super.onBackPressed();
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_layout);
		defaultDownloadPath = new StringBuilder().append(
				Environment.getExternalStorageDirectory().toString()).append("/VieDownload").toString();
		SharedPreferences preferences = getSharedPreferences("settings", MODE_PRIVATE);
		downloadPath = preferences.getString("download_path", defaultDownloadPath);
		messageHelper = new ToastLogger(this);
		captureView = (CaptureView) findViewById(R.id.capture_view);
		imageView = (ImageView) findViewById(R.id.iv_image);
		// The view shows the shared bitmap as set here; the bitmap itself is resized only inside
		// captureScreen.
		imageView.setImageBitmap(EvieBrowser.cropBitmap);		
		initViews();
		applyOrientation();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(EvieBrowser.cropBitmap != null && !EvieBrowser.cropBitmap.isRecycled()){
			EvieBrowser.cropBitmap.recycle();
			EvieBrowser.cropBitmap = null;
		}
	}
}
