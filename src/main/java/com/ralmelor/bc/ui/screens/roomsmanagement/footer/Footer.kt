/*
 * Fills a ComposeView with a footer row of navigation buttons picked for the current screen and
 * for whether the device counts as a tablet. Each public function first makes the view visible. It
 * then either passes an ordered list of FooterItem values to the private footer extension or hides
 * the view with GONE. footer replaces the view's content with a themed row with one button per
 * item, and tapping a button calls that item's action with the activity. The vararg order is the
 * left-to-right order of the buttons.
 */
package com.ralmelor.bc.ui.screens.roomsmanagement.footer

import android.view.View
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.ui.BCActivity
import com.ralmelor.bc.ui.theme.BC_AppTheme
import com.ralmelor.bc.ui.theme.DC_AppTheme
import com.ralmelor.bc.ui.theme.components.BCButtonNoBackground
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.utils.BCUtils
import com.ralmelor.bc.utils.KidHelper

// -----------------------------------------------------------------------------
fun homeFooter(view: ComposeView, activity: BCActivity) {
    // Resetting to VISIBLE first matters when the same view was left GONE by an earlier call such
    // as graphsFooter on a phone. Without it, the new content would be set but would stay hidden.
    view.visibility = View.VISIBLE

    if (BCUtils.isTablet(activity)) {
        // On tablets, EMAIL is dropped when either KidHelper check is true, giving six buttons.
        // Otherwise the tablet row has seven buttons, with EMAIL between CALENDAR and SETTINGS.
        if (KidHelper.getInstance().isAllChildren(activity) ||
            KidHelper.getInstance().isStaffCommunication()
        ) {
            view.footer(
                activity,
                FooterItem.ADMIN_HOME,
                FooterItem.DASHBOARD,
                FooterItem.SIGN_IN_KIOSK,
                FooterItem.CALENDAR,
                FooterItem.SETTINGS,
                FooterItem.SYNCH
            )
        } else {
            view.footer(
                activity,
                FooterItem.ADMIN_HOME,
                FooterItem.DASHBOARD,
                FooterItem.SIGN_IN_KIOSK,
                FooterItem.CALENDAR,
                FooterItem.EMAIL,
                FooterItem.SETTINGS,
                FooterItem.SYNCH,
            )
        }
    } else {
        // Phones get five buttons: ADMIN_HOME, SIGN_IN_KIOSK and SYNCH are absent and LIST is
        // added. The KidHelper checks are not consulted here, so EMAIL always shows on phones.
        view.footer(
            activity,
            FooterItem.DASHBOARD,
            FooterItem.CALENDAR,
            FooterItem.LIST,
            FooterItem.EMAIL,
            FooterItem.SETTINGS,
        )
    }
}

// -----------------------------------------------------------------------------
fun calendarFooter(view: ComposeView, activity: BCActivity) {
    view.visibility = View.VISIBLE

    if (BCUtils.isTablet(activity)) {
        // The calendar screen's own CALENDAR entry is left out and HOME takes its place. The
        // tablet list has seven items and the phone list has five.
        view.footer(
            activity,
            FooterItem.ADMIN_HOME,
            FooterItem.HOME,
            FooterItem.DASHBOARD,
            FooterItem.SIGN_IN_KIOSK,
            FooterItem.EMAIL,
            FooterItem.SETTINGS,
            FooterItem.SYNCH
        )
    } else {
        view.footer(
            activity,
            FooterItem.HOME,
            FooterItem.DASHBOARD,
            FooterItem.LIST,
            FooterItem.EMAIL,
            FooterItem.SETTINGS
        )
    }
}

// -----------------------------------------------------------------------------
fun dashboardFooter(view: ComposeView, activity: BCActivity) {
    view.visibility = View.VISIBLE

    if (BCUtils.isTablet(activity)) {
        // DASHBOARD is omitted here because this is the dashboard screen; every other tablet entry
        // of the full set stays.
        view.footer(
            activity,
            FooterItem.ADMIN_HOME,
            FooterItem.HOME,
            FooterItem.SIGN_IN_KIOSK,
            FooterItem.CALENDAR,
            FooterItem.EMAIL,
            FooterItem.SETTINGS,
            FooterItem.SYNCH
        )
    } else {
        view.footer(
            activity,
            FooterItem.HOME,
            FooterItem.CALENDAR,
            FooterItem.LIST,
            FooterItem.EMAIL,
            FooterItem.SETTINGS
        )
    }
}

