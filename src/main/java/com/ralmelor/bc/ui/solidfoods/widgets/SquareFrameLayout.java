/*
 * Frame layout whose height follows its width. onMeasure passes the width measure spec in both
 * slots, so the view is measured as a square whose side comes from the parent's width constraint.
 */
package com.ralmelor.bc.ui.solidfoods.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {
    public SquareFrameLayout(Context context) { super(context); }
    public SquareFrameLayout(Context context, AttributeSet attrs) { super(context, attrs); }
    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }
    // Uses the width spec for both dimensions so the layout stays square.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
