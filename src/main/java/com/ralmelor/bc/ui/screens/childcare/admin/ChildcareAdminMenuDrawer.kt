/*
 * Renders the admin side menu in two hosts: a Compose modal drawer around an admin screen, and a
 * ComposeView inside the classic screens' slide menu. Both hosts render ChildcareAdminMenu, which
 * builds the entries with menuData and keeps that list until context, navigator, view model,
 * tablet flag or kiosk availability change. At draw time it drops every entry whose privilege
 * predicate fails and marks the entry of vm.screen as selected. Every click first closes the menu
 * through the host's closeMenu, then runs the entry's action.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Button
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.NavigationDrawerItemColors
import androidx.compose.material3.NavigationDrawerItemDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ralmelor.bc.R
import com.ralmelor.bc.business.IoC
import com.ralmelor.bc.business.user.model.Privilege
import com.ralmelor.bc.business.user.model.UserPrivileges
import com.ralmelor.bc.ui.BCActivity
import com.ralmelor.bc.ui.isTablet
import com.ralmelor.bc.ui.screens.purchases.DailyConnectSubscriptionChangeActivity
import com.ralmelor.bc.ui.theme.DC_AppTheme
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.launch

/**
 * The admin app's side menu around a screen. [content] gets the callback that opens the menu (the
 * screens put it on their top bar). [gesturesEnabled] false keeps a swipe from opening it, for
 * screens whose content scrolls sideways; an open menu can always be swiped or tapped shut.
 */
@Composable
fun ChildcareAdminMenuDrawer(
    gesturesEnabled: Boolean = true,
    vm: IChildcareAdminLayoutViewModel,
    nav: AdminChildcareNavController,
    content: @Composable (openDrawer: () -> Unit) -> Unit
) {
    // The drawer always starts closed and is opened only through the callback passed to content
    // or, when allowed, by a swipe.
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // The wrapper is remembered per nav so that menuData, which is keyed on the navigator, is not
    // rebuilt on every recomposition.
    val menuNav = remember(nav) { AdminChildcareNavControllerWrapper(nav) }
    // Remembered per scope and drawer state, so content gets the same callback across
    // recompositions.
    val openDrawer = remember(scope, drawerState) { OpenDrawerClick(scope, drawerState) }
    // Closing is a suspending animation, so it runs in the composition's scope; the trailing Unit
    // makes the lambda match () -> Unit.
    val closeDrawer = remember(scope, drawerState) { { scope.launch { closeMenuDrawer(drawerState) }; Unit } }
    ModalNavigationDrawer(
        drawerContent = {
            ModalDrawerSheet(
                drawerState = drawerState,
                modifier = Modifier
                    .fillMaxHeight()
                    .verticalScroll(rememberScrollState())
            ) {
                // Subscribing goes through the unwrapped nav with the current context, while the
                // entries use the wrapper.
                ChildcareAdminMenu(
                    vm = vm,
                    nav = menuNav,
                    onSubscribe = { nav.goToChangeSubscription(context) },
                    closeMenu = closeDrawer
                )
            }
        },
        drawerState = drawerState,
        gesturesEnabled = gesturesEnabled || drawerState.isOpen,
    ) {
        content(openDrawer)
    }
}

/**
 * The same menu in the left slide of the classic screens (ChildMenuAbstractActivity): its entries
 * start the admin app or the classic screens, and close the slide through [closeMenu].
 */
fun initChildcareAdministratorMenu(
    activity: BCActivity,
    legacyScreen: ILegacyScreen,
    view: ComposeView,
    closeMenu: () -> Unit
) {
    // This navigator gets closeMenu, which is why the menu below passes an empty closeMenu.
    val nav = ChildcareAdminNavController(activity, closeMenu)
    view.setContent {
        DC_AppTheme {
            // viewModel { } creates the model once for the nearest ViewModelStoreOwner and reuses
            // it across recompositions.
            val vm = viewModel {
                LegacyScreenMenuViewModel(activity.applicationContext, legacyScreen.screen, legacyScreen.childcareId)
            }
            // Loading starts once for each view model instance rather than on every recomposition.
            LaunchedEffect(vm) { vm.load() }
            ChildcareAdminMenu(
                vm = vm,
                nav = nav,
                onSubscribe = {
                    activity.startActivity(Intent(activity, DailyConnectSubscriptionChangeActivity::class.java))
                    closeMenu()
                },
                // ChildcareAdminNavController closes the slide itself.
                closeMenu = {}
            )
        }
    }
}

