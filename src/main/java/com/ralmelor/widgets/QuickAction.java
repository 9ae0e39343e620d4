/*
 * Collects action items, and on each show builds a horizontal, scrollable row of cells from them
 * in the order they were added. It then opens that row in a popup below the anchor. Items added
 * after show appear only on the next show. A tap on a cell runs the item's listener but does not
 * close the popup; the caller closes it with dismiss.
 */
package com.ralmelor.widgets;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ralmelor.bc.databinding.ActionItemBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup bar of actions (R.layout.action_item each) shown under its anchor view.
 */
public class QuickAction {

    public final View anchor;
    private final List<ActionItem> items = new ArrayList<>();
    private final PopupWindow window;
    private int animStyle;

    public QuickAction(View anchor) {
        this.anchor = anchor;
        window = new PopupWindow(anchor.getContext());
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable let a touch outside the popup, or the back key, close
        // it.
        window.setFocusable(true);
        window.setOutsideTouchable(true);
    }

    public void addActionItem(ActionItem item) {
        items.add(item);
    }

    /** The popup's enter and exit animation: 0 none, any other style the platform dialog one. */
    public void setAnimStyle(int style) {
        animStyle = style;
    }

    public void show() {
        LayoutInflater inflater = LayoutInflater.from(anchor.getContext());
        LinearLayout bar = new LinearLayout(anchor.getContext());
        bar.setOrientation(LinearLayout.HORIZONTAL);
        for (final ActionItem item : items) {
            ActionItemBinding cell = ActionItemBinding.inflate(inflater, bar, false);
            cell.title.setText(item.getTitle());
            cell.icon.setImageDrawable(item.getIcon());
            // A missing icon is removed from layout with GONE, so the title takes its place.
            cell.icon.setVisibility(item.getIcon() == null ? View.GONE : View.VISIBLE);
            cell.getRoot().setOnClickListener(v -> {
                if (item.getOnClickListener() != null) {
                    item.getOnClickListener().onClick(v);
                }
            });
            bar.addView(cell.getRoot());
        }
        HorizontalScrollView content = new HorizontalScrollView(anchor.getContext());
        content.addView(bar);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setStroke(1, Color.LTGRAY);
        // The corners are 8 dp, which is 24 pixels at density 3.
        background.setCornerRadius(8 * anchor.getResources().getDisplayMetrics().density);
        window.setBackgroundDrawable(background);
        window.setContentView(content);
        // Only zero means no animation; any other value picks the same dialog animation, whatever
        // style was passed.
        window.setAnimationStyle(animStyle == 0 ? 0 : android.R.style.Animation_Dialog);
        window.showAsDropDown(anchor, 0, 0, Gravity.START);
    }

    public void dismiss() {
        window.dismiss();
    }
}
