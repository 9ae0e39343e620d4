/*
 * Shows the home_add_absence_done string as a toast through BCUtils, then calls the given close
 * callback, so the toast is raised before the screen closes.
 */
package com.ralmelor.bc.ui.screens.home

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.ChildMenuAbstractActivity
import com.ralmelor.bc.utils.BCUtils

class AddAbsenceDoneAction(private val activity: ChildMenuAbstractActivity, private val close: () -> Unit) : () -> Unit {
    override fun invoke() {
        BCUtils.showToast(
            activity,
            activity.getString(R.string.home_add_absence_done)
        )
        close()
    }
}
