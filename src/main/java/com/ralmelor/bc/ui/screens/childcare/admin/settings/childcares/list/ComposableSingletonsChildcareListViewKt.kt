/*
 * Keeps ready-made composable lambdas for the admin childcare list: one menu icon, a run of menu
 * labels, and a preview that renders DisplayAdminChildcareList with a stub view model. Because
 * each lambda is a val on a singleton object, it is built once and the same instance is handed to
 * every caller, not rebuilt on each use. The labels declare a RowScope receiver, so they can only
 * be passed where a Row-scoped content slot is expected. The preview sets up fixed state in place
 * of real data so the screen can draw without navigation or a backend.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.childcares.list

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.ChildcareAdminMenuScreen
import com.ralmelor.bc.ui.screens.childcare.admin.getPreviewAdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.APreviewChildcareAdminLayoutViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel
import com.ralmelor.bc.ui.theme.components.BCText

/**
 * Holds only immutable vals, so it needs no setup and any composable can read from it at any time.
 */
object ComposableSingletonsChildcareListViewKt {
    /**
     * The content description comes from a string resource, so screen readers announce it in the
     * device language; size and tint are left to Icon's defaults.
     */
    internal val menuIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Menu,
            contentDescription = stringResource(R.string.childcare_admin_menu_menu)
        )
    }
    /**
     * Fills the width the Row gives it and adds 12dp above and below, so each label is its text
     * height plus 24dp tall.
     */
    internal val informationText: @Composable RowScope.() -> Unit = {
        BCText(
            text = stringResource(id = R.string.adminchildcare_childcare_menu_information),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp, bottom = 12.dp)
        )
    }
    /**
     * Built exactly like informationText apart from the resource id; changing the shared padding
     * or modifier means editing every label val separately.
     */
    internal val summaryEmailsText: @Composable RowScope.() -> Unit = {
        BCText(
            text = stringResource(id = R.string.adminchildcare_childcare_menu_summary_emails),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp, bottom = 12.dp)
        )
    }
    internal val signInKioskText: @Composable RowScope.() -> Unit = {
        BCText(
            text = stringResource(id = R.string.adminchildcare_childcare_menu_sign_in_kiosk),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp, bottom = 12.dp)
        )
    }
    internal val securitySettingsText: @Composable RowScope.() -> Unit = {
        BCText(
            text = stringResource(id = R.string.adminchildcare_childcare_menu_security_settings),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp, bottom = 12.dp)
        )
    }
    /**
     * The text comes from a resource id, so changing the wording or translating it is done in the
     * string resources, not here.
     */
    internal val roomsText: @Composable RowScope.() -> Unit = {
        BCText(
            text = stringResource(id = R.string.adminchildcare_childcare_menu_rooms),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp, bottom = 12.dp)
        )
    }
    internal val staffText: @Composable RowScope.() -> Unit = {
        BCText(
            text = stringResource(id = R.string.adminchildcare_childcare_menu_staff),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp, bottom = 12.dp)
        )
    }
    internal val childrenText: @Composable RowScope.() -> Unit = {
        BCText(
            text = stringResource(id = R.string.adminchildcare_childcare_menu_children),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp, bottom = 12.dp)
        )
    }
    internal val parentsText: @Composable RowScope.() -> Unit = {
        BCText(
            text = stringResource(id = R.string.adminchildcare_childcare_menu_parents),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp, bottom = 12.dp)
        )
    }
    internal val parentsFormsDocumentsText: @Composable RowScope.() -> Unit = {
        BCText(
            text = stringResource(id = R.string.adminchildcare_childcare_menu_parents_forms_documents),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp, bottom = 12.dp)
        )
    }
    /**
     * sendMessageText and the three send-message labels below it are separate resources, so each
     * can be worded on its own.
     */
    internal val sendMessageText: @Composable RowScope.() -> Unit = {
        BCText(
            text = stringResource(id = R.string.adminchildcare_childcare_menu_send_message),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp, bottom = 12.dp)
        )
    }
    internal val customizeLabelsText: @Composable RowScope.() -> Unit = {
        BCText(
            text = stringResource(id = R.string.adminchildcare_childcare_menu_customize_labels),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp, bottom = 12.dp)
        )
    }
    internal val customizeHomePageText: @Composable RowScope.() -> Unit = {
        BCText(
            text = stringResource(id = R.string.adminchildcare_childcare_menu_customize_home_page),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp, bottom = 12.dp)
        )
    }
    internal val customizeDashboardText: @Composable RowScope.() -> Unit = {
        BCText(
            text = stringResource(id = R.string.adminchildcare_childcare_menu_customize_dashboard),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp, bottom = 12.dp)
        )
    }
    internal val sendMessageTimelineText: @Composable RowScope.() -> Unit = {
        BCText(
            text = stringResource(id = R.string.adminchildcare_childcare_menu_send_message_timeline_text),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp, bottom = 12.dp)
        )
    }
    internal val sendMessageTimelineDocumentText: @Composable RowScope.() -> Unit = {
        BCText(
            text = stringResource(id = R.string.adminchildcare_childcare_menu_send_message_timeline_document),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp, bottom = 12.dp)
        )
    }
    /**
     * Last of the menu labels; a new label should copy this shape so its padding and width match
     * its neighbours.
     */
    internal val sendMessageParentsOrStaffText: @Composable RowScope.() -> Unit = {
        BCText(
            text = stringResource(id = R.string.adminchildcare_childcare_menu_send_message_parents_or_staff),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp, bottom = 12.dp)
        )
    }

    // Preview of the childcare list with a stub view model
    internal val previewLambda: @Composable (() -> Unit) = {
        DisplayAdminChildcareList(
            nav = getPreviewAdminChildcareNavController(),
            vm = object : APreviewChildcareAdminLayoutViewModel(), IAdminChildcareListViewModel {
                // The room list starts empty, so the preview draws the screen with no room data.
                override val rooms: State<List<AdminChildcareListViewModel.RoomData>> = remember { mutableStateOf(emptyList()) }
                // Fixes the screen to CHILDCARE_SETTINGS, so code reading this value treats the
                // preview as the settings screen.
                override val screen: ChildcareAdminMenuScreen = ChildcareAdminMenuScreen.CHILDCARE_SETTINGS
                // The same id 1L is given to the only dropdown entry below, so the current
                // childcare id matches an entry in the list.
                override val childcareId: Long = 1L
                // Provides exactly one childcare, named "My Childcare", wrapped in State so
                // readers of this value recompose if it is replaced.
                override val childcares: State<List<IChildcareDropdownViewModel.ViewChildcare>> = remember {
                    mutableStateOf(
                        listOf(
                            IChildcareDropdownViewModel.ViewChildcare(
                                childcareId,
                                "My Childcare",
                                mutableStateOf(true)
                            )
                        )
                    )
                }
                // Every privilege flag here starts as true, so any part of the list that checks
                // one of them sees it granted; setting one to false previews the view without that
                // privilege.
                override val hasPrivilegeOnChildcareEdition: MutableState<Boolean> = remember { mutableStateOf(true) }
                override val hasPrivilegeOnStaff: MutableState<Boolean> = remember { mutableStateOf(true) }
                override val hasPrivilegeOnChildren: MutableState<Boolean> = remember { mutableStateOf(true) }
                override val hasPrivilegeOnParents: MutableState<Boolean> = remember { mutableStateOf(true) }
                // These are MutableState, not read-only State, so code holding the view model can
                // flip a flag while the preview is running.
                override val hasPrivilegeOnSendingMessages: MutableState<Boolean> = remember { mutableStateOf(true) }

                // Does nothing, so tapping through to children in the preview leaves the
                // navigation untouched.
                override fun goToChildren(nav: AdminChildcareNavController) {

                }

                // Ignores the chosen entry and never updates childcares, so picking a childcare in
                // the preview does not change what is shown.
                override fun selectChildcare(childcare: IChildcareDropdownViewModel.ViewChildcare) {
                }
            }
        )
    }
}
