/*
 * Renders the admin navigation drawer as one padded column: five tab entries, a divider, then two
 * action entries. Each tab entry is highlighted by comparing vm.selectedTab with its own tab
 * value, and hands its click to a separate handler object built from the coroutine scope,
 * navigation controller and drawer state. The last entry closes the drawer and opens night-mode
 * settings, while the switch inside it writes the night mode and then asks the view model to
 * recreate.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.material3.DrawerState
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.NavigationDrawerItemColors
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralmelor.bc.ui.isDarkMode
import com.ralmelor.bc.utils.ThemeUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun ColumnScope.DrawerSheetContent(
    vm: IChildcareAdminMainLayoutViewModel,
    navItemColors: NavigationDrawerItemColors,
    scope: CoroutineScope,
    nav: BCNavController,
    drawerState: DrawerState,
    context: Context
) {
    // TOP
    Column(
        modifier = Modifier.padding(20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Selection is derived, not stored, so at most one of the five tab entries is highlighted;
        // if selectedTab holds any other value, none of them is.
        NavigationDrawerItem(
            label = ComposableSingletons.ChildcareAdminMainLayoutKt.lambda_2,
            icon = ComposableSingletons.ChildcareAdminMainLayoutKt.lambda_3,
            badge = null,
            colors = navItemColors,
            selected = vm.selectedTab == AdminChildcaresMainTabs.HOME,
            onClick = HomeNavClick(scope, nav, drawerState),
            )
        // Unlike the Home handler, this one also receives the Context, as does the extra entry
        // below the divider.
        NavigationDrawerItem(
            label = ComposableSingletons.ChildcareAdminMainLayoutKt.lambda_4,
            icon = ComposableSingletons.ChildcareAdminMainLayoutKt.lambda_5,
            badge = null,
            colors = navItemColors,
            selected = vm.selectedTab == AdminChildcaresMainTabs.PARENT_COMMUNICATION,
            onClick = ParentCommunicationNavClick(scope, nav, context, drawerState),
            )
        NavigationDrawerItem(
            label = ComposableSingletons.ChildcareAdminMainLayoutKt.lambda_6,
            icon = ComposableSingletons.ChildcareAdminMainLayoutKt.lambda_7,
            badge = null,
            colors = navItemColors,
            selected = vm.selectedTab == AdminChildcaresMainTabs.CHILDCARE_SETTINGS,
            onClick = ChildcareSettingsNavClick(scope, nav, drawerState),
            )
        NavigationDrawerItem(
            label = ComposableSingletons.ChildcareAdminMainLayoutKt.lambda_8,
            icon = ComposableSingletons.ChildcareAdminMainLayoutKt.lambda_9,
            badge = null,
            colors = navItemColors,
            selected = vm.selectedTab == AdminChildcaresMainTabs.HELP_CENTER,
            onClick = HelpCenterNavClick(scope, nav, drawerState),
            )
        NavigationDrawerItem(
            label = ComposableSingletons.ChildcareAdminMainLayoutKt.lambda_10,
            icon = ComposableSingletons.ChildcareAdminMainLayoutKt.lambda_11,
            badge = null,
            colors = navItemColors,
            selected = vm.selectedTab == AdminChildcaresMainTabs.VIDEO_TUTORIALS,
            onClick = VideoTutorialsNavClick(scope, nav, drawerState),
            )

        // Splits the tab entries from the two action entries below, which pass selected = false so
        // they are never highlighted.
        Divider()

        // BOTTOM
        NavigationDrawerItem(
            label = ComposableSingletons.ChildcareAdminMainLayoutKt.lambda_12,
            icon = ComposableSingletons.ChildcareAdminMainLayoutKt.lambda_13,
            badge = null,
            colors = navItemColors,
            selected = false,
            onClick = ExtraNavClick(scope, nav, context, drawerState),
            )
        // The Switch in the badge slot has its own onCheckedChange, separate from the entry's
        // onClick, and its checked state is read from isDarkMode() on each recomposition.
        NavigationDrawerItem(
            label = ComposableSingletons.ChildcareAdminMainLayoutKt.lambda_14,
            icon = ComposableSingletons.ChildcareAdminMainLayoutKt.lambda_15,
            colors = navItemColors,
            selected = false,
        onClick = {
            scope.launch {
                // close() suspends while the drawer animates, so it runs in a launched coroutine;
                // showNightModeSettings is called straight away, without waiting for the close to
                // finish.
                drawerState.close()
            }
            vm.showNightModeSettings(context, nav)
        },
        badge = {
            Switch(
                checked = isDarkMode(),
                onCheckedChange = {
                    if (it) {
                        // Turning the switch on writes night mode 1 and turning it off writes 0;
                        // in both cases recreate(nav) is called afterwards.
                        ThemeUtils.getInstance().setNightMode(1)
                    } else {
                        ThemeUtils.getInstance().setNightMode(0)
                    }
                    vm.recreate(nav)
                }
            )

        }
        )
    }
}
