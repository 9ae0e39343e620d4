/*
 * Draws one hollow dot per page of a ViewPager in a centred horizontal row and fills the current
 * page's dot. setViewPager builds the dots and subscribes pageListener to the pager. After that,
 * each page change calls select, which repaints every dot. select also runs once at the end of
 * setViewPager so the starting page shows.
 */
package com.ralmelor.widgets.viewpager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots, one per page of a ViewPager, the current page's dot filled.
 */
public class CircleIndicator extends LinearLayout {

    private ViewPager viewPager;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setViewPager(ViewPager pager) {
        // Unsubscribes from the previous pager so that its page changes no longer repaint these
        // dots.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(pageListener);
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // The dot count is read once, here; a pager with no adapter gets no dots.
        int count = adapter == null ? 0 : adapter.getCount();
        // 7 dp in pixels, for example 14 at density 2, which gives a 7-pixel margin on each side.
        int size = (int) (7 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, size / 2, size / 2, size / 2);
            addView(dot, params);
        }
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.DKGRAY : Color.TRANSPARENT);
            // The outline is a fifth of the dot's width and at least 1 pixel: 14 px gives 2, and 7
            // px gives 1.
            dot.setStroke(Math.max(1, getChildAt(i).getLayoutParams().width / 5), Color.DKGRAY);
            getChildAt(i).setBackground(dot);
        }
    }
}
