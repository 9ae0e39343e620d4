package com.ralmelor.bc.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A pad to sign (or mark a body map) with a finger. Strokes are drawn in the draw color over the
 * view's background and, when set, bgndImage fitted to the view. painting tells whether the pad
 * holds something worth returning: a stroke, or an image given as background.
 */
public class SignatureView extends View {

	private static final float STROKE_WIDTH_DP = 3f;

	/** Drawn under the strokes, fitted to the view (the body map). */
	public Drawable bgndImage;

	private final Path path = new Path();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean painting;

	public SignatureView(Context context) {
		this(context, null);
	}

	public SignatureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(STROKE_WIDTH_DP * getResources().getDisplayMetrics().density);
	}

	public void setDrawColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	public boolean isPainting() {
		return painting;
	}

	public void setPainting(boolean painting) {
		this.painting = painting;
	}

	/** Removes the strokes; the pad is empty again. */
	public void clearSignature() {
		path.reset();
		painting = false;
		invalidate();
	}

	/** What the pad shows (background, image, strokes), as a bitmap of the view's size. */
	public Bitmap getSignature() {
		int width = Math.max(getWidth(), 1);
		int height = Math.max(getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		if (getBackground() == null) {
			canvas.drawColor(Color.WHITE);
		}
		draw(canvas);
		return bitmap;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bgndImage != null) {
			bgndImage.setBounds(0, 0, getWidth(), getHeight());
			bgndImage.draw(canvas);
		}
		canvas.drawPath(path, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				getParent().requestDisallowInterceptTouchEvent(true);
				path.moveTo(x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				for (int i = 0; i < event.getHistorySize(); i++) {
					path.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
				}
				path.lineTo(x, y);
				painting = true;
				break;
			case MotionEvent.ACTION_UP:
				// A tap leaves a dot.
				path.lineTo(x + 0.1f, y + 0.1f);
				painting = true;
				performClick();
				break;
			default:
				return false;
		}
		invalidate();
		return true;
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}
}
