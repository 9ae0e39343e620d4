/*
 * Stacks a label that takes the remaining height over a fixed 3 dp bar. The selection state drives
 * both through refresh, which runs at construction, on setSelected and on setTintColor, so the
 * colours follow the current state.
 */
package com.ralmelor.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One segment of a row of choices: a label over a bar, both in the tint colour while selected.
 */
public class SegmentedButtonView extends LinearLayout {

    protected final TextView mainTextView;
    private final View bottomView;
    /**
     * Opaque ARGB colour used for the label and the bar while selected, until setTintColor changes
     * it.
     */
    private int tintColor = 0xFF177DD5;

    public SegmentedButtonView(Context context) {
        this(context, null);
    }

    public SegmentedButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        mainTextView = new TextView(context);
        mainTextView.setGravity(Gravity.CENTER);
        mainTextView.setMaxLines(2);
        addView(mainTextView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        bottomView = new View(context);
        addView(bottomView, new LayoutParams(LayoutParams.MATCH_PARENT, dp(3)));
        // This must run after the bar is added, because it reads the layout params that addView
        // gave the bar.
        setBottomViewMarginTop(dp(4));
        refresh();
    }

    public void setMainText(String text) {
        mainTextView.setText(text);
    }

    /** Text size in sp. */
    public void setMainTextSize(int size) {
        mainTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /** Space in pixels between the label and the bar. */
    public void setBottomViewMarginTop(int margin) {
        // Changes the bar's existing LinearLayout params and sets them again, so the new margin is
        // laid out.
        LayoutParams params = (LayoutParams) bottomView.getLayoutParams();
        params.topMargin = margin;
        bottomView.setLayoutParams(params);
    }

    public void setTintColor(int color) {
        tintColor = color;
        refresh();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        refresh();
    }

    private void refresh() {
        boolean selected = isSelected();
        // When unselected, the label is gray and normal weight and the bar is transparent, though
        // the bar keeps its 3 dp of space.
        mainTextView.setTextColor(selected ? tintColor : Color.GRAY);
        mainTextView.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        bottomView.setBackgroundColor(selected ? tintColor : Color.TRANSPARENT);
    }

    protected int dp(int value) {
        // Converts dp to pixels and truncates the result: dp(3) at density 1.5 gives 4.
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
