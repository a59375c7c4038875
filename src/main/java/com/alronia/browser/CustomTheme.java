/*
 * Lets the user pick a browser background theme from two grids of preset swatches or from an image
 * file. onCreate runs loadSettings first, which reads the night flag and applies saved brightness,
 * full-screen and orientation. It then runs initViews, which colors the page from the night flag
 * and the stored theme code and sizes each grid to a single row. The custom button leads to
 * chooseBackgroundImage, whose result returns to onActivityResult under request code 10; an
 * accepted image is stored as theme code 13 with its path in the "theme" preferences and shown at
 * once. Leaving by back returns result code 4.
 */
package com.alronia.browser;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.theme.ScreenUtils;
import com.a.theme.ToastLogger;
import com.alronia.ui.ThemeBackground;
import com.alronia.browser.local.FilePathResolver;
import com.alronia.browser.local.ImageFileChecker;

import java.io.File;

/**
 * 背景主题自定义功能界面
 *
 */
public class CustomTheme extends Activity {

	LinearLayout rootLayout ;

	private TextView  classicThemeLabel;

	private TextView bingoThemeLabel;
	
	Button backButton;

	private GridView classicThemeGrid;

	private ThemeAdapter classicAdapter;

	private GridView bingoThemeGrid;

	private ThemeColorAdapter bingoAdapter;

	private Button customButton;

	Resources resources;
	
	private SharedPreferences savedBrightnessPrefs;

	private ScreenUtils screenHelper;

	private ToastLogger messageHelper;
	
	boolean isNightMode;
	
	/**
	 * Six day-theme drawables in the same color order as themeNames, so one index both draws and
	 * names a theme.
	 */
	int[] themeBackgrounds = { R.drawable.theme_bg_blue,
			R.drawable.theme_bg_green, R.drawable.theme_bg_orange,
			R.drawable.theme_bg_pink, R.drawable.theme_bg_purple,
			R.drawable.theme_bg_black };
	
	int[] themeNames = { R.string.blue,
			R.string.green, R.string.orange,
			R.string.pink, R.string.purple,
			R.string.black };
	
	/**
	 * Seven swatches, one more than the classic arrays, so its indexes do not line up with theirs.
	 */
	int[] bingoBackgrounds = { R.drawable.bingo_blue,
			R.drawable.bingo_green, R.drawable.bingo_pink,
			R.drawable.bingo_purple, R.drawable.bingo_red,
			R.drawable.bingo_yellow, R.drawable.bingo_brown };

