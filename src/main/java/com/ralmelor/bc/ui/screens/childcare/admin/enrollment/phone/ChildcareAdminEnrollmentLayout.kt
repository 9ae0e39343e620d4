/*
 * Wraps the phone screens of the childcare admin enrollment area in one shared frame: the admin
 * menu drawer, a top bar with the caller's title, and a bottom bar of five tabs.
 * ChildcareAdminEnrollmentLayout is the public entry. It ties nav.setup() to OnResume, then builds
 * the drawer and hands the drawer's open callback into the private Screen. Screen reads the view
 * model three times: unreadNotifications() picks the menu icon, childcareId is passed to every
 * tab's navigation call, and screen decides which tab is drawn as selected. The caller's content
 * is drawn between the two bars.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.isDarkMode
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.ChildcareAdminMenuDrawer
import com.ralmelor.bc.ui.screens.childcare.admin.ChildcareAdminMenuScreen
import com.ralmelor.bc.ui.screens.childcare.admin.IChildcareAdminLayoutViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling.ScreenChildcareAdminEnrollmentEnrollingListNav
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.ScreenChildcareAdminEnrollmentFamiliesListNav
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.forms.ScreenChildcareAdminEnrollmentFormListNav
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.store.ScreenChildcareAdminEnrollmentStoreNav
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.waitlist.lists.ScreenChildcareAdminEnrollmentWaitlistsNav
import com.ralmelor.bc.ui.theme.colorRed
import com.ralmelor.bc.ui.theme.colorWhite
import com.ralmelor.bc.ui.theme.components.BCButtonNoBackground
import com.ralmelor.bc.ui.theme.components.BCLabel
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults

/**
 * Public layout used by enrollment screens. drawerEnabled is passed straight to
 * ChildcareAdminMenuDrawer, and title and content are passed unchanged to Screen. The same vm and
 * nav drive both the drawer and the bars, so the highlighted tab and the tab destinations come
 * from the same view model the drawer gets.
 */
@Composable
fun ChildcareAdminEnrollmentLayout(
    nav: AdminChildcareNavController,
    vm: IChildcareAdminLayoutViewModel,
    title: @Composable () -> Unit,
    drawerEnabled: Boolean = true,
    content: @Composable () -> Unit
) {
    // The setup call is handed to OnResume rather than made directly in the composable body, so
    // when and how often it runs is up to OnResume and not tied to each recomposition of this
    // layout.
    OnResume {
        nav.setup()
    }

    // The drawer supplies openNavigationDrawer to its content lambda. It is forwarded as Screen's
    // onNavigationClick, so tapping the top bar's menu icon opens this drawer. From this call,
    // title is never null, so the top bar is always shown here.
    ChildcareAdminMenuDrawer(drawerEnabled, vm, nav) { openNavigationDrawer ->
        Screen(title, vm, nav, openNavigationDrawer, content)
    }
}

/**
 * Both nullable parameters switch parts of the top bar off. A null title removes the whole top app
 * bar, and a null onNavigationClick removes only the navigation icon. The bottom tab bar is drawn
 * in every case.
 */
