/*
 * Click callbacks for a bottom-sheet dialog's negative, positive and edit buttons.
 */
package com.ralmelor.dc.base.bottom_sheet

interface SavableBottomSheetDialog {
    fun onNegativeClick()
    fun onPositiveClick()
    fun onEditClick()
}
