/*
 * Provides a WebView that records where each touch starts. A vertical swipe hides or shows the
 * shared EvieBrowser toolbar with a slide animation. Every press also schedules PagerLockTask 50
 * ms later. setParent supplies the pager that the task works with. Most other overrides only
 * delegate to WebView.
 */
package com.alronia.browser.local;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.a.theme.AnimationFactory;
import com.a.theme.ToastLogger;
import com.alronia.browser.EvieBrowser;

public class CustomWebView extends WebView {

	private Context context;
	/**
	 * Set on ACTION_DOWN in onTouchEvent and compared against the lift position on ACTION_UP;
	 * getTouchX and getTouchY return them.
	 */
	private float touchStartX, touchStartY;
	private AnimationFactory animationFactory;
	private ToastLogger helper;
	private TranslateAnimation hideAnimation, showAnimation;
	private float touchEndY;

	/**
	 * Package-private so that other classes in this package can read them.
	 */
	LockableViewPager parentPager;
	int hitType;
	private Handler handler = new Handler();
	/**
	 * Created once and reposted on every press, so all delays share one Runnable instance.
	 */
	private Runnable pagerLockTask = new PagerLockTask(this);

	public CustomWebView(Context context) {
		super(context);
		this.context = context;
		this.helper = new ToastLogger(context);
		animationFactory = new AnimationFactory(context);
		// The hide and show animations mirror each other, each taking 300 ms.
		hideAnimation = animationFactory.createTranslateAnimation(0f, 0f, 0f, -45, 300);
		showAnimation = animationFactory.createTranslateAnimation(0f, 0f, -45, 0f, 300);
	}

	@Override
	public void destroyDrawingCache() {
		super.destroyDrawingCache();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		switch (action) {
		// Only a fresh press schedules the task; moves and lifts go straight to the WebView.
		case MotionEvent.ACTION_DOWN: {
			// check the touched element shortly after the press starts
			handler.postDelayed(pagerLockTask, 50);
			break;
		}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public Bitmap getDrawingCache() {
		// The cache is rebuilt first, so each call returns the current content and not a stale
		// bitmap.
		buildDrawingCache();
		return super.getDrawingCache();
	}

	@Override
	public HitTestResult getHitTestResult() {
		return super.getHitTestResult();
	}

	public float getTouchX() {
		return touchStartX;
	}

	public float getTouchY() {
		return touchStartY;
	}

	public int getHitType() {
		return hitType;
	}

	@Override
	public void loadUrl(String url) {
		super.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			touchStartX = event.getX();
			touchStartY = event.getY();
			break;
		}
		case MotionEvent.ACTION_UP: {
			// swipe up hides the toolbar, swipe down shows it again
			if (!EvieBrowser.fullscreen && EvieBrowser.onHomePage == false && !EvieBrowser.toolbarVisible) {
				// Moving from y=300 to y=250 gives -50, which is below -20, so a visible toolbar
				// hides. Moving from 300 to 330 gives +30, so a gone toolbar shows. Any change
				// within 20 pixels either way does nothing.
				touchEndY = event.getY();
				if (touchEndY - touchStartY < -20 && EvieBrowser.toolBar.getVisibility() == View.VISIBLE) {
					EvieBrowser.toolBar.setVisibility(View.GONE);
					EvieBrowser.toolBar.startAnimation(hideAnimation);
				} else if (touchEndY - touchStartY > 20 && EvieBrowser.toolBar.getVisibility() == View.GONE) {
					EvieBrowser.toolBar.setVisibility(View.VISIBLE);
					EvieBrowser.toolBar.startAnimation(showAnimation);
				}
			}
			break;
		}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * The view must be a LockableViewPager or this throws; until set, PagerLockTask does nothing.
	 */
	public void setParent(View layout) {
		// Passing a view of another type throws ClassCastException here.
		parentPager = (LockableViewPager) layout;
	}

	@Override
	public void setWebChromeClient(WebChromeClient client) {
		super.setWebChromeClient(client);
	}

	@Override
	public void setWebViewClient(WebViewClient client) {
		super.setWebViewClient(client);
	}

}