@Composable
private fun Screen(
    title: (@Composable () -> Unit)?,
    model: IChildcareAdminLayoutViewModel,
    controller: AdminChildcareNavController,
    onNavigationClick: (() -> Unit)? = null,
    content: @Composable () -> Unit
) {
    // setup scrollbehavior
    val topAppBarScrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(rememberTopAppBarState())
    // Only left is named, but the other three sides also default to 0.dp. Passing this to both the
    // top bar and the Scaffold's contentWindowInsets means neither adds padding for system bars.
    val windowInsets = WindowInsets(left = 0.dp)

    // The Scaffold measures the top and bottom bars and passes their sizes as paddings to the
    // content lambda. That is how the content at the end avoids being drawn under either bar.
    Scaffold(
        topBar = {
            if (title != null) {
                // The bar container is secondaryContainer in dark mode and primaryContainer
                // otherwise. The title colour is onSecondaryContainer in both modes. The pinned
                // scroll behaviour keeps the bar in place rather than collapsing it.
                CenterAlignedTopAppBar(
                    title = title,
                    navigationIcon = {
                        if (onNavigationClick != null) {
                            // unreadNotifications() returns a function, and it is called here
                            // during composition to get the current value. Its result is used
                            // directly as the badge text, so a null means "no badge" rather than a
                            // count of zero.
                            val unreadNotifications = model.unreadNotifications().invoke()
                            // With no unread value, a plain menu button is shown that opens the
                            // drawer, with no badge around it.
                            if (unreadNotifications == null) {
                                IconButton(onClick = onNavigationClick) {
                                    Icon(Icons.Filled.Menu, contentDescription = "Menu")
                                }
                            }
                            else {
                                // TopEnd alignment puts the badge in the upper-right corner of the
                                // box. The box's size is set by the 52×48 dp row, whose icon
                                // button is pushed to the start, so the badge overlaps the icon's
                                // right edge instead of sitting beside it.
                                Box(contentAlignment = Alignment.TopEnd) {
                                    //Hamburger icon positionné
                                    Row(
                                        modifier = Modifier.width(52.dp).height(48.dp),
                                        horizontalArrangement = Arrangement.Start,
                                        verticalAlignment = Alignment.CenterVertically,
                                    ) {
                                        // Both branches give the button the same
                                        // onNavigationClick, so the badge only changes how the
                                        // button looks, not what it does.
                                        IconButton(
                                            onClick = onNavigationClick
                                        ) {
                                            Icon(
                                                imageVector = Icons.Filled.Menu,
                                                contentDescription = "notifications"
                                            )
                                        }
                                    }
                                    // The badge is white 12 sp text on a red circle. The 8 dp
                                    // horizontal padding keeps short texts, such as a single
                                    // digit, wider than they are tall.
                                    BCLabel(
                                        text = unreadNotifications,
                                        style = bcTextStyleDefaults(fontSize = 12.sp),
                                        backgroundColor = colorRed,
                                        contentColor = colorWhite,
                                        shape = CircleShape,
                                        contentPadding = PaddingValues(horizontal = 8.dp, vertical = 4.dp)
                                    )
                                }
                            }
                        }
                    },
                    windowInsets = windowInsets,
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = if (isDarkMode()) MaterialTheme.colorScheme.secondaryContainer else MaterialTheme.colorScheme.primaryContainer,
                        titleContentColor = MaterialTheme.colorScheme.onSecondaryContainer,
                    ),
                    scrollBehavior = topAppBarScrollBehavior
                )
            }
        },
        bottomBar = {
            Column {
                // The divider is inside the same Column as the BottomAppBar, so it is part of the
                // bottom bar's measured height and the content padding also clears it.
                HorizontalDivider()
                // Each of the five tabs has weight 1f, so the row's width is split evenly and
                // SpaceBetween has no spare space to distribute. Every tab follows one pattern: a
                // click calls its Nav helper with controller and model.childcareId, and the icon
                // is tinted onBackground when model.screen equals that tab's
                // ChildcareAdminMenuScreen value, otherwise secondary.
                BottomAppBar(
                    actions = {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.Top,
                        ) {
                            // Families tab. It opens the families list for model.childcareId and
                            // is shown as selected when model.screen is ENROLLMENT_FAMILIES.
                            // Unlike the other four tabs, its icon has no 32 dp size modifier, so
                            // it is drawn at the icon's own size.
                            BCButtonNoBackground(
                                onClick = {
                                    ScreenChildcareAdminEnrollmentFamiliesListNav.gotoEnrollmentFamilies(controller, model.childcareId)
                                },
                                modifier = Modifier.weight(1f),
                                contentPadding = PaddingValues(2.dp),
                            ) {
                                Column(
                                    horizontalAlignment = Alignment.CenterHorizontally,
                                ) {
                                    // The same string resource serves as both the icon's content
                                    // description and the visible label below it.
                                    Icon(
                                        painterResource(id = R.drawable.families),
                                        contentDescription = stringResource(id = R.string.childcare_admin_menu_enrollment_families),
                                        tint = if (model.screen == ChildcareAdminMenuScreen.ENROLLMENT_FAMILIES) MaterialTheme.colorScheme.onBackground else MaterialTheme.colorScheme.secondary
                                    )
                                    // Tab labels use labelSmall, centred, with at most two lines.
                                    // A longer translation is cut with an ellipsis instead of
                                    // making the bar taller.
                                    BCText(
                                        stringResource(id = R.string.childcare_admin_menu_enrollment_families),
                                        style = MaterialTheme.typography.labelSmall.copy(
                                            textAlign = TextAlign.Center
                                        ),
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 2,
                                    )
                                }
                            }

                            // Waitlists tab. It opens the waitlists for model.childcareId and is
                            // shown as selected when model.screen is ENROLLMENT_WAITLISTS.
                            BCButtonNoBackground(
                                onClick = {
                                    ScreenChildcareAdminEnrollmentWaitlistsNav.gotoEnrollmentWaitlists(
                                        controller,
                                        model.childcareId
                                    )
                                },
                                modifier = Modifier.weight(1f),
                                contentPadding = PaddingValues(2.dp),
                            ) {
                                Column(
                                    horizontalAlignment = Alignment.CenterHorizontally,
                                ) {
                                    // The icon is fixed at 32×32 dp, the size also used for the
                                    // enrolling, forms and store icons.
                                    Icon(
                                        painterResource(id = R.drawable.enrollment_waitlist),
                                        contentDescription = stringResource(id = R.string.childcare_admin_menu_enrollment_waitlist),
                                        modifier = Modifier
                                            .height(32.dp)
                                            .width(32.dp),
                                        tint = if (model.screen == ChildcareAdminMenuScreen.ENROLLMENT_WAITLISTS) MaterialTheme.colorScheme.onBackground else MaterialTheme.colorScheme.secondary
                                    )
                                    BCText(
                                        stringResource(id = R.string.childcare_admin_menu_enrollment_waitlist),
                                        style = MaterialTheme.typography.labelSmall.copy(
                                            textAlign = TextAlign.Center
                                        ),
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 2,
                                    )
                                }
                            }

                            // Enrolling tab. It opens the enrolling list for model.childcareId and
                            // is shown as selected when model.screen is ENROLLMENT_ENROLLING.
                            BCButtonNoBackground(
                                onClick = {
                                    ScreenChildcareAdminEnrollmentEnrollingListNav.gotoEnrollmentEnrolling(
                                        controller,
                                        model.childcareId
                                    )
                                },
                                modifier = Modifier.weight(1f),
                                contentPadding = PaddingValues(2.dp),
                            ) {
                                Column(
                                    horizontalAlignment = Alignment.CenterHorizontally,
                                ) {
                                    Icon(
                                        painterResource(id = R.drawable.enrollment),
                                        contentDescription = stringResource(id = R.string.childcare_admin_menu_enrollment_enrolling),
                                        modifier = Modifier
                                            .height(32.dp)
                                            .width(32.dp),
                                        tint = if (model.screen == ChildcareAdminMenuScreen.ENROLLMENT_ENROLLING) MaterialTheme.colorScheme.onBackground else MaterialTheme.colorScheme.secondary
                                    )
                                    BCText(
                                        stringResource(id = R.string.childcare_admin_menu_enrollment_enrolling),
                                        style = MaterialTheme.typography.labelSmall.copy(
                                            textAlign = TextAlign.Center
                                        ),
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 2,
                                    )
                                }
                            }

                            // Forms tab. It opens the form list for model.childcareId and is shown
                            // as selected when model.screen is ENROLLMENT_FORMS.
                            BCButtonNoBackground(
                                onClick = {
                                    ScreenChildcareAdminEnrollmentFormListNav.gotoEnrollmentForms(
                                        controller,
                                        model.childcareId
                                    )
                                },
                                modifier = Modifier.weight(1f),
                                contentPadding = PaddingValues(2.dp),
                            ) {
                                Column(
                                    horizontalAlignment = Alignment.CenterHorizontally,
                                ) {
                                    Icon(
                                        painterResource(id = R.drawable.enrollment_forms),
                                        contentDescription = stringResource(id = R.string.childcare_admin_menu_enrollment_forms),
                                        modifier = Modifier
                                            .height(32.dp)
                                            .width(32.dp),
                                        tint = if (model.screen == ChildcareAdminMenuScreen.ENROLLMENT_FORMS) MaterialTheme.colorScheme.onBackground else MaterialTheme.colorScheme.secondary
                                    )
                                    BCText(
                                        stringResource(id = R.string.childcare_admin_menu_enrollment_forms),
                                        style = MaterialTheme.typography.labelSmall.copy(
                                            textAlign = TextAlign.Center
                                        ),
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 2,
                                    )
                                }
                            }

                            // Store tab. It opens the enrollment store for model.childcareId and
                            // is shown as selected when model.screen is ENROLLMENT_STORE. If
                            // model.screen matches none of the five values, all five icons are
                            // drawn with the secondary tint.
                            BCButtonNoBackground(
                                onClick = {
                                    ScreenChildcareAdminEnrollmentStoreNav.gotoEnrollmentStore(
                                        controller,
                                        model.childcareId
                                    )
                                },
                                modifier = Modifier.weight(1f),
                                contentPadding = PaddingValues(2.dp),
                            ) {
                                Column(
                                    horizontalAlignment = Alignment.CenterHorizontally,
                                ) {
                                    Icon(
                                        painterResource(id = R.drawable.store),
                                        contentDescription = stringResource(id = R.string.childcare_admin_menu_enrollment_store),
                                        modifier = Modifier
                                            .height(32.dp)
                                            .width(32.dp),
                                        tint = if (model.screen == ChildcareAdminMenuScreen.ENROLLMENT_STORE) MaterialTheme.colorScheme.onBackground else MaterialTheme.colorScheme.secondary
                                    )
                                    BCText(
                                        stringResource(id = R.string.childcare_admin_menu_enrollment_store),
                                        style = MaterialTheme.typography.labelSmall.copy(
                                            textAlign = TextAlign.Center
                                        ),
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 2,
                                    )
                                }
                            }
                        }
                    },
                    containerColor = MaterialTheme.colorScheme.background
                )
            }
        },
        contentWindowInsets = windowInsets,
    ) { paddings ->
        Surface(
            modifier = Modifier
                .padding(paddings)
                .fillMaxSize()
        ) {
            // The content sits inside a Surface that is padded by the Scaffold's paddings and then
            // fills the remaining space. It therefore always fits between the top bar (when
            // present) and the divider above the tab bar, and gets the Surface's default
            // background.
            content()
        }
    }
}
