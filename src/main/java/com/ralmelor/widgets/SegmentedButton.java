/*
 * Builds its buttons as equal-width text views from labels, and each one keeps its own child
 * index. A tap restyles every button through setPushedButtonIndex and then tells the listener. The
 * pushed index survives addButtons and is reset to -1 only by clearButtons.
 */
package com.ralmelor.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A horizontal segmented control: one button per label, exactly one pushed.
 */
public class SegmentedButton extends LinearLayout {

    /** Told the index of the button the user pushed. */
    public interface OnClickListenerSegmentedButton {
        void onClick(int index);
    }

    private OnClickListenerSegmentedButton listener;
    private int selectedIndex = -1;

    public SegmentedButton(Context context) {
        this(context, null);
    }

    public SegmentedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnClickListener(OnClickListenerSegmentedButton listener) {
        this.listener = listener;
    }

    public void clearButtons() {
        removeAllViews();
        selectedIndex = -1;
    }

    public void addButtons(String... labels) {
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        for (String label : labels) {
            // The index is the child count at creation, so a second addButtons call continues the
            // numbering: adding two labels and then one more gives indexes 0, 1 and 2.
            final int index = getChildCount();
            TextView button = new TextView(getContext());
            button.setText(label);
            button.setGravity(Gravity.CENTER);
            button.setPadding(padding, padding, padding, padding);
            button.setOnClickListener(v -> {
                setPushedButtonIndex(index);
                if (listener != null) {
                    listener.onClick(index);
                }
            });
            // Width 0 with weight 1 shares the row equally among all the buttons.
            addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Restyles old and new buttons alike, so the kept index stays pushed and the new buttons
        // start unpushed.
        setPushedButtonIndex(selectedIndex);
    }

    /**
     * Sets the state without calling the listener. An index outside 0 to child count minus 1
     * leaves every button unpushed, but it is still stored and returned by getSelectedButtonIndex.
     * Every child is cast to TextView, as addButtons creates them.
     */
    public void setPushedButtonIndex(int index) {
        selectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            TextView button = (TextView) getChildAt(i);
            boolean pushed = i == index;
            button.setBackgroundColor(pushed ? Color.WHITE : Color.TRANSPARENT);
            button.setTextColor(pushed ? Color.BLACK : Color.DKGRAY);
            button.setTypeface(null, pushed ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    /** The pushed button, or -1 when none is. */
    public int getSelectedButtonIndex() {
        return selectedIndex;
    }
}
