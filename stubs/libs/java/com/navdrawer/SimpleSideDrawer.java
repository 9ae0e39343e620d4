// A stand-in for SimpleSideDrawer, written from the app's calls: slides the left or right layout it was given in over the activity, and out again.
package com.navdrawer;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SimpleSideDrawer {
    private final Activity activity;
    /** Drawers chained through the constructor; opening one closes the others. */
    private final List<SimpleSideDrawer> chain;
    /** Covers the window while a side is open; a tap on it, outside the side, closes the drawer. */
    private final FrameLayout overlay;
    private View left, right;

    public SimpleSideDrawer(Activity activity, SimpleSideDrawer other) {
        this.activity = activity;
        chain = other != null ? other.chain : new ArrayList<>();
        chain.add(this);
        overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(0x66000000);
        overlay.setVisibility(View.GONE);
        overlay.setFitsSystemWindows(true);
        overlay.setOnClickListener(v -> close());
        // In the window's decor, so activity.findViewById finds the sides' views and setContentView keeps them.
        ((ViewGroup) activity.getWindow().getDecorView()).addView(overlay,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setLeftBehindContentView(int layoutRes) {
        left = replace(left, layoutRes, Gravity.START);
    }

    public void setRightBehindContentView(int layoutRes) {
        right = replace(right, layoutRes, Gravity.END);
    }

    private View replace(View old, int layoutRes, int gravity) {
        if (old != null) {
            overlay.removeView(old);
        }
        View side = LayoutInflater.from(activity).inflate(layoutRes, overlay, false);
        side.setClickable(true);
        side.setVisibility(View.GONE);
        int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.8f);
        overlay.addView(side, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT, gravity));
        return side;
    }

    public void toggleLeftDrawer() {
        toggle(left);
    }

    public void toggleRightDrawer() {
        toggle(right);
    }

    public void closeLeftSide() {
        if (isOpen(left)) close();
    }

    public void closeRightSide() {
        if (isOpen(right)) close();
    }

    private boolean isOpen(View side) {
        return side != null && side.getVisibility() == View.VISIBLE && overlay.getVisibility() == View.VISIBLE;
    }

    private void toggle(View side) {
        if (side == null) {
            return;
        }
        if (isOpen(side)) {
            close();
            return;
        }
        for (SimpleSideDrawer d : chain) {
            if (d != this) d.close();
        }
        for (View v : new View[] {left, right}) {
            if (v != null) v.setVisibility(v == side ? View.VISIBLE : View.GONE);
        }
        // The chosen side appears over the activity on a dimmed full-window overlay and the
        // activity's content does not move; the library uncovers its side by sliding the content
        // view aside, the side lying behind it.
        overlay.setVisibility(View.VISIBLE);
        overlay.bringToFront();
        float from = side == left ? -side.getLayoutParams().width : side.getLayoutParams().width;
        side.setTranslationX(activity.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? -from : from);
        side.animate().translationX(0).setDuration(200);
    }

    private void close() {
        if (overlay.getVisibility() != View.VISIBLE) {
            return;
        }
        overlay.setVisibility(View.GONE);
        for (View v : new View[] {left, right}) {
            if (v != null) v.setVisibility(View.GONE);
        }
    }
}
