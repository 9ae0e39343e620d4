/*
 * Shows the home_add_one_time_charge_done string as a toast via BCUtils and then runs the close
 * callback, in that order.
 */
package com.ralmelor.bc.ui.screens.home

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.ChildMenuAbstractActivity
import com.ralmelor.bc.utils.BCUtils

class AddOneTimeChargeDoneAction(private val activity: ChildMenuAbstractActivity, private val close: () -> Unit) : () -> Unit {
    override fun invoke() {
        BCUtils.showToast(
            activity,
            activity.getString(R.string.home_add_one_time_charge_done)
        )
        close()
    }
}
