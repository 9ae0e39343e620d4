package com.ralmelor.bc.ui;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ralmelor.bc.utils.BCUtils;

/**
 * Base of the screens opened from a post screen; on tablets they show as a centred dialog, like
 * the post screens.
 */
public class BCPostActivity extends BCActivity {

    /**
     * Called after setContentView. On tablets the content is resized: in landscape as tall as the
     * screen less 40dp and 2/3 of that wide, in portrait 550, 450 or 400dp wide (screens over
     * 800dp, over 600dp, others) and as tall as the screen less 100dp.
     */
    protected void setupForTablet() {
        if (!BCUtils.isTablet(this))
            return;

        View content = findViewById(android.R.id.content);
        if (!(content instanceof ViewGroup) || ((ViewGroup) content).getChildCount() == 0)
            return;

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        ViewGroup.LayoutParams params = content.getLayoutParams();
        if (metrics.heightPixels < metrics.widthPixels) {
            params.height = metrics.heightPixels - BCUtils.dpToPixel(40);
            params.width = (int) (metrics.heightPixels / 1.5);
        } else {
            params.width = BCUtils.dpToPixel(metrics.widthPixels > BCUtils.dpToPixel(800) ? 550
                    : metrics.widthPixels > BCUtils.dpToPixel(600) ? 450 : 400);
            params.height = metrics.heightPixels - BCUtils.dpToPixel(100);
        }
        if (params instanceof LinearLayout.LayoutParams)
            ((LinearLayout.LayoutParams) params).gravity = Gravity.CENTER;
        else if (params instanceof FrameLayout.LayoutParams)
            ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER;
        content.setLayoutParams(params);
    }
}
