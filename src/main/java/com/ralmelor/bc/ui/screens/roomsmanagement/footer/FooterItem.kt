/*
 * Lists the rooms-management footer entries, each pairing a drawable id, a string-resource label
 * and an action run against the hosting BCActivity. Most entries open another activity with an
 * explicit Intent built from that activity. LIST and EMAIL delegate to menu functions, ADMIN_HOME
 * gets its Intent from AdminChildcareListActivity, and SYNCH starts synchronization instead of
 * navigating. Declaration order sets each entry's ordinal and its place in the enum's values.
 */
package com.ralmelor.bc.ui.screens.roomsmanagement.footer

import android.content.Intent
import androidx.annotation.StringRes

import com.ralmelor.bc.R
import com.ralmelor.bc.app.BCSynchronizer
import com.ralmelor.bc.ui.BCActivity
import com.ralmelor.bc.ui.DashboardActivity
import com.ralmelor.bc.ui.HomeActivity
import com.ralmelor.bc.ui.TimeLineActivity
import com.ralmelor.bc.ui.calendar.CalendarActivity
import com.ralmelor.bc.ui.graph.GraphActivity
import com.ralmelor.bc.ui.pincode.PincodeActivity
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareListActivity
import com.ralmelor.bc.ui.screens.roomsmanagement.menu.openMenuEmailExport
import com.ralmelor.bc.ui.screens.roomsmanagement.menu.openMenuList
import com.ralmelor.bc.ui.settings.Preferences

/**
 * Callers pass the current activity to action, which serves both as the Intent's context and as
 * the activity that starts it.
 */
internal enum class FooterItem(
    val icon: Int,
    @StringRes val text: Int,
    val action: (BCActivity) -> Unit
) {
    HOME(
        icon = R.drawable.parent_communication,
        text = R.string.rooms_management_footer_rooms,
        action = { it.startActivity(Intent(it, HomeActivity::class.java)) },
    ),

    DASHBOARD(
        icon = R.drawable.dashboard,
        text = R.string.rooms_management_footer_dashboard,
        action = { it.startActivity(Intent(it, DashboardActivity::class.java)) },
    ),

    CALENDAR(
        icon = R.drawable.calendar_icon,
        text = R.string.rooms_management_footer_calendar,
        action = { it.startActivity(Intent(it, CalendarActivity::class.java)) },
    ),

    /**
     * Function reference: openMenuList must take a BCActivity and return Unit to fit the action
     * type; EMAIL relies on the same for openMenuEmailExport.
     */
    LIST(
        icon = R.drawable.list_icon,
        text = R.string.rooms_management_footer_list,
        action = ::openMenuList,
    ),

    SETTINGS(
        icon = R.drawable.settings,
        text = R.string.settingsTitle,
        action = { it.startActivity(Intent(it, Preferences::class.java)) },
    ),

    EMAIL(
        icon = R.drawable.email_2,
        text = R.string.rooms_management_footer_email,
        action = ::openMenuEmailExport,
    ),

    GRAPHS(
        icon = R.drawable.graph_icon,
        text = R.string.rooms_management_footer_graphs,
        action = { it.startActivity(Intent(it, GraphActivity::class.java)) },
    ),

    SIGN_IN_KIOSK(
        icon = R.drawable.ic_pincode,
        text = R.string.rooms_management_footer_sik,
        action = { it.startActivity(Intent(it, PincodeActivity::class.java)) },
    ),

    TIMELINE(
        icon = R.drawable.timeline,
        text = R.string.rooms_management_footer_timeline,
        action = { it.startActivity(Intent(it, TimeLineActivity::class.java)) },
    ),

    /**
     * The route is passed with its {childcareid} placeholder still unfilled.
     */
    ADMIN_HOME(
        icon = R.drawable.home_dc,
        text = R.string.rooms_management_footer_admin_home,
        action = {
            it.startActivity(
                AdminChildcareListActivity.displayAdminChildcareListIntent(
                    it,
                    "childcares/{childcareid}/home"
                )
            )
        },
    ),

    /**
     * The safe call makes this a no-op when getSynchronizer returns null; the passed activity is
     * not used and no screen opens.
     */
    SYNCH(
        icon = R.drawable.synchronize_2,
        text = R.string.rooms_management_footer_synch,
        action = { BCSynchronizer.getSynchronizer()?.synchronizeNow() },
    ),
}
