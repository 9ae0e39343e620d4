package com.ralmelor.bc.ui.screens.childcare.admin.billing

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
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
import com.ralmelor.bc.business.user.model.Privilege
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.isDarkMode
import com.ralmelor.bc.ui.notifications.NotificationsHelper
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.ChildcareAdminMenuDrawer
import com.ralmelor.bc.ui.screens.childcare.admin.ChildcareAdminMenuScreen
import com.ralmelor.bc.ui.screens.childcare.admin.IChildcareAdminLayoutViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.list.ScreenChildcareAdminBillingFamiliesNav
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.list.ScreenChildcareAdminInvoicesNav
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.list.ScreenChildcareAdminBillingProgramsNav
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.reports.list.ScreenChildcareAdminBillingReportsNav
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.main.ScreenChildcareAdminBillingSettingsNav
import com.ralmelor.bc.ui.theme.colorRed
import com.ralmelor.bc.ui.theme.colorWhite
import com.ralmelor.bc.ui.theme.components.BCBackgroundButton
import com.ralmelor.bc.ui.theme.components.BCLabel
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults

@Composable
fun ChildcareAdminBillingLayout(
    nav: AdminChildcareNavController,
    vm: IChildcareAdminLayoutViewModel,
    title: @Composable (() -> Unit),
    showDrawer: Boolean = true,
    content: @Composable () -> Unit
) {
    // Setup is hooked to resume rather than run directly in the composable body, and it happens
    // before the drawer and scaffold are built.
    OnResume {
        nav.setup()
    }

    // The drawer hands its own open action to Screen as onNavigationClick. Because that value is
    // never null here, the menu button appears whenever a title is given.
    ChildcareAdminMenuDrawer(
        showDrawer,
        vm,
        nav
    ) { openNavigationDrawer ->
        Screen(title, vm, nav, openNavigationDrawer, content)
    }
}

