package com.ralmelor.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ralmelor.bc.R;
import com.ralmelor.bc.databinding.SubscriptionbuttonBinding;

/**
 * One subscription offer (R.layout.subscriptionbutton): its length in months, its price per month,
 * its full price and what it saves, framed more strongly while selected.
 */
public class SubscribeButtonView extends LinearLayout {

    private final SubscriptionbuttonBinding binding;

    public SubscribeButtonView(Context context) {
        this(context, null);
    }

    public SubscribeButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        binding = SubscriptionbuttonBinding.inflate(LayoutInflater.from(context), this);
        refresh();
    }

    /**
     * months: the length, perMonth: the price per month, discount: the saving compared with
     * monthly payments (not shown for one month or when null), total: the full price.
     */
    public void setPackage(int months, String perMonth, String discount, String total) {
        binding.nbMonth.setText(String.valueOf(months));
        binding.months.setText(getContext().getString(months == 1 ? R.string.month : R.string.months));
        binding.price.setText(perMonth);
        binding.priceTotal.setText(total);
        binding.savingLabel.setText(discount);
        binding.savingLabel.setVisibility(discount == null || months <= 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        refresh();
    }

    private void refresh() {
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable frame = new GradientDrawable();
        frame.setCornerRadius(8 * density);
        frame.setColor(isSelected() ? 0xFFE8F2FC : Color.WHITE);
        frame.setStroke((int) ((isSelected() ? 3 : 1) * density), isSelected() ? 0xFF177DD5 : Color.LTGRAY);
        setBackground(frame);
    }
}
