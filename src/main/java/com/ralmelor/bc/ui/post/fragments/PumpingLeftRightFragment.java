/*
 * Shows separate round buttons for the left and right pumping amounts and forwards their taps to
 * the hosting PostPumpingLayout. setValues stores both amounts and the unit, and draws them
 * immediately only when the view exists. onCreateView inflates both buttons, wires their clicks
 * and then calls redraw, so values set earlier still appear. redraw formats each side on its own,
 * so one side can show an amount while the other shows the tap prompt.
 */
package com.ralmelor.bc.ui.post.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ralmelor.bc.R;
import com.ralmelor.bc.ui.post.PostPumpingLayout;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.widgets.PumpingCircleButtonView;

/**
 * First screen of Pumping Fragment
 */
public class PumpingLeftRightFragment extends Fragment implements View.OnClickListener {
    PumpingCircleButtonView leftButton;
    PumpingCircleButtonView rightButton;

    double leftQty;
    double rightQty;
    boolean isOz;


    public static PumpingLeftRightFragment newInstance() {
        return new PumpingLeftRightFragment();
    }


    /**
     * rightButton alone is checked as the sign that the view exists; onCreateView assigns both
     * buttons before it calls redraw.
     */
    public void setValues(double leftQty, double rightQty, boolean isOz) {
        this.leftQty = leftQty;
        this.rightQty = rightQty;
        this.isOz = isOz;
        if (rightButton != null)
            redraw();
    }


    public PumpingLeftRightFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.pumping_left_right_fragment, container, false);

        leftButton = (PumpingCircleButtonView) v.findViewById(R.id.LeftPumping);
        leftButton.setMainText(BCUtils.getLabel(R.string.Left));

        rightButton = (PumpingCircleButtonView) v.findViewById(R.id.RightPumping);
        rightButton.setMainText(BCUtils.getLabel(R.string.Right));

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        this.redraw();

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void redraw() {
        // A positive amount shows a number and unit and marks the button selected. In oz the value
        // goes through BCUtils.formatNumber with 2; in ml the int cast truncates, so 85.9 shows as
        // 85. Zero or negative shows the tap prompt.
        if (leftQty > 0) {
            leftButton.setQuantityText(isOz ? BCUtils.formatNumber(leftQty, 2) + " " + BCUtils.getLabel(R.string.oz) : Integer.toString((int) leftQty) + " " + BCUtils.getLabel(R.string.ml));
            leftButton.setSelected(true);
        } else {
            leftButton.setQuantityText(BCUtils.getLabel(R.string.tapToSetQuantity));
            leftButton.setSelected(false);
        }

        // The right side follows the same rule, checked independently of the left.
        if (rightQty > 0) {
            rightButton.setQuantityText(isOz ? BCUtils.formatNumber(rightQty, 2) + " " + BCUtils.getLabel(R.string.oz) : Integer.toString((int) rightQty) + " " + BCUtils.getLabel(R.string.ml));
            rightButton.setSelected(true);
        } else {
            rightButton.setQuantityText(BCUtils.getLabel(R.string.tapToSetQuantity));
            rightButton.setSelected(false);
        }
    }

    public PumpingCircleButtonView getLeftButton() {
        return leftButton;
    }

    public PumpingCircleButtonView getRightButton() {
        return rightButton;
    }

    @Override
    public void onClick(View view) {
        // Both buttons share this listener, and the tapped view is passed on unchanged to the
        // host, which must be a PostPumpingLayout.
        PostPumpingLayout parentActivity = (PostPumpingLayout)getActivity();
        parentActivity.onClick(view);
    }
}
