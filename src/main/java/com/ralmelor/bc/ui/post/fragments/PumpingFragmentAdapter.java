/*
 * Supplies the two pages of the pumping pager: position 0 is the left/right fragment and position
 * 1 is the combined fragment. Both fragments are held for the adapter's lifetime, so setValues can
 * push quantities into them whether or not their views exist. Each page is added to the
 * FragmentManager under a "fragment:<position>" tag. The constructor looks up those same tags
 * first, so fragments the manager already holds are reused rather than created again.
 */
package com.ralmelor.bc.ui.post.fragments;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class PumpingFragmentAdapter extends SmartFragmentStatePagerAdapter {
    private static int NUM_ITEMS = 2;
    private FragmentManager mFragmentManager;
    private PumpingBothFragment pumpingBothFragment;
    private PumpingLeftRightFragment pumpingLeftRightFragment;


    public PumpingFragmentAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        this.mFragmentManager = fragmentManager;

        // These tag numbers must match the positions in getItem: 1 for the combined page and 0 for
        // left/right.
        this.pumpingBothFragment = (PumpingBothFragment)fragmentManager.findFragmentByTag("fragment:" + 1);
        if (this.pumpingBothFragment == null)
            this.pumpingBothFragment = PumpingBothFragment.newInstance();

        this.pumpingLeftRightFragment = (PumpingLeftRightFragment)fragmentManager.findFragmentByTag("fragment:" + 0);
        if (this.pumpingLeftRightFragment == null)
            this.pumpingLeftRightFragment = PumpingLeftRightFragment.newInstance();
    }


    public void setValues(double totalQty, double leftQty, double rightQty, boolean isOz) {
        pumpingBothFragment.setValues(totalQty, isOz);
        pumpingLeftRightFragment.setValues(leftQty, rightQty, isOz);

    }

    // Returns total number of pages
    @Override
    public int getCount() {
        return NUM_ITEMS;
    }

    // Reuses the adapter's own fragment instances, adding them under a "fragment:<position>" tag if not yet added
    @Override
    public Fragment instantiateItem(ViewGroup viewGroup, int position) {

        Fragment fBis = getItem(position);
        // Adds the fragment only when no fragment carries this page's tag yet. Calling this again
        // for the same position returns the same instance without a second add.
        if (mFragmentManager.findFragmentByTag("fragment:" + position) == null) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            ft.add(viewGroup.getId(), fBis, "fragment:" + position);
            ft.commit();
        }

        return fBis;
    }


    // Returns the fragment to display for that page
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return pumpingLeftRightFragment;
            case 1:
                return pumpingBothFragment;
            default:
                // Any position other than 0 or 1 yields null; getCount keeps the pager at two
                // pages.
                return null;
        }
    }

    public PumpingLeftRightFragment getPumpingLeftRightFragment() {
        return pumpingLeftRightFragment;
    }

    public PumpingBothFragment getPumpingBothFragment() {
        return pumpingBothFragment;
    }
}
