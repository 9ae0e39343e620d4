/*
 * Builds the shared frame for childcare admin screens: a top bar with a notification bell, a
 * bottom navigation bar filtered by the user's privileges and by device type, and an area for the
 * caller's content. ChildcareAdminMainLayout hands a memoized nav.setup() to OnResume and wraps
 * everything in ChildcareAdminMenuDrawer. The drawer supplies the action that the private Screen
 * uses as the bell's click. On each composition Screen reads the view model's unread count,
 * privileges and current screen. Each bottom bar button calls a destination's goto function with
 * the controller and the childcare id read at click time.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.main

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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralmelor.bc.R
import com.ralmelor.bc.business.user.model.Privilege
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.isDarkMode
import com.ralmelor.bc.ui.isTablet
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.ChildcareAdminMenuDrawer
import com.ralmelor.bc.ui.screens.childcare.admin.ChildcareAdminMenuScreen
import com.ralmelor.bc.ui.screens.childcare.admin.IChildcareAdminLayoutViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.list.ScreenChildcareAdminBillingProgramsNav
import com.ralmelor.bc.ui.screens.childcare.admin.billing.tablet.ScreenChildcareAdminBillingNav
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.ScreenChildcareAdminEnrollmentFamiliesListNav
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.tablet.ScreenChildcareAdminEnrollmentNav
import com.ralmelor.bc.ui.screens.childcare.admin.inrooms.ScreenChildcareInRoomsNav
import com.ralmelor.bc.ui.screens.childcare.admin.main.helpcenter.ScreenChildcareHelpCenterNav
import com.ralmelor.bc.ui.screens.childcare.admin.main.home.ScreenChildcareHomeNav
import com.ralmelor.bc.ui.screens.childcare.admin.staff.tablet.ScreenChildcareAdminStaffNav
import com.ralmelor.bc.ui.theme.colorRed
import com.ralmelor.bc.ui.theme.colorWhite
import com.ralmelor.bc.ui.theme.components.BCBackgroundButton
import com.ralmelor.bc.ui.theme.components.BCLabel
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults

/**
 * Renders a title string in the theme's headlineMedium style through BCText, for screens that put
 * a heading into this layout.
 */
@Composable
fun ChildcareAdminMainLayoutTextTitle(title: String) {
    BCText(text=title, style = MaterialTheme.typography.headlineMedium)
}

/**
 * Entry point for an admin screen. navigationIcon defaults to an empty composable, never null, so
 * Screen always gets a slot and the top bar is drawn on this path; content fills the area between
 * the bars.
 */
@Composable
fun ChildcareAdminMainLayout(
    nav: AdminChildcareNavController,
    vm: IChildcareAdminLayoutViewModel,
    navigationIcon: @Composable () -> Unit = {},
    isNavigationIconOpenDrawer: Boolean = true,
    content: @Composable () -> Unit
) {
    // Keyed on nav, so the same lambda instance survives recompositions until a different
    // controller is passed; without remember, a new capturing lambda would be created and handed
    // to OnResume on every recomposition.
    val setup= remember(nav) {
        {
            nav.setup()
        }
    }
    // OnResume receives the memoized setup lambda, so nav.setup() runs only when OnResume invokes
    // it, not as a side effect of composing this function.
    OnResume (setup)
    // The caller's flag is passed straight through as the drawer's first argument; with the
    // default of true, the drawer receives true.
    val isDrawerOpened = isNavigationIconOpenDrawer
    // The drawer's content lambda provides showSideMenu, which is passed positionally as Screen's
    // refreshNotifications. It therefore becomes the click action of the top bar's bell button,
    // and if it is null no bell is drawn.
    ChildcareAdminMenuDrawer(isDrawerOpened, vm, nav) { showSideMenu ->
        Screen(navigationIcon, vm, nav, showSideMenu,
            content = content)
    }
}

/**
 * Lays out the Scaffold. The top bar exists only when navigationIcon is non-null and uses that
 * composable as its title slot, while the bar's navigation slot holds the bell only when
 * refreshNotifications is non-null. The bottom bar is always present but holds buttons only when
 * privileges are available.
 */
