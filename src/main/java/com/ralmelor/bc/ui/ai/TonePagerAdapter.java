/*
 * Pages through a list of AI tones, making one ToneFragment per item and giving each the same
 * selection listener.
 */
package com.ralmelor.bc.ui.ai;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralmelor.bc.business.ai.model.AiToneModel;

import java.util.ArrayList;
import java.util.List;

public class TonePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Starts as an empty list rather than null, so getCount returns zero before any tones are set.
     */
    private List<AiToneModel> toneItems;
    private ToneFragment.OnToneSelectedListener listener;

    public TonePagerAdapter(FragmentManager fm) {
        super(fm);
        this.toneItems = new ArrayList<>();
    }

    /**
     * The list is kept by reference, and notifyDataSetChanged makes the pager ask again for the
     * count and the pages.
     */
    public void setToneItems(List<AiToneModel> items) {
        this.toneItems = items;
        notifyDataSetChanged();
    }

    public void setOnToneSelectedListener(ToneFragment.OnToneSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public Fragment getItem(int position) {
        // Fragments the manager restores from saved state do not pass through getItem, so the
        // listener is also attached in instantiateItem.
        ToneFragment fragment = ToneFragment.newInstance(toneItems.get(position));
        fragment.setOnToneSelectedListener(listener);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        if (item instanceof ToneFragment) {
            ((ToneFragment) item).setOnToneSelectedListener(listener);
        }
        return item;
    }

    @Override
    public int getCount() {
        // setToneItems can store null, which counts as zero pages.
        return toneItems != null ? toneItems.size() : 0;
    }
}
