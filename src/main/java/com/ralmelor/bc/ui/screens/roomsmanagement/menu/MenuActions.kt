package com.ralmelor.bc.ui.screens.roomsmanagement.menu

import android.content.Intent
import com.ralmelor.bc.app.BCEmailGenerator2
import com.ralmelor.bc.ui.BCActivity
import com.ralmelor.bc.ui.ChildMenuAbstractActivity
import com.ralmelor.bc.ui.ListActivity

/**
 * The rooms menu's List: the entries list. From the options menu ([backToHome] true) the screens
 * above home are closed first, as Timeline and Graphs do; the footer and the admin app open it on
 * top of the current screen.
 */
fun openMenuList(activity: BCActivity, backToHome: Boolean = false) {
    if (backToHome && activity is ChildMenuAbstractActivity) {
        activity.goBackToHome()
    }
    activity.startActivity(Intent(activity, ListActivity::class.java))
}

/**
 * The rooms menu's Email: the dialog that exports the entries by email, the category chosen in it.
 */
fun openMenuEmailExport(activity: BCActivity) {
    BCEmailGenerator2.sendEmail(activity)
}
