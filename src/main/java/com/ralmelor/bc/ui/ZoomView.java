package com.ralmelor.bc.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

import com.ralmelor.bc.utils.BCUtils;

import java.util.logging.Level;

/**
 * By extending this class, a set of child views will be given zooming
 * behaviour by pinching.
 * 
 */
public class ZoomView extends FrameLayout {
	
	float mPivotX;
	float mPivotY;
	float mScaleFactor = 1.0f;
	ScaleGestureDetector scaleGestureDetector;

	public ZoomView(Context context) {
		super(context);
		init(context);
	}

	public ZoomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public ZoomView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
    void init(Context c) {
		scaleGestureDetector = new ScaleGestureDetector(c, new OnPinchListener(this));
		// Returning true consumes each event, so the detector keeps receiving the rest of the
		// pinch.
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				// pass events to gesture detector
				scaleGestureDetector.onTouchEvent(ev);
				return true;
			}
		});
	}

	/**
	 * When a pinch occurs, we scale the canvas on which the views are drawn
	 * and they appear to be zooming in or out.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Save and restore keep the scale from leaking into anything drawn after the children.
		canvas.save();
		canvas.scale(mScaleFactor, mScaleFactor, mPivotX , mPivotY);
		super.dispatchDraw(canvas);
		canvas.restore();
	}

	private class OnPinchListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

		float startingSpan;
		float endSpan;
		float startFocusX;
		float startFocusY;
		float incScaleFactor = 0.0f;
		float lastScale = 0.0f;

		ZoomView mZoomableLayout;
		
		public OnPinchListener(ZoomView f) {
			super();
			mZoomableLayout = f;
		}

		// need to return 'true' in this method, otherwise no pinch is detected.
		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			startingSpan = detector.getCurrentSpan();
			startFocusX = detector.getFocusX();
			startFocusY = detector.getFocusY();
			BCUtils.log(Level.INFO, "onScaleBegin");
			return true;
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			endSpan = detector.getCurrentSpan();
			// Ratio of the current finger span to the span at the start of the pinch. For example,
			// 200px growing to 300px gives 1.5.
			lastScale = endSpan / startingSpan;
			// Zoom from earlier pinches is carried as an offset from 1. After a 1.5 pinch it is
			// 0.5, so a second pinch of 1.2 gives 1.7.
			float scale = incScaleFactor + lastScale;
			// The pivot stays at the focus where the pinch began, so moving the fingers mid-pinch
			// does not pan.
			float pivotX = startFocusX;
			float pivotY = startFocusY;
			mZoomableLayout.scale(scale, pivotX, pivotY);
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			// Only the change from 1 is added, so pinches sum rather than multiply.
			incScaleFactor += (lastScale - 1.0f);
			BCUtils.log(Level.INFO, "onScaleEnd " + incScaleFactor);
		}
	}

	public void scale(float scale, float pivotX, float pivotY) {
		// Doubles the deviation from 1. For example, 1.5 draws at 2.0 and 0.75 draws at 0.5.
		float factor = 1 + 2 * (scale - 1);
		// A factor at or below zero would hide or mirror the content, so the last size is kept.
		if (factor <= 0f) {
			return;
		}
		mScaleFactor = factor;
		mPivotX = pivotX;
		mPivotY = pivotY;
		BCUtils.log(Level.INFO, "scale " + scale + " " + pivotX + " " + pivotY);
		invalidate();
	}

	/**
	 * Resets only the drawn factor. The listener's accumulated offset stays, so the next pinch
	 * resumes from earlier zoom.
	 */
	public void restore() {
		mScaleFactor = 1f;
		invalidate();
	}
}
