package com.ralmelor.bc.ui.screens.roomsmanagement.home

import androidx.compose.runtime.Composable
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.ChildMenuAbstractActivity
import com.ralmelor.bc.utils.BCUtils

// Shows the main menu again in the given content slot.
private fun addOneTimeChargeContent(
    updateUi: (content: @Composable () -> Unit) -> Unit,
    activity: ChildMenuAbstractActivity,
    onClose: () -> Unit,
) = updateUi {
    // Main gets updateUi so it can replace this slot again.
    Main(activity, updateUi, onClose)
}

// Submits the one-time charge, then confirms it with a toast and closes.
private fun submitOneTimeCharge(
    vm: AddOneTimeChargeViewModel,
    activity: ChildMenuAbstractActivity,
    onClose: () -> Unit,
) = vm.addCharge {
    // Toast and close run only when addCharge invokes this callback, so nothing is confirmed
    // before that.
    BCUtils.showToast(activity, activity.getString(R.string.home_add_one_time_charge_done))
    onClose()
}
