/*
 * Builds the shared shell for the childcare admin screens: a modal navigation drawer around a
 * scaffold with a top app bar, a bottom action bar and the caller's content. The public layout
 * owns the drawer state and coroutine scope. It passes them to DrawerContent and gives Screen a
 * callback that opens the drawer. Each time the screen resumes, it asks the view model to recreate
 * if its shouldRecreate flag is set.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Divider
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.NavigationDrawerItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberDrawerState
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.ralmelor.bc.R as AppR
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.isDarkMode
import com.ralmelor.bc.ui.theme.components.BCText
import kotlinx.coroutines.launch

/**
 * Default title renderer, used by ChildcareAdminMainLayout when no title is passed; shows the text
 * in the headlineMedium style.
 */
@Composable
fun ChildcareAdminMainLayoutTextTitle(title: String) {
    BCText(text = title, style = MaterialTheme.typography.headlineMedium)
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChildcareAdminMainLayout(
    nav: BCNavController,
    vm: IChildcareAdminMainLayoutViewModel,
    title: @Composable () -> Unit = { ChildcareAdminMainLayoutTextTitle(stringResource(AppR.string.bc_ChildcareAdminMenu_childcare_administration)) },
    withGestureOnNavigationMenu: Boolean = true,
    content: @Composable () -> Unit
) {
    // Runs on every resume, but recreate is called only while the view model's shouldRecreate
    // value is true, so an ordinary resume leaves the screen untouched.
    OnResume {
        if (vm.shouldRecreate.value) {
            vm.recreate(nav)
        }
    }

    // One drawer state is shared by the drawer, DrawerContent and the open callback below, so all
    // three see the same open or closed value.
    val state = rememberDrawerState(initialValue = DrawerValue.Closed)
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // Both selected and unselected items use the surface colour as container, so selection shows
    // only through the primary icon colour.
    val colors = NavigationDrawerItemDefaults.colors(
        selectedContainerColor = MaterialTheme.colorScheme.surface,
        unselectedContainerColor = MaterialTheme.colorScheme.surface,
        selectedIconColor = MaterialTheme.colorScheme.primary,
        unselectedIconColor = MaterialTheme.colorScheme.onSurface,
        selectedTextColor = MaterialTheme.colorScheme.onSurface,
        unselectedTextColor = MaterialTheme.colorScheme.onSurface
    )

    // When withGestureOnNavigationMenu is false, swiping cannot open the drawer; the top bar icon
    // still opens it through the callback.
    ModalNavigationDrawer(drawerContent = {
        ModalDrawerSheet(Modifier
            .fillMaxHeight()
            .verticalScroll(rememberScrollState())) {
            // The sheet fills the full height and scrolls, so a long menu stays reachable.
            DrawerContent(vm, colors, scope, nav, state, context)
        }
    }, drawerState = state, gesturesEnabled = withGestureOnNavigationMenu) {
        // open() suspends, so the callback launches it in the remembered scope instead of calling
        // it directly.
        Screen(
            title = title,
            model = vm,
            controller = nav,
            openNavDrawer = { scope.launch { state.open() } },
            content = content
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun Screen(
    title: @Composable (() -> Unit )?,
    model: IChildcareAdminMainLayoutViewModel,
    controller: BCNavController,
    openNavDrawer: (() -> Unit) ? = null,
    content: @Composable () -> Unit
) {
    val context = LocalContext.current
    // The pinned behaviour keeps the top bar in place while the content scrolls.
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(
        rememberTopAppBarState()
    )
    Scaffold(topBar = {
        if (title != null) {
            CenterAlignedTopAppBar(
                title = title,
                navigationIcon = {
                    if (openNavDrawer != null) TopBarNavigationIcon(openNavDrawer)
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = if(isDarkMode()) MaterialTheme.colorScheme.secondaryContainer else MaterialTheme.colorScheme.primaryContainer,
                    titleContentColor = MaterialTheme.colorScheme.onSecondaryContainer,
                ), scrollBehavior = scrollBehavior
            )
        }
    }, bottomBar = {
        Column {
            Divider()
            BottomAppBar(
                actions = {
                    BottomBarActions(model, controller, context)
                },
                containerColor = MaterialTheme.colorScheme.background,
            )
        }
    }) { contentPadding ->
        Surface(Modifier
            .padding(contentPadding)
            .fillMaxSize()) {
            // The content is padded by the scaffold insets so it doesn't sit under either bar.
            content()
        }
    }
}