@Composable
private fun Screen(
    navigationIcon: @Composable (() -> Unit)?,
    model: IChildcareAdminLayoutViewModel,
    controller: AdminChildcareNavController,
    refreshNotifications: (() -> Unit)? = null,
    content: @Composable () -> Unit
) {
    // Pinned behavior keeps the top bar fixed while content scrolls; rememberTopAppBarState keeps
    // the bar's scroll state across recompositions.
    val scrollBehavior = TopAppBarDefaults
        .pinnedScrollBehavior(rememberTopAppBarState())
    // Zero insets are given to both the top bar and the Scaffold content, so neither adds system
    // bar padding; the padding the content receives comes only from the bar sizes.
    val  windowInsets = WindowInsets(0.dp)
    Scaffold (
        topBar = {
            if (navigationIcon != null) {
                // The container is secondaryContainer when isDarkMode() is true and
                // primaryContainer otherwise, while the title content color is
                // onSecondaryContainer in both cases.
                CenterAlignedTopAppBar(
                    title = navigationIcon,
                    navigationIcon = {
                        if (refreshNotifications != null) {
                            // unreadNotifications() returns a function that is invoked here on
                            // every composition of this slot. A null result means a plain bell,
                            // and any non-null value becomes the badge text.
                            val unreadNotifications = model.unreadNotifications().invoke()

                            // Button with the unread count shown as a badge in the top end corner
                            unreadNotifications?.let {
                                // The Box stacks its children with TopEnd alignment, so the badge,
                                // added second, is drawn over the upper right corner of the button
                                // row.
                                Box (contentAlignment = Alignment.TopEnd) {
                                    // The fixed 52 by 48 dp row is wider than the start-aligned
                                    // button inside it, which leaves room on the right for the
                                    // badge to overlap without covering the icon.
                                    Row (
                                        modifier = Modifier
                                            .width(52.dp)
                                            .height(48.dp),
                                        horizontalArrangement = Arrangement.Start,
                                        verticalAlignment = Alignment.CenterVertically
                                    ){
                                        // remember keyed on refreshNotifications gives IconButton
                                        // the same onClick instance for as long as the same action
                                        // is passed in.
                                        val rn = remember(refreshNotifications) {{ refreshNotifications() }}
                                        IconButton(
                                            onClick = rn, content = {
                                                UnreadMessagesIcon(R.drawable.ic_notifications)
                                            })
                                    }
                                    // Badge arguments are the count text, a default modifier, a 12
                                    // sp text style, colorRed and colorWhite, a circle shape, and
                                    // PaddingValues(8.dp, 4.dp), which is 8 dp horizontally and 4
                                    // dp vertically.
                                    BCLabel(
                                        it,
                                        Modifier,
                                        bcTextStyleDefaults(12.sp),
                                        colorRed,
                                        colorWhite,
                                        CircleShape,
                                        PaddingValues(8.dp, 4.dp)
                                    )
                                }
                            }
                            // Without a count, the same button is shown with no fixed-size row or
                            // badge. The two branches exclude each other, so exactly one bell
                            // appears.
                            if (unreadNotifications == null) {
                                val rn = remember(refreshNotifications) {{ refreshNotifications() }}
                                IconButton(
                                    onClick = rn, content = {
                                        UnreadMessagesIcon(R.drawable.ic_notifications)
                                    })
                            }
                        }
                    },
                    windowInsets = windowInsets,
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = if (isDarkMode()) MaterialTheme.colorScheme.secondaryContainer else MaterialTheme.colorScheme.primaryContainer,
                        titleContentColor = MaterialTheme.colorScheme.onSecondaryContainer
                    ),
                    scrollBehavior = scrollBehavior,
                )
            }
        },
        bottomBar = {
            Column {
                // The divider and the BottomAppBar share a Column, so the line sits directly above
                // the navigation bar and separates it from the content.
                HorizontalDivider()
                // actions holds a full-width, top-aligned row with SpaceBetween. Each button has
                // weight(1f), so the buttons share the width equally; for example, five buttons
                // take a fifth each.
                BottomAppBar(
                    containerColor = MaterialTheme.colorScheme.background,
                    actions = {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.Top,
                            horizontalArrangement = Arrangement.SpaceBetween
                        ) {
                            // The same 2 dp content padding is applied to every bottom button.
                            val itempadding = PaddingValues(2.dp)
                            
                            // When privileges.value is null, the bar stays empty. Otherwise Home
                            // and Help Center always appear and the rest depend on privileges and
                            // isTablet. A tablet with every privilege gets Home, Billing,
                            // Enrollment, Staff, In rooms and Help, six buttons, while a phone
                            // gets Home, Billing, In rooms, Enrollment and Help, five buttons.
                            model.privileges.value?.let {
         
                                // The lambda reads model.childcareId when clicked, not when it is
                                // remembered, so a changed id on the same model is still used; the
                                // remember keys only decide when a new lambda is created.
                                val openHome = remember (controller, model) {{ ScreenChildcareHomeNav.gotoHome(controller, model.childcareId) }}
                                
                                BCBackgroundButton(openHome,
                                    modifier = Modifier.weight(1f), contentPadding = itempadding) {
                                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                        // The tint is onBackground when model.screen equals the
                                        // matching ChildcareAdminMenuScreen entry and secondary
                                        // otherwise. Every button repeats this rule with its own
                                        // entry to mark the current screen.
                                        Icon(
                                            painter = painterResource(R.drawable.home_dc),
                                            contentDescription = stringResource(R.string.childcare_admin_menu_home),
                                            tint = if (model.screen == ChildcareAdminMenuScreen.ADMIN_HOME) {
                                                MaterialTheme.colorScheme.onBackground
                                            } else {
                                                MaterialTheme.colorScheme.secondary
                                            }
                                        )
                                        // Labels wrap to at most two centered lines and then end
                                        // in an ellipsis, which keeps long labels inside a narrow
                                        // weighted cell.
                                        BCText(
                                            stringResource(R.string.childcare_admin_menu_home),
                                            overflow = TextOverflow.Ellipsis,
                                            maxLines = 2,
                                            style = MaterialTheme.typography.labelSmall.copy(
                                                textAlign = TextAlign.Center
                                            )
                                        )
                                    }
                                }
                                // Tablets get billing, enrollment and staff buttons that open
                                // tablet destinations. Phones get only billing in this branch, and
                                // the phone enrollment button is added later, after the in rooms
                                // button.
                                if (isTablet()) {
                                    if (it.has(Privilege.ACCESS_PARENT_BILLING)) {
                                        // Tablet billing opens the tablet billing screen, yet its
                                        // icon is highlighted for PARENT_BILLING_BILLING_PROGRAMS,
                                        // the same entry the phone billing button uses.
                                        val openBilling = remember (controller, model) {{ ScreenChildcareAdminBillingNav.gotoChildcareBillingForTablet(controller, model.childcareId)}}
                                        
                                        BCBackgroundButton(openBilling,
                                            modifier = Modifier.weight(1f), contentPadding = itempadding) {
                                            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                                // The invoices icon is forced to 32 by 32 dp, while
                                                // the other icons keep their drawable's own size.
                                                Icon(
                                                    painter = painterResource(R.drawable.invoices),
                                                    contentDescription = stringResource(R.string.childcare_admin_billing_menu_invoices),
                                                    modifier = Modifier
                                                        .height(32.dp)
                                                        .width(32.dp),
                                                    tint = if (model.screen == ChildcareAdminMenuScreen.PARENT_BILLING_BILLING_PROGRAMS) {
                                                        MaterialTheme.colorScheme.onBackground
                                                    } else {
                                                        MaterialTheme.colorScheme.secondary
                                                    }
                                                )
                                                BCText(
                                                    stringResource(R.string.childcare_admin_menu_parent_billing),
                                                    overflow = TextOverflow.Ellipsis,
                                                    maxLines = 2,
                                                    style = MaterialTheme.typography.labelSmall.copy(
                                                        textAlign = TextAlign.Center
                                                    )
                                                )
                                            }
                                        }
                                    }

                                    // Tablet enrollment is highlighted for ENROLLMENT, whereas the
                                    // phone enrollment button further down is highlighted for
                                    // ENROLLMENT_FAMILIES.
                                    if (it.has(Privilege.ACCESS_ENROLLMENT)) {
                                        val openEnrollment = remember (controller, model) {{ ScreenChildcareAdminEnrollmentNav.gotoChildcareEnrollmentForTablet(controller, model.childcareId)}}
                                        
                                        BCBackgroundButton(openEnrollment,
                                            modifier = Modifier.weight(1f), contentPadding = itempadding) {
                                            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                                Icon(
                                                    painter = painterResource(R.drawable.enrollment),
                                                    contentDescription = stringResource(R.string.childcare_admin_menu_enrollment),
                                                    tint = if (model.screen == ChildcareAdminMenuScreen.ENROLLMENT) {
                                                        MaterialTheme.colorScheme.onBackground
                                                    } else {
                                                        MaterialTheme.colorScheme.secondary
                                                    }
                                                )
                                                BCText(
                                                    stringResource(R.string.childcare_admin_menu_enrollment),
                                                    overflow = TextOverflow.Ellipsis,
                                                    maxLines = 2,
                                                    style = MaterialTheme.typography.labelSmall.copy(
                                                        textAlign = TextAlign.Center
                                                    )
                                                )
                                            }
                                        }
                                    }

                                    // The staff button exists only on tablets and only with
                                    // ACCESS_STAFF; phones have no staff entry in this bar.
                                    if (it.has(Privilege.ACCESS_STAFF)) {
                                        val openStaff = remember (controller, model) {{ ScreenChildcareAdminStaffNav.gotoChildcareStaffForTablet(controller, model.childcareId)}}
                                        
                                        BCBackgroundButton(openStaff,
                                            modifier = Modifier.weight(1f), contentPadding = itempadding) {
                                            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                                Icon(
                                                    painter = painterResource(R.drawable.staff_icon_svg),
                                                    contentDescription = stringResource(R.string.childcare_admin_menu_parent_staff),
                                                    tint = if (model.screen == ChildcareAdminMenuScreen.STAFF) {
                                                        MaterialTheme.colorScheme.onBackground
                                                    } else {
                                                        MaterialTheme.colorScheme.secondary
                                                    }
                                                )
                                                BCText(
                                                    stringResource(R.string.childcare_admin_menu_parent_staff),
                                                    overflow = TextOverflow.Ellipsis,
                                                    maxLines = 2,
                                                    style = MaterialTheme.typography.labelSmall.copy(
                                                        textAlign = TextAlign.Center
                                                    )
                                                )
                                            }
                                        }
                                    }
                                } else 
                                {
                                    // Phone billing opens the billing programs list rather than
                                    // the tablet billing screen, and it needs the same
                                    // ACCESS_PARENT_BILLING privilege.
                                    if (it.has(Privilege.ACCESS_PARENT_BILLING)) {
                                        val openBilling = remember (controller, model) {{ ScreenChildcareAdminBillingProgramsNav.gotoChildcareBillingPrograms(controller, model.childcareId)}}
                                        
                                        BCBackgroundButton(openBilling,
                                            modifier = Modifier.weight(1f), contentPadding = itempadding
                                        ) {
                                            Column(
                                                horizontalAlignment = Alignment.CenterHorizontally
                                            ) {
                                                Icon(
                                                    painter = painterResource(R.drawable.invoices),
                                                    contentDescription = stringResource(R.string.childcare_admin_billing_menu_invoices),
                                                    modifier = Modifier
                                                        .height(32.dp)
                                                        .width(32.dp),
                                                    tint = if (model.screen == ChildcareAdminMenuScreen.PARENT_BILLING_BILLING_PROGRAMS) {
                                                        MaterialTheme.colorScheme.onBackground
                                                    } else {
                                                        MaterialTheme.colorScheme.secondary
                                                    }
                                                )
                                                BCText(
                                                    stringResource(R.string.childcare_admin_menu_parent_billing),
                                                    overflow = TextOverflow.Ellipsis,
                                                    maxLines = 2,
                                                    style = MaterialTheme.typography.labelSmall.copy(
                                                        textAlign = TextAlign.Center
                                                    )
                                                )
                                            }
                                        }
                                    }
                                }
                                // This button appears on both device types for users with
                                // VIEW_CHILDREN_STATUS. It opens the in rooms screen, uses the
                                // parent communication icon and label, and is highlighted for
                                // ROOMS_HOME.
                                if (it.has(Privilege.VIEW_CHILDREN_STATUS)) {
                                    val openInroomsPage = remember (controller, model) {{ ScreenChildcareInRoomsNav.gotoChildcareInRooms(controller, model.childcareId)}}
                                    BCBackgroundButton(openInroomsPage,
                                        modifier = Modifier.weight(1f), contentPadding = itempadding
                                    ) {
                                        Column(
                                            horizontalAlignment = Alignment.CenterHorizontally
                                        ) {
                                            Icon(
                                                painter = painterResource(R.drawable.parent_communication),
                                                contentDescription = stringResource(R.string.childcare_admin_menu_parent_communications),
                                                tint = if (model.screen == ChildcareAdminMenuScreen.ROOMS_HOME) {
                                                    MaterialTheme.colorScheme.onBackground
                                                } else {
                                                    MaterialTheme.colorScheme.secondary
                                                }
                                            )
                                            BCText(
                                                stringResource(R.string.childcare_admin_menu_parent_communications),
                                                overflow = TextOverflow.Ellipsis,
                                                maxLines = 2,
                                                style = MaterialTheme.typography.labelSmall.copy(
                                                    textAlign = TextAlign.Center
                                                )
                                            )
                                        }
                                    }
                                }
                                // Phone-only enrollment is placed after in rooms, so the phone
                                // order differs from the tablet order, where enrollment comes
                                // before staff and in rooms.
                                if (!isTablet() && it.has(Privilege.ACCESS_ENROLLMENT)) {
                                    val openEnrollment = remember (controller, model) {{ ScreenChildcareAdminEnrollmentFamiliesListNav.gotoEnrollmentFamilies(controller, model.childcareId)  }}
                                    BCBackgroundButton(openEnrollment,
                                        modifier = Modifier.weight(1f), contentPadding = itempadding
                                    ) {
                                        Column(
                                            horizontalAlignment = Alignment.CenterHorizontally
                                        ) {
                                            Icon(
                                                painter = painterResource(R.drawable.enrollment),
                                                contentDescription = stringResource(R.string.childcare_admin_menu_enrollment),
                                                tint = if (model.screen == ChildcareAdminMenuScreen.ENROLLMENT_FAMILIES) {
                                                    MaterialTheme.colorScheme.onBackground
                                                } else {
                                                    MaterialTheme.colorScheme.secondary
                                                }
                                            )
                                            BCText(
                                                stringResource(R.string.childcare_admin_menu_enrollment),
                                                overflow = TextOverflow.Ellipsis,
                                                maxLines = 2,
                                                style = MaterialTheme.typography.labelSmall.copy(
                                                    textAlign = TextAlign.Center
                                                )
                                            )
                                        }
                                    }
                                }
                                // Help Center needs no privilege, so it is always the last button
                                // whenever privileges are non-null.
                                val openHelpCenter = remember (controller, model) {{ ScreenChildcareHelpCenterNav.gotoChildcareHelpCenter(controller, model.childcareId) }}
                                BCBackgroundButton(openHelpCenter,
                                    modifier = Modifier.weight(1f), contentPadding = itempadding
                                ) {
                                    Column(
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                        Icon(
                                            painter = painterResource(R.drawable.help_center),
                                            contentDescription = stringResource(R.string.childcare_admin_menu_help_center),
                                            tint = if (model.screen == ChildcareAdminMenuScreen.HELP_CENTER) {
                                                MaterialTheme.colorScheme.onBackground
                                            } else {
                                                MaterialTheme.colorScheme.secondary
                                            }
                                        )
                                        BCText(
                                            stringResource(R.string.childcare_admin_menu_help_center),
                                            overflow = TextOverflow.Ellipsis,
                                            maxLines = 2,
                                            style = MaterialTheme.typography.labelSmall.copy(
                                                textAlign = TextAlign.Center
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    },
                )
            }
        },
        contentWindowInsets = windowInsets,
        ) { padding ->
        Surface (modifier = Modifier
                .padding(padding)
                .fillMaxSize()) {
            // The Surface applies the Scaffold's inner padding, so the content is not drawn under
            // either bar, and fills the remaining space.
            content()
        }
    }
}