	/**
	 * 加载设置
	 */
	private void loadSettings() {
		SharedPreferences preference = getSharedPreferences("is_night", MODE_PRIVATE);
		isNightMode = preference.getBoolean("is_night", false);
		screenHelper = new ScreenUtils(this);
		messageHelper = new ToastLogger(this);
		
		savedBrightnessPrefs = getSharedPreferences("save_brightness", MODE_PRIVATE);
		// When no brightness was saved, the current screen brightness reported by ScreenUtils is
		// the value reapplied.
		int savedBrightness = savedBrightnessPrefs.getInt("seekbar_progress",
				screenHelper.getScreenBrightness());
		screenHelper.setScreenBrightness(this, savedBrightness);

		SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
		boolean isFullscreen = settings.getBoolean("fullscreen", false);
		screenHelper.setFullScreen(isFullscreen, this);
		
		SharedPreferences landscapeSettings = getSharedPreferences("landscape", MODE_PRIVATE);
		boolean landscape = landscapeSettings.getBoolean("landscape", false);
		// Only landscape is forced; otherwise the orientation request is left untouched, unlike
		// screens that force portrait.
		if (landscape) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	/**
	 * 初始化UI的显示
	 */
	private void initViews() {
		resources = getResources();
		rootLayout = (LinearLayout)findViewById(R.id.custom_theme_layout);
		
		classicThemeLabel = (TextView) this
				.findViewById(R.id.classical_theme);
		bingoThemeLabel = (TextView) this
				.findViewById(R.id.binfango_theme);
		
		backButton = (Button) this.findViewById(R.id.theme_backtomain);
		classicThemeGrid = (GridView) this
				.findViewById(R.id.theme_selector);
		bingoThemeGrid = (GridView) this
				.findViewById(R.id.fango_theme_selector);
		customButton = (Button) this.findViewById(R.id.theme_custom);

		classicThemeLabel.setText(resources
				.getString(R.string.classic_theme));
		bingoThemeLabel.setText(resources.getString(R.string.bingo_theme));
		backButton.setText(resources.getString(R.string.custom_back));
		// Back button text is white by day and takes the night text color at night.
		int textColor = Color.WHITE;
		if (isNightMode) {
			textColor = resources.getColor(R.color.night_text_color);
		}
		backButton.setTextColor(textColor);
		customButton.setText(resources.getString(R.string.custom));
		customButton.setOnClickListener(new ChooseBackgroundListener(this));
		backButton.setOnClickListener(new ThemeCancelListener(this));
		if (!isNightMode) {
			SharedPreferences preference = getSharedPreferences("theme", MODE_PRIVATE);
			int themeCode = preference.getInt("theme", 0);
			// Code 13 is the custom-image theme written by onActivityResult; every other day theme
			// gets a plain white page.
			if (themeCode == 13) {
				ThemeBackground
						.applyThemeBackground(CustomTheme.this, rootLayout);
			} else {
				rootLayout.setBackgroundColor(Color.WHITE);
			}
			// The stored theme code, 13 included, indexes ScreenUtils.themeBackgrounds, so that
			// array needs an entry for every code that can be saved.
			backButton
					.setBackgroundResource(ScreenUtils.themeBackgrounds[getSharedPreferences(
							"theme", MODE_PRIVATE).getInt("theme", 0)]);
			classicThemeLabel.setTextColor(Color.parseColor("#808080"));
			bingoThemeLabel.setTextColor(Color.parseColor("#808080"));
		} else {
			rootLayout.setBackgroundColor(Color.parseColor("#363636"));
			backButton.setBackgroundResource(R.drawable.toolbar_night);
			classicThemeLabel.setTextColor(resources.getColor(R.color.night_text_color));
			bingoThemeLabel.setTextColor(resources.getColor(R.color.night_text_color));
		}

		classicAdapter = new ThemeAdapter(this, this);
		classicThemeGrid.setAdapter(classicAdapter);
		// 设置为空间展示，即几个图片排成一行
		classicThemeGrid.setNumColumns(classicAdapter.getCount());
		classicThemeGrid.setColumnWidth(screenHelper.dpToPx(80));
		classicThemeGrid.setHorizontalSpacing(10);
		classicThemeGrid.setVerticalSpacing(10);

		int gridViewOneWidth;
		// The width allows 90 dp per item, the 80 dp column plus about 10 for the gap, so 6 items
		// give 540 dp; an empty adapter gets 1 dp instead of 0.
		if (classicAdapter.getCount() != 0) {
			gridViewOneWidth = classicAdapter.getCount() * 90;
		} else {
			gridViewOneWidth = 1;
		}
		int gridViewWidth = screenHelper.dpToPx(gridViewOneWidth);

		LinearLayout.LayoutParams gridViewLayout = new LinearLayout.LayoutParams(gridViewWidth,
				LinearLayout.LayoutParams.FILL_PARENT);
		classicThemeGrid.setLayoutParams(gridViewLayout);

		bingoAdapter = new ThemeColorAdapter(this, this);
		bingoThemeGrid.setAdapter(bingoAdapter);
		// 设置为空间展示，即几个图片排成一行
		bingoThemeGrid.setNumColumns(bingoAdapter.getCount());
		bingoThemeGrid.setColumnWidth(screenHelper.dpToPx(50));
		// A cache color hint of 0 is transparent.
		bingoThemeGrid.setCacheColorHint(0);
		bingoThemeGrid.setHorizontalSpacing(10);

		int gridViewOneWidth2;
		// Same rule with 60 dp per item for the 50 dp columns, so 7 items give 420 dp.
		if (bingoAdapter.getCount() != 0) {
			gridViewOneWidth2 = bingoAdapter.getCount() * 60;
		} else {
			gridViewOneWidth2 = 1;
		}
		int gridViewWidth2 = screenHelper.dpToPx(gridViewOneWidth2);

		LinearLayout.LayoutParams gridViewLayout2 = new LinearLayout.LayoutParams(gridViewWidth2,
				LinearLayout.LayoutParams.FILL_PARENT);
		bingoThemeGrid.setLayoutParams(gridViewLayout2);
	}
	
	/**
	 * Asks any installed picker for an openable image under request code 10, which
	 * onActivityResult matches; when no picker exists, a toast is shown instead of crashing.
	 */
	final void chooseBackgroundImage() {
		try {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			startActivityForResult(
					Intent.createChooser(intent, resources
							.getString(R.string.custom_choose_background)), 10);
		} catch (ActivityNotFoundException e) {
			messageHelper.showToast(resources
					.getString(R.string.file_chooser_notfound));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 10:
			String path = "";
			// A cancelled pick or a null result intent changes nothing and shows no message.
			if (resultCode == RESULT_OK && data != null) {
				// Only two URI forms yield a path: media-store content URIs go through
				// FilePathResolver, and file URIs under /storage/ use their own path; any other
				// URI leaves path empty for the checker below.
				if (data.getData().toString()
						.contains("content://media/external/images")) {
					path = new FilePathResolver().resolvePath(data.getData(),
							this, 0);
				} else if (data.getData().toString()
						.contains("file:///storage/")) {
					path = new File(data.getData().getPath())
							.getAbsolutePath();
				}
				boolean isPicture = ImageFileChecker.isImageFile(path);
				if (isPicture) {
					// Theme code 13 and the image path are committed in two separate writes, the
					// code first.
					getSharedPreferences("theme", MODE_PRIVATE).edit()
							.putInt("theme", 13).commit();
					getSharedPreferences("theme", MODE_PRIVATE).edit()
							.putString("custom_path", path).commit();
					Bitmap originBitmap;
					// An empty or missing path falls back to the bundled sky_day drawable, so a
					// background is always set once the checker accepts.
					if (path.equals("")) {
						originBitmap = BitmapFactory.decodeResource(resources,
								R.drawable.sky_day);
					} else {
						File file = new File(path);
						if (file.exists()) {
							originBitmap = BitmapFactory.decodeFile(path);
						} else {
							originBitmap = BitmapFactory.decodeResource(resources,
									R.drawable.sky_day);
						}
					}
					BitmapDrawable drawable = new BitmapDrawable(originBitmap);
					rootLayout.setBackgroundDrawable(drawable);
					// Re-reads the code just saved, so the back button takes the entry at index 13
					// of ScreenUtils.themeBackgrounds.
					backButton.setBackgroundResource(ScreenUtils.themeBackgrounds[getSharedPreferences(
							"theme", MODE_PRIVATE).getInt("theme", 0)]);
					// Leaves the switch, so the unsuitable-file toast below is shown only when the
					// checker rejects the path.
					break;
				}
				messageHelper.showToast(resources
						.getString(R.string.file_chooser_webbg_unsuitable));
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Result code 4 is set before finishing so the caller receives it; super.onBackPressed
		// then calls finish again.
		CustomTheme.this.setResult(4);
		this.finish();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before setContentView, as window features must be.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_theme);
		// loadSettings must run first, because initViews reads isNightMode and uses screenHelper,
		// both of which are set there.
		loadSettings();
		initViews();
	}
}
