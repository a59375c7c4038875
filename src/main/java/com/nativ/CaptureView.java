/*
 * Keeps a selection rectangle that touch drags draw while crop mode is on, paints the dimmed
 * surround and its outline, and reports the rectangle a caller should capture. startCrop turns the
 * mode on and empties the selection, touches then grow the selection, and clearCrop turns the mode
 * off. getCaptureRect falls back to the full view bounds whenever the selection is empty,
 * including before anything has been dragged.
 */
package com.nativ;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Layer over the crop screen's image. After startCrop() a drag marks the rectangle to keep;
 * everything outside it is dimmed.
 */
public class CaptureView extends View {

	private final Paint paint = new Paint();
	private final Rect selection = new Rect();
	private boolean cropping;
	private int startX, startY;

	public CaptureView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Lets the next drag mark a new rectangle.
	 */
	public void startCrop() {
		cropping = true;
		selection.setEmpty();
		invalidate();
	}

	public boolean hasCropArea() {
		return !selection.isEmpty();
	}

	public void clearCrop() {
		cropping = false;
		selection.setEmpty();
		invalidate();
	}

	/**
	 * The marked rectangle in view coordinates, or the whole view when nothing is marked.
	 */
	public Rect getCaptureRect() {
		if (hasCropArea()) {
			return new Rect(selection);
		}
		return new Rect(0, 0, getWidth(), getHeight());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Outside crop mode touches are not consumed, so they pass on to other handlers.
		if (!cropping) {
			return false;
		}
		// Points are clamped to the view bounds, so the selection never reaches outside it: a drag
		// ending at x = -30 on a 400-wide view counts as 0.
		int x = Math.max(0, Math.min(getWidth(), (int) event.getX()));
		int y = Math.max(0, Math.min(getHeight(), (int) event.getY()));
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startX = x;
			startY = y;
			selection.setEmpty();
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// Taking the min and max of the start point and the current point keeps left ≤ right
			// and top ≤ bottom whichever way the finger moves. A tap without movement gives a
			// zero-size rectangle, which isEmpty treats as no selection.
			selection.set(Math.min(startX, x), Math.min(startY, y), Math.max(startX, x), Math.max(startY, y));
			break;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!cropping) {
			return;
		}
		int width = getWidth();
		int height = getHeight();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0x80000000);
		if (selection.isEmpty()) {
			canvas.drawRect(0, 0, width, height, paint);
			return;
		}
		// Four bands above, left of, right of and below the selection dim everything but the kept
		// area, so the selection itself is never painted over.
		canvas.drawRect(0, 0, width, selection.top, paint);
		canvas.drawRect(0, selection.top, selection.left, selection.bottom, paint);
		canvas.drawRect(selection.right, selection.top, width, selection.bottom, paint);
		canvas.drawRect(0, selection.bottom, width, height, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		paint.setColor(0xFF00BFFF);
		canvas.drawRect(selection, paint);
	}
}