/**
 * Privileges and sign-in kiosk state of a classic screen's childcare, for its menu.
 */
private class LegacyScreenMenuViewModel(
    applicationContext: Context,
    screen: ChildcareAdminMenuScreen,
    childcareId: Long,
    business: IoC.BusinessEntryPoint = EntryPointAccessors.fromApplication(applicationContext, IoC.BusinessEntryPoint::class.java)
) : AChildcareAdminLayoutViewModel(
    applicationContext,
    screen,
    business.userPrivileges,
    business.signInKioskConfiguration,
    false,
    childcareId
) {
    /**
     * A classic screen loads nothing beyond what the base model provides.
     */
    override suspend fun loadAsync() {}
}

/**
 * The entries: each shows when the user holds its privileges; the one of the current screen (or
 * the group holding it) is drawn selected. A click closes the menu, then goes to the entry.
 */
@Composable
private fun ChildcareAdminMenu(
    vm: IChildcareAdminLayoutViewModel,
    nav: INavController,
    onSubscribe: () -> Unit,
    closeMenu: () -> Unit
) {
    val context = LocalContext.current
    val tablet = isTablet()
    val signInKioskAvailable = vm.signInKioskAvailable.value
    // Privileges are not a key: the entries are built once and filtered on each draw, so
    // privileges arriving later need no rebuild, while the kiosk flag adds or removes an entry and
    // so is a key.
    val menu = remember(context, nav, vm, tablet, signInKioskAvailable) {
        menuData(context, nav, vm, tablet, signInKioskAvailable)
    }
    // While privileges are null, only entries without a predicate show, and the subscribe button
    // stays hidden.
    val privileges = vm.privileges.value
    val colors = NavigationDrawerItemDefaults.colors(
        selectedContainerColor = MaterialTheme.colorScheme.surface,
        unselectedContainerColor = MaterialTheme.colorScheme.surface,
        selectedIconColor = MaterialTheme.colorScheme.primary,
        unselectedIconColor = MaterialTheme.colorScheme.onSurface,
        selectedTextColor = MaterialTheme.colorScheme.onSurface,
        unselectedTextColor = MaterialTheme.colorScheme.onSurface
    )
    Column(modifier = Modifier.padding(vertical = 12.dp)) {
        for (header in menu.headers) {
            // A header whose predicate fails is skipped together with its whole group.
            if (!header.privileges.allows(privileges)) continue
            // A single entry is selected when vm.screen is its target or one of that target's
            // subMenus.
            when (header) {
                is SingleMenuHeader -> MenuItem(header.label, header.icon, header.target.isShownBy(vm), colors, closeMenu, header.action, header.badge)
                is MainMenuHeader -> MenuGroup(header, vm, privileges, colors, closeMenu)
            }
        }
        // The subscribe button appears only during a trial, and only for a user allowed to manage
        // the subscription; it closes the menu before opening the subscription change.
        if (privileges != null && privileges.isInTrial && privileges.has(Privilege.MANAGE_DAILYCONNECT_SUBSCRIPTION)) {
            HorizontalDivider()
            Button(
                onClick = {
                    closeMenu()
                    onSubscribe()
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                content = ChildcareAdminMenuDrawerSingletons.subscribeButtonText
            )
        }
    }
}

/**
 * A group opens or closes its entries; it starts open when the current screen is one of them.
 */
@Composable
private fun MenuGroup(
    header: MainMenuHeader,
    vm: IChildcareAdminLayoutViewModel,
    privileges: UserPrivileges?,
    colors: NavigationDrawerItemColors,
    closeMenu: () -> Unit
) {
    // Whether the current screen is in this group comes from MainMenuHeader's own isCurrentScreen
    // check.
    val current = with(header) { vm.isCurrentScreen() }
    // Keyed by label and saveable, so each group keeps its open state across recreation; it starts
    // open when the current screen is inside it.
    var expanded by rememberSaveable(header.label) { mutableStateOf(current) }
    NavigationDrawerItem(
        label = { Text(header.label) },
        icon = { Icon(painterResource(header.icon), contentDescription = null) },
        badge = {
            Icon(if (expanded) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown, contentDescription = null)
        },
        selected = current,
        onClick = { expanded = !expanded },
        colors = colors,
        modifier = Modifier.padding(NavigationDrawerItemDefaults.ItemPadding)
    )
    // Entries of an open group are filtered by their own predicates, indented by 24 dp, and
    // selected only on an exact screen match.
    if (expanded) {
        for (item in header.subMenu) {
            if (!item.privileges.allows(privileges)) continue
            MenuItem(
                item.label,
                item.icon,
                item.target == vm.screen,
                colors,
                closeMenu,
                item.action,
                modifier = Modifier.padding(start = 24.dp)
            )
        }
    }
}

@Composable
private fun MenuItem(
    label: String,
    icon: Int,
    selected: Boolean,
    colors: NavigationDrawerItemColors,
    closeMenu: () -> Unit,
    action: () -> Unit,
    badge: (() -> String)? = null,
    modifier: Modifier = Modifier
) {
    // The badge slot exists only when a badge is given, and text() is read at draw time so the
    // count can change without rebuilding the menu.
    NavigationDrawerItem(
        label = { Text(label) },
        icon = { Icon(painterResource(icon), contentDescription = null) },
        badge = badge?.let { text -> { Text(text()) } },
        selected = selected,
        onClick = {
            closeMenu()
            action()
        },
        colors = colors,
        modifier = modifier.padding(NavigationDrawerItemDefaults.ItemPadding)
    )
}

/**
 * No predicate means no privilege needed; with one, nothing shows until the privileges are known.
 */
private fun ((UserPrivileges) -> Boolean)?.allows(privileges: UserPrivileges?): Boolean =
    this == null || (privileges != null && this(privileges))

/**
 * For example, a header whose target lists the current screen among its subMenus is still drawn as
 * selected.
 */
private fun ChildcareAdminMenuScreen.isShownBy(vm: IChildcareAdminLayoutViewModel): Boolean =
    this == vm.screen || vm.screen in subMenus

/**
 * Billing and enrollment open their web screens on tablets and their phone screens elsewhere;
 * staff has only the tablet screen, and the sign-in kiosk shows once the childcare has set one up.
 */
private fun menuData(
    context: Context,
    nav: INavController,
    vm: IChildcareAdminLayoutViewModel,
    tablet: Boolean,
    signInKioskAvailable: Boolean
): MenuData {
    // The childcare id is read when an entry is clicked rather than when the menu is built,
    // because the built menu is remembered.
    val id = { vm.childcareId }
    // listOfNotNull drops the sign-in kiosk entry when the kiosk is unavailable, and the rest keep
    // their order.
    val rooms = listOfNotNull(
        SubMenu(context.getString(R.string.childcare_admin_menu_parent_communications), R.drawable.parent_communication, ChildcareAdminMenuScreen.ROOMS_HOME) { nav.goToRoomsHome() },
        SubMenu(context.getString(R.string.menuDashboard), R.drawable.dashboard, ChildcareAdminMenuScreen.ROOMS_DASHBOARD) { nav.goToRoomsDashboard() },
        SubMenu(context.getString(R.string.calendar), R.drawable.calendar_icon, ChildcareAdminMenuScreen.ROOMS_CALENDAR) { nav.goToRoomsCalendar() },
        if (signInKioskAvailable) {
            SubMenu(context.getString(R.string.menuPincode), R.drawable.ic_pincode, ChildcareAdminMenuScreen.ROOMS_SIGN_IN_KIOSK) { nav.goToRoomsSignInKiosk() }
        } else null,
        SubMenu(context.getString(R.string.menuList), R.drawable.list_icon, ChildcareAdminMenuScreen.ROOMS_LIST) { nav.goToRoomsList() },
        SubMenu(context.getString(R.string.Summary), R.drawable.summary_icon, ChildcareAdminMenuScreen.ROOMS_SUMMARY) { nav.goToRoomsSummary() },
        SubMenu(context.getString(R.string.email_export), R.drawable.email_2, ChildcareAdminMenuScreen.ROOMS_EMAIL_EXPORT) { nav.goToRoomsEmailExport() },
        SubMenu(context.getString(R.string.menuDocuments), R.drawable.documents, ChildcareAdminMenuScreen.ROOMS_FORMS_DOCUMENTS) { nav.goToRoomsFormsDocuments() },
        SubMenu(context.getString(R.string.menuGraphs), R.drawable.graph_icon, ChildcareAdminMenuScreen.ROOMS_GRAPHS) { nav.goToRoomsGraphs() },
        SubMenu(context.getString(R.string.menuTimeline), R.drawable.timeline, ChildcareAdminMenuScreen.ROOMS_TIMELINE) { nav.goToRoomsTimeline() },
    )
    // Headers appear in this order; listOfNotNull removes the staff entry on phones.
    return MenuData(
        listOfNotNull(
            SingleMenuHeader(label = context.getString(R.string.childcare_admin_menu_home), icon = R.drawable.home_dc, target = ChildcareAdminMenuScreen.ADMIN_HOME) { nav.goToHome(id()) },
            SingleMenuHeader(
                badge = { vm.unreadNotifications().invoke() ?: "" },
                label = context.getString(R.string.childcare_admin_menu_notifications_long),
                icon = R.drawable.ic_notifications,
                target = ChildcareAdminMenuScreen.NOTIFICATIONS
            ) { nav.goToNotifications() },
            SingleMenuHeader(
                label = context.getString(R.string.childcare_admin_left_menu_in_rooms),
                icon = R.drawable.parent_communication,
                target = ChildcareAdminMenuScreen.IN_ROOMS,
                privileges = listOf(Privilege.VIEW_CHILDREN_STATUS)
            ) { nav.goToInRooms(id()) },
            MainMenuHeader(context.getString(R.string.childcare_admin_left_menu_rooms), R.drawable.setup_classrooms, rooms),
            SingleMenuHeader(
                label = context.getString(R.string.childcare_admin_menu_parent_billing),
                icon = R.drawable.invoices,
                target = ChildcareAdminMenuScreen.PARENT_BILLING,
                privileges = listOf(Privilege.ACCESS_PARENT_BILLING)
            ) { if (tablet) nav.gotoChildcareBillingForTablet(id()) else nav.gotoChildcareBillingPrograms(id()) },
            SingleMenuHeader(
                label = context.getString(R.string.childcare_admin_menu_enrollment),
                icon = R.drawable.enrollment,
                target = ChildcareAdminMenuScreen.ENROLLMENT,
                privileges = listOf(Privilege.ACCESS_ENROLLMENT)
            ) { if (tablet) nav.gotoChildcareEnrollmentForTablet(id()) else nav.gotoEnrollmentFamilies(id()) },
            if (tablet) {
                // Staff exists only as the tablet screen, so phones get no staff entry.
                SingleMenuHeader(
                    label = context.getString(R.string.childcare_admin_menu_parent_staff),
                    icon = R.drawable.staff_icon_svg,
                    target = ChildcareAdminMenuScreen.STAFF,
                    privileges = listOf(Privilege.ACCESS_STAFF)
                ) { nav.gotoChildcareStaffForTablet(id()) }
            } else null,
            SingleMenuHeader(
                label = context.getString(R.string.childcare_admin_menu_attendance),
                icon = R.drawable.calendar_day,
                target = ChildcareAdminMenuScreen.ATTENDANCE,
                privileges = listOf(Privilege.ACCESS_ATTENDANCE)
            ) { nav.gotoAttendance(id()) },
            SingleMenuHeader(
                label = context.getString(R.string.childcare_admin_menu_childcare_settings),
                icon = R.drawable.childcare_settings,
                target = ChildcareAdminMenuScreen.CHILDCARE_SETTINGS,
                privileges = listOf(Privilege.EDIT_CHILDCARE_SETTINGS)
            ) { nav.gotoChildcareSettings(id()) },
            SingleMenuHeader(label = context.getString(R.string.menuSettings), icon = R.drawable.settings, target = ChildcareAdminMenuScreen.APPLICATION_SETTINGS) { nav.gotoApplicationSettings(id()) },
            SingleMenuHeader(label = context.getString(R.string.settingsContactUsTitle), icon = R.drawable.email, target = ChildcareAdminMenuScreen.SUPPORT_REQUEST) { nav.goToSupportRequest() },
            SingleMenuHeader(label = context.getString(R.string.childcare_admin_menu_help_center), icon = R.drawable.help_center, target = ChildcareAdminMenuScreen.HELP_CENTER) { nav.gotoChildcareHelpCenter(id()) },
        )
    )
}