/**
 * The top bar is drawn only when title is non-null, and its menu button only when
 * onNavigationClick is non-null. The bottom billing tab bar is always drawn.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun Screen(
    title: (@Composable () -> Unit)?,
    model: IChildcareAdminLayoutViewModel,
    controller: AdminChildcareNavController,
    onNavigationClick: (() -> Unit)? = null,
    content: @Composable () -> Unit
) {
    // Pinned behaviour keeps the top bar at a fixed height instead of collapsing it when content
    // scrolls.
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(rememberTopAppBarState())
    // Zero insets are used for both the top bar and the scaffold content, so neither adds
    // system-bar padding. The paddingValues passed to the content then cover only the top and
    // bottom bars.
    val insets = WindowInsets(0.dp)

    Scaffold(
        topBar = {
            title?.let {
                CenterAlignedTopAppBar(
                    title = title,
                    windowInsets = insets,
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = if(isDarkMode()) {
                            MaterialTheme.colorScheme.secondaryContainer
                        } else {
                            MaterialTheme.colorScheme.primaryContainer
                        },
                        titleContentColor = MaterialTheme.colorScheme.onSecondaryContainer ),
                    scrollBehavior = scrollBehavior,
                    navigationIcon = {
                        onNavigationClick?.let { onNavigationClick ->
                            NotificationsHelper.instance().getUnreadLabel()?.let { unreadLabel ->
                                Box(contentAlignment = Alignment.TopEnd) {
                                    // The row is 52dp wide, which is wider than the 48dp button.
                                    // The Box aligns the badge to TopEnd, so the badge sits over
                                    // the button's upper-right corner rather than covering the
                                    // icon's centre.
                                    Row(
                                        modifier = Modifier.width(52.dp).height(48.dp),
                                        horizontalArrangement = Arrangement.Start,
                                        verticalAlignment = Alignment.CenterVertically) {
                                        IconButton(onClick = { onNavigationClick() }) {
                                            Icon(
                                                painter = painterResource(id = R.drawable.menu_drawer),
                                                contentDescription = null)
                                        }
                                    }
                                    // The badge is declared after the Row, so it is drawn on top
                                    // of the button.
                                    BCLabel(
                                        text = unreadLabel,
                                        textStyle = bcTextStyleDefaults(fontSize = 12.sp),
                                        backgroundColor = colorRed,
                                        textColor = colorWhite,
                                        shape = CircleShape,
                                        padding = PaddingValues(horizontal = 8.dp, vertical = 4.dp)
                                    )
                                }
                            } ?: run {
                                // With no unread label there is no Box or fixed-size Row. The same
                                // menu button is shown alone and opens the drawer in the same way.
                                IconButton(onClick = { onNavigationClick() }) {
                                    Icon(
                                        painter = painterResource(id = R.drawable.menu_drawer),
                                        contentDescription = null)
                                }
                            }
                        }
                    }
                )
            }
        },
        bottomBar = {
            Column {
                // The divider is placed above the bottom bar to separate it from the content area.
                Divider()
                BottomAppBar(
                    containerColor = MaterialTheme.colorScheme.background,
                    actions = {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.Top,
                            horizontalArrangement = Arrangement.SpaceBetween,
                        ) {
                            // Every tab has weight 1f, so the tabs split the row equally. With
                            // five tabs each gets a fifth, and with four tabs each gets a quarter.
                            BCBackgroundButton(
                                modifier = Modifier.weight(1f),
                                onClick = { ScreenChildcareAdminBillingProgramsNav.gotoChildcareBillingPrograms(controller, model.childcareId) },
                                contentPadding = PaddingValues(2.dp)
                            ) {
                                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                    // The tab for the current screen is tinted onBackground and
                                    // all other tabs use secondary. Only a screen equal to this
                                    // tab's ChildcareAdminMenuScreen value counts as current.
                                    Icon(
                                        painter = painterResource(id = R.drawable.programs),
                                        contentDescription = stringResource(id = R.string.childcare_admin_billing_menu_billing_programs),
                                        tint = if((model.screen==ChildcareAdminMenuScreen.PARENT_BILLING_BILLING_PROGRAMS)) {
                                            MaterialTheme.colorScheme.onBackground
                                        } else {
                                            MaterialTheme.colorScheme.secondary
                                        }
                                    )
                                    // Short labels may wrap to two lines inside the narrow
                                    // weighted cell. Anything longer is cut with an ellipsis
                                    // rather than growing the bar.
                                    BCText(
                                        text = stringResource(id = R.string.childcare_admin_billing_menu_billing_programs_short),
                                        textStyle = MaterialTheme.typography.labelSmall.copy(textAlign = TextAlign.Center),
                                        textOverflow = TextOverflow.Ellipsis,
                                        maxLines = 2
                                    )
                                }
                            }
                            // Like every tab, this one navigates with the model's childcareId, so
                            // switching tabs stays on the same childcare.
                            BCBackgroundButton(
                                modifier = Modifier.weight(1f),
                                onClick = { ScreenChildcareAdminInvoicesNav.gotoChildcareInvoices(controller, model.childcareId) },
                                contentPadding = PaddingValues(2.dp)
                            ) {
                                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                    Icon(
                                        modifier = Modifier.height(32.dp).width(32.dp),
                                        painter = painterResource(id = R.drawable.invoices),
                                        contentDescription = stringResource(id = R.string.childcare_admin_billing_menu_invoices),
                                        tint = if((model.screen==ChildcareAdminMenuScreen.PARENT_BILLING_INVOICES)) {
                                            MaterialTheme.colorScheme.onBackground
                                        } else {
                                            MaterialTheme.colorScheme.secondary
                                        }
                                    )
                                    BCText(
                                        text = stringResource(id = R.string.childcare_admin_billing_menu_invoices_short),
                                        textStyle = MaterialTheme.typography.labelSmall.copy(textAlign = TextAlign.Center),
                                        textOverflow = TextOverflow.Ellipsis,
                                        maxLines = 2
                                    )
                                }
                            }
                            BCBackgroundButton(
                                modifier = Modifier.weight(1f),
                                onClick = { ScreenChildcareAdminBillingFamiliesNav.gotoChildcareBillingFamilies(controller, model.childcareId) },
                                contentPadding = PaddingValues(2.dp),
                            ) {
                                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                    Icon(
                                        modifier = Modifier.height(32.dp).width(32.dp),
                                        painter = painterResource(id = R.drawable.families),
                                        contentDescription = stringResource(id = R.string.childcare_admin_billing_menu_families),
                                        tint = if((model.screen==ChildcareAdminMenuScreen.PARENT_BILLING_FAMILIES)) {
                                            MaterialTheme.colorScheme.onBackground
                                        } else {
                                            MaterialTheme.colorScheme.secondary
                                        }
                                    )
                                    BCText(
                                        text = stringResource(id = R.string.childcare_admin_billing_menu_families_short),
                                        textStyle = MaterialTheme.typography.labelSmall.copy(textAlign = TextAlign.Center),
                                        textOverflow = TextOverflow.Ellipsis,
                                        maxLines = 2
                                    )
                                }
                            }
                            // The Reports tab appears only when privileges are loaded and include
                            // ACCESS_PARENT_BILLING_REPORTS. While the value is null, or the
                            // privilege is missing, the tab is left out and the other four tabs
                            // share the width.
                            model.privileges.value?.let {
                                if(it.has(Privilege.ACCESS_PARENT_BILLING_REPORTS)) {
                                    BCBackgroundButton(
                                        modifier = Modifier.weight(1f),
                                        onClick = { ScreenChildcareAdminBillingReportsNav.gotoChildcareBillingReports(controller, model.childcareId) },
                                        contentPadding = PaddingValues(2.dp),
                                    ) {
                                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                            Icon(
                                                modifier = Modifier.height(32.dp).width(32.dp),
                                                painter = painterResource(id = R.drawable.reports),
                                                contentDescription = stringResource(id = R.string.childcare_admin_billing_menu_reports),
                                                tint = if((model.screen==ChildcareAdminMenuScreen.PARENT_BILLING_REPORTS)) {
                                                    MaterialTheme.colorScheme.onBackground
                                                } else {
                                                    MaterialTheme.colorScheme.secondary
                                                }
                                            )
                                            BCText(
                                                text = stringResource(id = R.string.childcare_admin_billing_menu_reports_short),
                                                textStyle = MaterialTheme.typography.labelSmall.copy(textAlign = TextAlign.Center),
                                                textOverflow = TextOverflow.Ellipsis,
                                                maxLines = 2
                                            )
                                        }
                                    }
                                }
                            }
                            // Settings is always the last tab and does not depend on privileges.
                            BCBackgroundButton(
                                modifier = Modifier.weight(1f),
                                onClick = { ScreenChildcareAdminBillingSettingsNav.gotoChildcareBillingSettings(controller, model.childcareId) },
                                contentPadding = PaddingValues(2.dp),
                            ) {
                                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                    Icon(
                                        modifier = Modifier.height(32.dp).width(32.dp),
                                        painter = painterResource(id = R.drawable.childcare_settings),
                                        contentDescription = stringResource(id = R.string.childcare_admin_billing_menu_settings),
                                        tint = if((model.screen==ChildcareAdminMenuScreen.PARENT_BILLING_SETTINGS)) {
                                            MaterialTheme.colorScheme.onBackground
                                        } else {
                                            MaterialTheme.colorScheme.secondary
                                        }
                                    )
                                    BCText(
                                        text = stringResource(id = R.string.childcare_admin_billing_menu_settings_short),
                                        textStyle = MaterialTheme.typography.labelSmall.copy(textAlign = TextAlign.Center),
                                        textOverflow = TextOverflow.Ellipsis,
                                        maxLines = 2
                                    )
                                }
                            }
                        }
                    }
                )
            }
        },
        contentWindowInsets = insets
    ) { paddingValues ->
        Surface(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize(),
        ) {
            // The content is padded by the scaffold's values, so it is laid out between the top
            // and bottom bars rather than under them.
            content()
        }
    }
}
