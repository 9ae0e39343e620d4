/*
 * A clickable circular toggle whose fill, outline and text colour all follow the selected state.
 * setSelected and setTintColor both redraw through refresh, which builds a new oval background on
 * each call.
 */
package com.ralmelor.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A round toggle button: filled with the tint colour and white text while selected, outlined
 * with the tint colour otherwise.
 */
public class CircleButtonView extends LinearLayout {

    public final TextView mainTextView;
    /**
     * Default tint used until setTintColor is called; an opaque ARGB colour.
     */
    private int tintColor = 0xFF177DD5;

    public CircleButtonView(Context context) {
        this(context, null);
    }

    public CircleButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        mainTextView = new TextView(context);
        mainTextView.setGravity(Gravity.CENTER);
        addView(mainTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Applies the unselected look once mainTextView exists, because refresh recolours the
        // child text views.
        refresh();
    }

    public void setMainText(String text) {
        mainTextView.setText(text);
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

    protected void refresh() {
        boolean selected = isSelected();
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(selected ? tintColor : Color.WHITE);
        // The outline is 2 dp converted to pixels, so at density 3 it is 6 px. It always takes the
        // tint, so an unselected button keeps its coloured ring on a white fill.
        circle.setStroke((int) (2 * getResources().getDisplayMetrics().density), tintColor);
        setBackground(circle);
        int textColor = selected ? Color.WHITE : tintColor;
        // Recolours every TextView child, not only mainTextView, so a text view added later takes
        // the state colour on the next refresh.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TextView) {
                ((TextView) getChildAt(i)).setTextColor(textColor);
            }
        }
    }
}
