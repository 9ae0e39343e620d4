/*
 * Draws the header for the childcare admin main screen. The view model's current screen picks a
 * title string. The subtitle is the long name of whichever top-level menu lists that screen among
 * its sub-menus. Only the billing and enrollment sub-screens named here get a header; any other
 * screen draws nothing.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.theme.components.ScreenTitle

/**
 * The whole body is a when expression evaluated as Unit. The empty else block leaves the header
 * area blank for unlisted screens.
 */
@Composable
fun AdminMainScreenTitle(vm: IChildcareAdminLayoutViewModel) = with(vm) {
    // The screen value is read from the view model through with(vm). The branches differ only in
    // their title resource and all share the same subtitle lookup.
    when (screen) {
        // For example, if PARENT_BILLING lists this screen in its subMenus, the header shows the
        // billing programs title under the parent billing long name.
        ChildcareAdminMenuScreen.PARENT_BILLING_BILLING_PROGRAMS -> ScreenTitle(
            title = stringResource(R.string.billing_programs),
            subTitle = subTitle(screen),
        )
        ChildcareAdminMenuScreen.PARENT_BILLING_REPORTS -> ScreenTitle(
            title = stringResource(R.string.billing_reports),
            subTitle = subTitle(screen),
        )
        ChildcareAdminMenuScreen.PARENT_BILLING_FAMILIES -> ScreenTitle(
            title = stringResource(R.string.billing_families_title),
            subTitle = subTitle(screen),
        )
        ChildcareAdminMenuScreen.PARENT_BILLING_INVOICES -> ScreenTitle(
            title = stringResource(R.string.invoices_title),
            subTitle = subTitle(screen),
        )
        ChildcareAdminMenuScreen.PARENT_BILLING_SETTINGS -> ScreenTitle(
            title = stringResource(R.string.billing_settings_main_title),
            subTitle = subTitle(screen),
        )
        ChildcareAdminMenuScreen.ENROLLMENT_FORMS -> ScreenTitle(
            title = stringResource(R.string.enrollment_forms_title),
            subTitle = subTitle(screen),
        )
        ChildcareAdminMenuScreen.ENROLLMENT_STORE -> ScreenTitle(
            title = stringResource(R.string.enrollment_store_title),
            subTitle = subTitle(screen),
        )
        ChildcareAdminMenuScreen.ENROLLMENT_FAMILIES -> ScreenTitle(
            title = stringResource(R.string.enrollment_families_title),
            subTitle = subTitle(screen),
        )
        ChildcareAdminMenuScreen.ENROLLMENT_WAITLISTS -> ScreenTitle(
            title = stringResource(R.string.enrollment_waitlists_title),
            subTitle = subTitle(screen),
        )
        ChildcareAdminMenuScreen.ENROLLMENT_ENROLLING -> ScreenTitle(
            title = stringResource(R.string.enrollment_enrolling_title),
            subTitle = subTitle(screen),
        )
        else -> {}
    }
}

/** Long name of the top-level menu that contains [screen] as a sub-menu, if any. */
@Composable
private fun subTitle(screen: ChildcareAdminMenuScreen): String? {
    // Searches VALUES in order and takes the first menu whose subMenus contain the screen. A
    // screen listed under two menus therefore gets the earlier menu's name. When no menu matches,
    // the result is null.
    return when (ChildcareAdminMenuScreen.VALUES.firstOrNull { screen in it.subMenus }) {
        // Only these two parent menus have subtitles. A screen under any other parent also gets
        // null, which is then passed to ScreenTitle as its subTitle.
        ChildcareAdminMenuScreen.PARENT_BILLING -> stringResource(R.string.childcare_admin_menu_parent_billing_long)
        ChildcareAdminMenuScreen.ENROLLMENT -> stringResource(R.string.childcare_admin_menu_enrollment_long)
        else -> null
    }
}
