/*
 * Callback that receives the wheel and the index of the clicked item.
 */
package com.ralmelor.bc.newdesign.wheel;

public interface OnWheelClickedListener {
    void onItemClicked(WheelView wheel, int itemIndex);
}
