/*
 * Shows one round button for the combined pumping amount and forwards its taps to the hosting
 * PostPumpingLayout. Quantities can arrive through setValues before the view exists, so they are
 * kept in fields. onCreateView draws them once the button is inflated, and redraw turns the stored
 * amount and unit into the button's text and selected state.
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
 * Second screen of Pumping Fragment
 */
public class PumpingBothFragment extends Fragment implements View.OnClickListener {

    private PumpingCircleButtonView bothButton;

    double totalQty;
    boolean isOz;

    public static PumpingBothFragment newInstance() {
        return new PumpingBothFragment();
    }

    /**
     * Stores the amount and unit, and redraws at once only when the view is already built;
     * otherwise onCreateView draws them later.
     */
    public void setValues(double totalQty, boolean isOz) {
        this.totalQty = totalQty;
        this.isOz = isOz;
        if (bothButton != null)
            redraw();
    }

    public PumpingBothFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.pumping_both_fragment, container, false);

        bothButton = (PumpingCircleButtonView) v.findViewById(R.id.BothPumping);
        bothButton.setMainText(BCUtils.getLabel(R.string.Both));
        bothButton.setOnClickListener(this);

        this.redraw();

        return v;
    }

    public void redraw() {
        // A positive amount shows as a number plus a unit label and marks the button selected; in
        // ml the int cast truncates, so 120.7 shows as 120. Zero or negative shows the tap prompt
        // and clears the selection.
        if (totalQty > 0) {
            bothButton.setQuantityText(isOz ? BCUtils.formatNumber(totalQty, 2) + " " + BCUtils.getLabel(R.string.oz) : Integer.toString((int) totalQty) + " " + BCUtils.getLabel(R.string.ml));
            bothButton.setSelected(true);
        } else {
            bothButton.setQuantityText(BCUtils.getLabel(R.string.tapToSetQuantity));
            bothButton.setSelected(false);
        }
    }

    public PumpingCircleButtonView getBothButton() {
        return bothButton;
    }

    @Override
    public void onClick(View view) {
        // The host activity must be a PostPumpingLayout, otherwise this cast throws.
        PostPumpingLayout parentActivity = (PostPumpingLayout)getActivity();
        parentActivity.onClick(view);
    }
}
