/*
 * Wraps Material 3's modal navigation drawer so it opens from the opposite side, while the drawer
 * and screen bodies keep the surrounding layout direction. The drawer content gets a lambda that
 * closes the drawer, and the main content gets one that opens it. Both launch the animation in a
 * coroutine scope tied to this composition.
 */
package com.ralmelor.bc.ui.theme.components

import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import kotlinx.coroutines.launch

@Composable
fun BCModalNavigationDrawer(
    drawerContent: @Composable (() -> Unit) -> Unit,
    content: @Composable (() -> Unit) -> Unit
) {
    // The drawer starts closed on first composition, and its state is remembered across
    // recompositions.
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    // open() and close() are suspend functions, so the plain callbacks handed to callers need this
    // scope to launch them.
    val scope = rememberCoroutineScope()
    val layoutDirection = LocalLayoutDirection.current
    // The drawer is laid out with the flipped direction so it shows on the other side;
    // the drawer sheet and the content get the original direction back
    val drawerLayoutDirection =
        if (layoutDirection == LayoutDirection.Rtl) LayoutDirection.Ltr else LayoutDirection.Rtl

    CompositionLocalProvider(LocalLayoutDirection provides drawerLayoutDirection) {
        ModalNavigationDrawer(
            drawerContent = {
                CompositionLocalProvider(LocalLayoutDirection provides layoutDirection) {
                    // The sheet fills the height and scrolls, so long drawer content stays
                    // reachable on short screens.
                    ModalDrawerSheet(
                        modifier = Modifier
                            .fillMaxHeight()
                            .verticalScroll(rememberScrollState())
                    ) {
                        drawerContent(
                            { scope.launch { drawerState.close() } }
                        )
                    }
                }
            },
            drawerState = drawerState,
            content = {
                CompositionLocalProvider(LocalLayoutDirection provides layoutDirection) {
                    content(
                        { scope.launch { drawerState.open() } }
                    )
                }
            }
        )
    }
}
