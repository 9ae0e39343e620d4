/*
 * Holds composable lambdas stored once in a singleton object. Twelve of them each draw one admin
 * childcare menu label as a full-width BCText padded 12dp above and below, inside a RowScope. The
 * thirteenth renders DisplayAdminChildcareList against an inline IAdminChildcareListViewModel
 * whose state is fixed and whose actions do nothing. Label text is resolved from string resources
 * at composition time, so it follows the current locale.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.childcares.list

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel
import com.ralmelor.bc.ui.theme.components.BCText

/**
 * As an object, its lambdas are built once and each caller gets the same instance.
 */
object AdminChildcareListViewSingletons {
    /**
     * The RowScope receiver means these can only be invoked inside a Row-based slot, though the
     * body never uses the scope; the top and bottom padding adds 24dp to the label height.
     */
    internal val lambda1: @Composable() (RowScope.() -> Unit) =
        { BCText(stringResource(R.string.adminchildcare_childcare_menu_information), Modifier.fillMaxWidth().padding(top = 12.dp, bottom = 12.dp)) }
    internal val lambda2: @Composable() (RowScope.() -> Unit) =
        { BCText(stringResource(R.string.adminchildcare_childcare_menu_summary_emails), Modifier.fillMaxWidth().padding(top = 12.dp, bottom = 12.dp)) }
    internal val lambda3: @Composable() (RowScope.() -> Unit) =
        { BCText(stringResource(R.string.adminchildcare_childcare_menu_sign_in_kiosk), Modifier.fillMaxWidth().padding(top = 12.dp, bottom = 12.dp)) }
    internal val lambda4: @Composable() (RowScope.() -> Unit) =
        { BCText(stringResource(R.string.adminchildcare_childcare_menu_rooms), Modifier.fillMaxWidth().padding(top = 12.dp, bottom = 12.dp)) }
    internal val lambda5: @Composable() (RowScope.() -> Unit) =
        { BCText(stringResource(R.string.adminchildcare_childcare_menu_administrators), Modifier.fillMaxWidth().padding(top = 12.dp, bottom = 12.dp)) }
    internal val lambda6: @Composable() (RowScope.() -> Unit) =
        { BCText(stringResource(R.string.adminchildcare_childcare_menu_teachers), Modifier.fillMaxWidth().padding(top = 12.dp, bottom = 12.dp)) }
    internal val lambda7: @Composable() (RowScope.() -> Unit) =
        { BCText(stringResource(R.string.adminchildcare_childcare_menu_children), Modifier.fillMaxWidth().padding(top = 12.dp, bottom = 12.dp)) }
    internal val lambda8: @Composable() (RowScope.() -> Unit) =
        { BCText(stringResource(R.string.adminchildcare_childcare_menu_parents), Modifier.fillMaxWidth().padding(top = 12.dp, bottom = 12.dp)) }
    internal val lambda9: @Composable() (RowScope.() -> Unit) =
        { BCText(stringResource(R.string.adminchildcare_childcare_menu_send_message), Modifier.fillMaxWidth().padding(top = 12.dp, bottom = 12.dp)) }
    /**
     * lambda10 to lambda12 follow the same pattern, and differ only in the resource they read.
     */
    internal val lambda10: @Composable() (RowScope.() -> Unit) =
        { BCText(stringResource(R.string.adminchildcare_childcare_menu_send_message_timeline_text), Modifier.fillMaxWidth().padding(top = 12.dp, bottom = 12.dp)) }
    internal val lambda11: @Composable() (RowScope.() -> Unit) =
        { BCText(stringResource(R.string.adminchildcare_childcare_menu_send_message_timeline_document), Modifier.fillMaxWidth().padding(top = 12.dp, bottom = 12.dp)) }
    internal val lambda12: @Composable() (RowScope.() -> Unit) =
        { BCText(stringResource(R.string.adminchildcare_childcare_menu_send_message_parents_or_staff), Modifier.fillMaxWidth().padding(top = 12.dp, bottom = 12.dp)) }

    // Renders the list with a stub navigation controller and a single sample childcare
    internal val lambda13: @Composable() (() -> Unit) = {
        DisplayAdminChildcareList(
            nav = BCNavController(NavHostController(LocalContext.current), {}, {}, {}, {}),
            viewModel = object: IAdminChildcareListViewModel {
                // The anonymous object is rebuilt on each recomposition of lambda13, but remember
                // returns the same MutableState, so the flag survives recomposition and starts
                // false.
                override val showBottomSheet: MutableState<Boolean> = remember { mutableStateOf(false) }

                // This is exposed as read-only State, so code that goes through the interface
                // cannot replace the list.
                override val childcares: State<List<IChildcareDropdownViewModel.ViewChildcare>> = remember {
                    // The one entry has id 1, a fixed name and a MutableState initialised to true.
                    mutableStateOf(listOf(IChildcareDropdownViewModel.ViewChildcare(1, "My Childcare", mutableStateOf(true))))
                }

                // Empty, so a call never changes the single-entry list above.
                override fun loadChildcares() {
                }

                // Selecting an entry has no effect here, so the displayed state stays as first
                // composed.
                override fun selectChildcare(childcare: IChildcareDropdownViewModel.ViewChildcare) {
                }

                // Does not navigate, so any tap that reaches this call leaves the screen where it
                // is.
                override fun goToChildren(nav: BCNavController) {
                }

            }
        )
    }
}
