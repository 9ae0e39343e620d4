package com.ralmelor.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A round toggle button with a second line for a quantity (a breast side or a milk stash).
 */
public class PumpingCircleButtonView extends CircleButtonView {

    public final TextView quantityTextView;

    public PumpingCircleButtonView(Context context) {
        this(context, null);
    }

    public PumpingCircleButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        quantityTextView = new TextView(context);
        quantityTextView.setGravity(android.view.Gravity.CENTER);
        addView(quantityTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        refresh();
    }

    public void setQuantityText(String text) {
        quantityTextView.setText(text);
    }
}
