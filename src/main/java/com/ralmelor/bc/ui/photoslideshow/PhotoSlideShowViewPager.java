package com.ralmelor.bc.ui.photoslideshow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The slideshow's pager. Paging can be turned off while a photo is zoomed in, so that dragging
 * moves the photo instead of swiping to the next one.
 */
public class PhotoSlideShowViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    public PhotoSlideShowViewPager(Context context) {
        super(context);
    }

    public PhotoSlideShowViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);
    }
}
