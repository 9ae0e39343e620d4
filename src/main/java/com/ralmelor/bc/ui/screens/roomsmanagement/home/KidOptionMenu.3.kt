package com.ralmelor.bc.ui.screens.roomsmanagement.home

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import com.ralmelor.bc.ui.BrowsePhotosActivity
import com.ralmelor.bc.ui.ChildMenuAbstractActivity
import com.ralmelor.bc.ui.SummaryActivity
import com.ralmelor.bc.ui.TimeLineActivity
import com.ralmelor.bc.ui.graph.GraphActivity

// ==================== Details Content Functions ====================

// Shows the absence form as the details content.
private fun showAddAbsence(
    activity: ChildMenuAbstractActivity,
    setDetailsContent: (@Composable () -> Unit) -> Unit,
    closeMenu: () -> Unit
) {
    setDetailsContent {
        // The form gets setDetailsContent and closeMenu so it can swap the details area again or
        // dismiss the menu itself.
        AddAbsence(activity, setDetailsContent, closeMenu)
    }
}

// Shows the one-time charge form as the details content.
private fun showAddOneTimeCharge(
    activity: ChildMenuAbstractActivity,
    setDetailsContent: (@Composable () -> Unit) -> Unit,
    closeMenu: () -> Unit
) {
    setDetailsContent {
        // As with the absence form, these callbacks let the form replace its own content or close
        // the menu.
        AddOneTimeCharge(activity, setDetailsContent, closeMenu)
    }
}

// ==================== Navigation Functions ====================

private fun openSummary(
    activity: ChildMenuAbstractActivity,
    context: Context,
    closeMenu: () -> Unit
) {
    // The menu closes only after startActivity returns, and every open helper below keeps this
    // launch-then-close order.
    activity.startActivity(Intent(context, SummaryActivity::class.java))
    closeMenu()
}

/**
 * This differs from openSummary only in the target activity class.
 */
private fun openGraph(
    activity: ChildMenuAbstractActivity,
    context: Context,
    closeMenu: () -> Unit
) {
    activity.startActivity(Intent(context, GraphActivity::class.java))
    closeMenu()
}

private fun openTimeLine(
    activity: ChildMenuAbstractActivity,
    context: Context,
    closeMenu: () -> Unit
) {
    activity.startActivity(Intent(context, TimeLineActivity::class.java))
    closeMenu()
}

private fun openBrowsePhotos(
    activity: ChildMenuAbstractActivity,
    context: Context,
    closeMenu: () -> Unit
) {
    activity.startActivity(Intent(context, BrowsePhotosActivity::class.java))
    closeMenu()
}