// -----------------------------------------------------------------------------
fun graphsFooter(view: ComposeView, activity: BCActivity) {
    view.visibility = View.VISIBLE

    if (BCUtils.isTablet(activity)) {
        view.footer(
            activity,
            FooterItem.ADMIN_HOME,
            FooterItem.HOME,
            FooterItem.DASHBOARD,
            FooterItem.SIGN_IN_KIOSK,
            FooterItem.CALENDAR,
            FooterItem.EMAIL,
            FooterItem.SETTINGS,
            FooterItem.SYNCH
        )
    } else {
        // On phones the footer is hidden instead of filled. setContent is not called, so any
        // content set earlier stays in the view but is not shown.
        view.visibility = View.GONE
    }
}

// -----------------------------------------------------------------------------
fun timelineFooter(view: ComposeView, activity: BCActivity) {
    view.visibility = View.VISIBLE

    if (BCUtils.isTablet(activity)) {
        view.footer(
            activity,
            FooterItem.ADMIN_HOME,
            FooterItem.HOME,
            FooterItem.DASHBOARD,
            FooterItem.SIGN_IN_KIOSK,
            FooterItem.CALENDAR,
            FooterItem.EMAIL,
            FooterItem.SETTINGS,
            FooterItem.SYNCH
        )
    } else {
        // Same phone behaviour as graphsFooter: the view is hidden and its existing content is
        // left untouched.
        view.visibility = View.GONE
    }
}

// -----------------------------------------------------------------------------
fun listFooter(view: ComposeView, activity: BCActivity) {
    view.visibility = View.VISIBLE

    // This is the reverse of graphsFooter: tablets hide the footer and phones show it. In this
    // list SETTINGS comes before EMAIL, unlike the other lists.
    if (BCUtils.isTablet(activity)) {
        view.visibility = View.GONE
    } else {
        view.footer(
            activity,
            FooterItem.HOME,
            FooterItem.DASHBOARD,
            FooterItem.CALENDAR,
            FooterItem.SETTINGS,
            FooterItem.EMAIL
        )
    }
}

// -----------------------------------------------------------------------------
fun summaryFooter(view: ComposeView, activity: BCActivity) {
    view.visibility = View.VISIBLE

    if (BCUtils.isTablet(activity)) {
        view.visibility = View.GONE
    } else {
        // The phone summary row has five items and no SETTINGS button, with LIST placed before
        // EMAIL.
        view.footer(
            activity,
            FooterItem.HOME,
            FooterItem.DASHBOARD,
            FooterItem.CALENDAR,
            FooterItem.LIST,
            FooterItem.EMAIL
        )
    }
}

// -----------------------------------------------------------------------------
private fun ComposeView.footer(
    activity: BCActivity,
    vararg footerItems: FooterItem
) {
    // setContent replaces any earlier composition in this view, so calling a different screen
    // function on the same view rebuilds the whole row with the new items.
    setContent {
        // Wrapper applies the chosen app theme, so MaterialTheme colors and typography used below,
        // such as the onBackground icon tint, come from it.
        Wrapper {
            Surface {
                // Initial Column
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The divider with 5 dp of bottom padding sits above the buttons and separates
                    // the footer from the screen content.
                    HorizontalDivider(modifier = Modifier.padding(bottom = 5.dp))

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // Every button gets weight 1f, so the row width is split evenly by item
                        // count. For example, five phone items each take a fifth of the width, and
                        // eight tablet items each take an eighth.
                        footerItems.forEach { footerItem ->
                            // Delegate lambda for footer item action
                            val delegate = remember(footerItem, activity) {
                                { footerItem.action.invoke(activity) }
                            }
                            // The item's text resource is used both as the icon's content
                            // description and as the visible label. Labels wrap to at most two
                            // lines and are ellipsized beyond that, which keeps narrow
                            // eight-button rows at a bounded height.
                            BCButtonNoBackground(
                                delegate,
                                modifier = Modifier.weight(1f),
                                contentPadding = PaddingValues(2.dp),
                            ) {
                                // Column icon and text
                                Column(
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    // Image button icon
                                    Icon(
                                        painter = painterResource(id = footerItem.icon),
                                        contentDescription = stringResource(id = footerItem.text),
                                        modifier = Modifier
                                            .width(32.dp)
                                            .height(32.dp),
                                        tint = MaterialTheme.colorScheme.onBackground,
                                    )
                                    // Text
                                    BCText(
                                        stringResource(id = footerItem.text),
                                        style = MaterialTheme.typography.labelSmall.copy(
                                            textAlign = TextAlign.Center
                                        ),
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 2,
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * The theme is chosen when this composable runs: DC_AppTheme when BCPreferences.isDailyConnect()
 * is true, otherwise BC_AppTheme.
 */
@Composable
private fun Wrapper(content: @Composable () -> Unit) {
    val isDC = BCPreferences.isDailyConnect()

    if (isDC) {
        DC_AppTheme { content() }
    } else {
        BC_AppTheme { content() }
    }
}
