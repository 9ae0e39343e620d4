/*
 * Builds the admin settings menu for the currently selected childcare, with a top bar and a
 * navigation drawer. DisplayAdminChildcareList reloads the view model and navigation setup through
 * OnResume, wraps a Scaffold in ChildcareAdminMenuDrawer, and hands the body to MainScreen.
 * MainScreen shows menu rows only while some childcare is selected, and each row is gated by a
 * privilege flag on the view model. Most rows read the selected childcare's id at click time and
 * pass it to a navigation helper object. The customize rows use RoomPicker to choose a room when
 * there is not exactly one. The send-message row opens a bottom sheet whose buttons close it
 * before navigating.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.childcares.list

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.isDarkMode
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.ChildcareAdminMenuDrawer
import com.ralmelor.bc.ui.screens.childcare.admin.settings.childcares.edit.ScreenChildcareEditNav
import com.ralmelor.bc.ui.screens.childcare.admin.settings.parents.list.ScreenChildcareParentsNav
import com.ralmelor.bc.ui.screens.childcare.admin.settings.posts.messages.ScreenChildcareSendMessageNav
import com.ralmelor.bc.ui.screens.childcare.admin.settings.posts.timelinedocument.ScreenChildcarePostDocumentMessageOnTimelineNav
import com.ralmelor.bc.ui.screens.childcare.admin.settings.posts.timelinetext.ScreenChildcarePostTextMessageOnTimelineNav
import com.ralmelor.bc.ui.screens.childcare.admin.settings.rooms.list.ScreenChildcareRoomsNav
import com.ralmelor.bc.ui.screens.childcare.admin.settings.security.ScreenChildcareSecuritySettingsNav
import com.ralmelor.bc.ui.screens.childcare.admin.settings.signinkiosk.ScreenChildcareSignInKioskConfigurationNav
import com.ralmelor.bc.ui.screens.childcare.admin.settings.staff.list.ScreenChildcareAdminsNav
import com.ralmelor.bc.ui.screens.childcare.admin.settings.summaryemail.ScreenChildcareSummaryEmailsNav
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.ChildcareDropdown
import com.ralmelor.bc.ui.theme.DCNoDataThemingPreviewDataProvider
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.BCBackgroundButton
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BottomSheetState
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults
import com.ralmelor.bc.ui.theme.components.bottomSheet

/**
 * Entry composable for the screen. The view model supplies both the data (childcares, rooms,
 * privilege flags) and the drawer's needs, and the same nav controller is shared by the drawer,
 * the top bar and every menu row below.
 */
@Composable
fun DisplayAdminChildcareList(
    nav: AdminChildcareNavController,
    vm: IAdminChildcareListViewModel,
) {
    // The lambda is remembered with vm and nav as keys, so OnResume gets the same instance on
    // every recomposition and gets a new one only when one of those objects is replaced. It calls
    // vm.load() before nav.setup(), so the data load is started before the navigation setup runs.
    val loadOnResume: () -> Unit = remember(vm, nav) {
        {
            vm.load()
            nav.setup()
        }
    }
    // Registers the reload so the list and privileges are refreshed each time OnResume fires the
    // callback, not just on first composition.
    OnResume(loadOnResume)
    // The drawer's trailing lambda receives openNavDrawer, which the burger icon in the top bar
    // calls. Gestures are enabled, so the drawer can also be opened by swiping, not only from the
    // icon.
    ChildcareAdminMenuDrawer(
        gesturesEnabled = true,
        vm = vm,
        nav = nav,
    ) { openNavDrawer ->
        val topAppBarState = rememberTopAppBarState()
        // A pinned behaviour keeps the bar in place while content scrolls. It is keyed to a
        // remembered TopAppBarState so that state survives recomposition.
        val topAppBarScrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(topAppBarState)

        // Zero content insets here and zero insets on the top bar mean neither one adds system-bar
        // padding of its own. The only padding passed down to MainScreen is the top bar's own
        // height.
        Scaffold(
            contentWindowInsets = WindowInsets(0.dp),
            topBar = {
                CenterAlignedTopAppBar(
                    navigationIcon = {
                        // ----------------------
                        // Navigation menu
                        // ----------------------
                        val onClick = remember(openNavDrawer) {
                            {
                                openNavDrawer()
                            }
                        }
                        IconButton(
                            onClick = onClick,
                            content = {
                                Icon(
                                    painter = painterResource(id = R.drawable.ic_nav_burger),
                                    contentDescription = stringResource(R.string.nav_drawer_nav_bar_menu),
                                )
                            }
                        )
                    },
                    title = {
                        // ----------------------
                        // Title
                        // ----------------------
                        if (vm.childcares.value.size > 1) {
                            // With two or more childcares the title becomes a dropdown that
                            // receives the whole view model. In dark mode it gets a 1dp outline
                            // border with 5dp rounded corners on top of the background colour. In
                            // light mode only the background colour is applied.
                            ChildcareDropdown(
                                vm,
                                modifier = if (isDarkMode()) Modifier
                                    .border(
                                        width = 1.dp,
                                        color = MaterialTheme.colorScheme.outline,
                                        shape = RoundedCornerShape(5.dp)
                                    )
                                    .background(MaterialTheme.colorScheme.background)
                                else Modifier
                                    .background(MaterialTheme.colorScheme.background),
                                style = MaterialTheme.typography.headlineSmall.copy(
                                    color = MaterialTheme.colorScheme.onBackground
                                ),
                                textAlign = TextAlign.Center,
                            )
                        } else {
                            // Reached with zero or one childcare. With one, its name is shown.
                            // With an empty list, firstOrNull yields null and orEmpty turns the
                            // missing name into an empty string, so the title shows no text
                            // instead of failing.
                            val childcare = vm.childcares.value.firstOrNull()
                            BCText(text = childcare?.name.orEmpty())
                        }
                    },
                    windowInsets = WindowInsets(0.dp),
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = MaterialTheme.colorScheme.background,
                        titleContentColor = MaterialTheme.colorScheme.onBackground,
                    ),
                    scrollBehavior = topAppBarScrollBehavior,
                )
            },
            content = { values ->
                MainScreen(nav, vm, values)
            },
        )
    }
}

/**
 * Lays out the menu as a vertical stack of full-width button rows, each with a divider above it. A
 * row appears only when its privilege flag is true. Apart from the children row and the
 * rooms-forms row, every row's click navigates with the id of the childcare whose selected flag is
 * set.
 */
@Composable
private fun MainScreen(
    nav: AdminChildcareNavController,
    vm: IAdminChildcareListViewModel,
    values: PaddingValues,
) {
    // padding(values) is applied before the size and scroll modifiers, so the inset taken from the
    // top bar stays outside the scrolling region. The content then scrolls beneath the bar instead
    // of under it.
    val scrollState = rememberScrollState()
    Column(
        modifier = Modifier
            .padding(values)
            .fillMaxSize()
            .verticalScroll(scrollState)
            .background(MaterialTheme.colorScheme.surface),
    ) {
        // The whole menu, including the rows that check no privilege, is composed only when some
        // childcare has selected set. If none is selected, the body stays empty. If several are
        // flagged, the first one in list order is used.
        vm.childcares.value.firstOrNull { it.selected.value }?.let {
            // The childcare-information row and the next four rows (summary emails, sign-in kiosk,
            // security, rooms) are all gated by the same edition privilege, so they appear or
            // disappear together.
            if (vm.hasPrivilegeOnChildcareEdition.value) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.background),
                    horizontalAlignment = Alignment.Start,
                ) {
                    HorizontalDivider(modifier = Modifier.fillMaxWidth())

                    // The click handler does not capture the childcare from the let block. It
                    // searches childcares again when clicked, so a selection made after this
                    // composition is still used. Remembering it on nav and vm avoids a new lambda,
                    // and so a new button parameter, on each recomposition.
                    val onClick = remember(nav, vm) {
                        {
                            ScreenChildcareEditNav.gotoChildcareSettingsInformation(
                                nav, vm.childcares.value.first { it.selected.value }.id
                            )
                        }
                    }
                    BCBackgroundButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.Start),
                        onClick = onClick,
                        content = {
                            BCText(stringResource(id = R.string.adminchildcare_childcare_menu_info_childcare_info))
                        },
                    )
                }
            }

            // Summary emails row. It follows the same pattern as the information row: it looks up
            // the selected id at click time and passes it to the summary-emails navigation helper.
            if (vm.hasPrivilegeOnChildcareEdition.value) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.background),
                    horizontalAlignment = Alignment.Start,
                ) {
                    HorizontalDivider(modifier = Modifier.fillMaxWidth())

                    val onClick = remember(nav, vm) {
                        {
                            ScreenChildcareSummaryEmailsNav.goToChildcareSettingsSummaryEmails(
                                nav, vm.childcares.value.first { it.selected.value }.id
                            )
                        }
                    }
                    BCBackgroundButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.Start),
                        onClick = onClick,
                        content = {
                            BCText(stringResource(id = R.string.adminchildcare_childcare_menu_info_emails))
                        },
                    )
                }
            }

            // Sign-in kiosk configuration row, gated by the edition privilege like the rows above
            // it.
            if (vm.hasPrivilegeOnChildcareEdition.value) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.background),
                    horizontalAlignment = Alignment.Start,
                ) {
                    HorizontalDivider(modifier = Modifier.fillMaxWidth())
                    val onClick = remember(nav, vm) {
                        {
                            ScreenChildcareSignInKioskConfigurationNav.goToChildcareSettingsSignInKiosk(
                                nav, vm.childcares.value.first { it.selected.value }.id
                            )
                        }
                    }
                    BCBackgroundButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.Start),
                        onClick = onClick,
                        content = {
                            BCText(stringResource(id = R.string.adminchildcare_childcare_menu_info_kiosk_title))
                        },
                    )
                }
            }

            // Security settings row, also gated by the edition privilege.
            if (vm.hasPrivilegeOnChildcareEdition.value) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.background),
                    horizontalAlignment = Alignment.Start,
                ) {
                    HorizontalDivider(modifier = Modifier.fillMaxWidth())
                    val onClick = remember(nav, vm) {
                        {
                            ScreenChildcareSecuritySettingsNav.goToChildcareSettingsSecurity(
                                nav, vm.childcares.value.first { it.selected.value }.id
                            )
                        }
                    }
                    BCBackgroundButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.Start),
                        onClick = onClick,
                        content = {
                            BCText(stringResource(id = R.string.adminchildcare_childcare_menu_info_security))
                        },
                    )
                }
            }

            // Rooms list row, the last of the five rows controlled by the edition privilege.
            if (vm.hasPrivilegeOnChildcareEdition.value) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.background),
                    horizontalAlignment = Alignment.Start,
                ) {
                    HorizontalDivider(modifier = Modifier.fillMaxWidth())
                    val onClick = remember(nav, vm) {
                        {
                            ScreenChildcareRoomsNav.gotoChildcareSettingsRooms(
                                nav, vm.childcares.value.first { it.selected.value }.id
                            )
                        }
                    }
                    BCBackgroundButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.Start),
                        onClick = onClick,
                        content = {
                            BCText(stringResource(id = R.string.adminchildcare_childcare_menu_info_rooms))
                        },
                    )
                }
            }

            // The staff list uses its own privilege flag, so a user can see it without holding the
            // edition privilege, and the reverse.
            if (vm.hasPrivilegeOnStaff.value) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.background),
                    horizontalAlignment = Alignment.Start,
                ) {
                    HorizontalDivider(modifier = Modifier.fillMaxWidth())
                    val onClick = remember(nav, vm) {
                        {
                            ScreenChildcareAdminsNav.gotoChildcareSettingsStaffList(
                                nav, vm.childcares.value.first { it.selected.value }.id
                            )
                        }
                    }
                    BCBackgroundButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.Start),
                        onClick = onClick,
                        content = {
                            BCText(stringResource(id = R.string.adminchildcare_childcare_menu_info_staff))
                        },
                    )
                }
            }

            // The children row is the only one that leaves both the target and the childcare
            // lookup to the view model. It just passes nav to vm.goToChildren.
            if (vm.hasPrivilegeOnChildren.value) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.background),
                    horizontalAlignment = Alignment.Start,
                ) {
                    HorizontalDivider(modifier = Modifier.fillMaxWidth())
                    // Keyed on vm and nav like the other handlers, so the lambda is rebuilt only
                    // if either object changes.
                    val onClick = remember(vm, nav) { { vm.goToChildren(nav) } }
                    BCBackgroundButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.Start),
                        onClick = onClick,
                        content = {
                            BCText(stringResource(id = R.string.adminchildcare_childcare_menu_info_children))
                        },
                    )
                }
            }

            // Parents row, gated by its own privilege flag and navigating with the selected
            // childcare's id.
            if (vm.hasPrivilegeOnParents.value) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.background),
                    horizontalAlignment = Alignment.Start,
                ) {
                    HorizontalDivider(modifier = Modifier.fillMaxWidth())
                    val onClick = remember(nav, vm) {
                        {
                            ScreenChildcareParentsNav.gotoChildcareSettingsParents(
                                nav, vm.childcares.value.first { it.selected.value }.id
                            )
                        }
                    }
                    BCBackgroundButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.Start),
                        onClick = onClick,
                        content = {
                            BCText(stringResource(id = R.string.adminchildcare_childcare_menu_info_parents))
                        },
                    )
                }
            }

            // We don't check any privilege for the last item
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.background),
                horizontalAlignment = Alignment.Start,
            ) {
                HorizontalDivider(modifier = Modifier.fillMaxWidth())
                // This handler calls the nav controller directly with no childcare id, so it
                // depends only on nav and is remembered on nav alone.
                val onClick = remember(nav) { { nav.goToRoomsFormsDocuments() } }
                BCBackgroundButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.Start),
                    onClick = onClick,
                    content = {
                        BCText(stringResource(id = R.string.adminchildcare_childcare_menu_info_rooms_forms))
                    },
                )

                // This extra divider closes the first group of rows, because each row draws its
                // divider above itself and nothing follows this one in the group.
                HorizontalDivider(modifier = Modifier.fillMaxWidth())
            }


            // The messaging group is separated from the first group by a 30dp spacer. It is shown
            // only with the sending-messages privilege.
            if (vm.hasPrivilegeOnSendingMessages.value) {
                Spacer(modifier = Modifier.height(30.dp))
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.background),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // bottomSheet returns a function that sets the sheet state. The same kind of
                    // setter is given to the sheet content as it, which lets the buttons inside
                    // close the sheet they sit in.
                    val sheetState = bottomSheet(
                        containerColor = MaterialTheme.colorScheme.background,
                    ) {
                        SendMessageSheetContent(it, nav, vm)
                    }

                    // Clicking this row only opens the sheet. Navigation happens from the sheet's
                    // own buttons.
                    val onClick = remember(sheetState) {
                        {
                            sheetState(BottomSheetState.OPEN)
                        }
                    }
                    BCBackgroundButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.Start),
                        onClick = onClick,
                        content = {
                            BCText(stringResource(id = R.string.adminchildcare_childcare_menu_send_message_title))
                        },
                    )

                    HorizontalDivider(modifier = Modifier.fillMaxWidth())
                }
            }


            // The customization group is gated by the children privilege, the same flag as the
            // children row. It is again preceded by a 30dp spacer.
            if (vm.hasPrivilegeOnChildren.value) {
                Spacer(modifier = Modifier.height(30.dp))
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.background),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Each customize row has its own expanded flag, so opening one room picker
                    // does not open the other two. Each flag is remembered inside this block, so
                    // it is reset if the group leaves composition.
                    val expandedCustomizeLabels = remember { mutableStateOf(false) }
                    val expandedCustomizeHomePage = remember { mutableStateOf(false) }
                    val expandedCustomizeDashboard = remember { mutableStateOf(false) }


                    // The room list is read at click time. With exactly one room, the handler goes
                    // straight to that room's labels screen. For any other count it opens the
                    // picker instead: with 3 rooms, expanded becomes true and the picker lists all
                    // 3. With 0 rooms, the picker opens with no entries.
                    val onClickCustomizeLabels = remember(nav, vm) {
                        {
                            if (vm.rooms.value.size == 1)
                                nav.gotoCustomizeLabels(vm.rooms.value.first().id)
                            else
                                expandedCustomizeLabels.value = true
                        }
                    }
                    BCBackgroundButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.Start),
                        onClick = onClickCustomizeLabels,
                        content = {
                            BCText(stringResource(id = R.string.adminchildcare_childcare_settings_customize_labels_cell_title))
                        },
                    )
                    // The picker passes back the id of the chosen room, and this callback forwards
                    // that id to the labels screen. It depends only on nav, so nav is its only
                    // remember key.
                    val onRoomSelectedCustomizeLabels = remember(nav) {
                        { roomId: Long ->
                            nav.gotoCustomizeLabels(roomId)
                        }
                    }
                    // The picker sits directly under its button, inside a centred row. It draws
                    // nothing while its expanded flag is false.
                    RoomPicker(vm, expandedCustomizeLabels, onRoomSelected = onRoomSelectedCustomizeLabels)
                    HorizontalDivider(modifier = Modifier.fillMaxWidth())


                    // Home-page customization follows the same rule as the labels row: one room
                    // goes straight to that room, any other count opens this row's own picker.
                    val onClickCustomizeHomePage = remember(nav, vm) {
                        {
                            if (vm.rooms.value.size == 1)
                                nav.gotoCustomizeHomePage(vm.rooms.value.first().id)
                            else
                                expandedCustomizeHomePage.value = true
                        }
                    }
                    BCBackgroundButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.Start),
                        onClick = onClickCustomizeHomePage,
                        content = {
                            BCText(stringResource(id = R.string.adminchildcare_childcare_settings_customize_home_cell_title))
                        },
                    )
                    val onRoomSelectedCustomizeHomePage = remember(nav) {
                        { roomId: Long ->
                            nav.gotoCustomizeHomePage(roomId)
                        }
                    }
                    RoomPicker(vm, expandedCustomizeHomePage, onRoomSelected = onRoomSelectedCustomizeHomePage)
                    HorizontalDivider(modifier = Modifier.fillMaxWidth())


                    // Dashboard customization follows the same rule: one room navigates directly,
                    // otherwise the picker is opened through expandedCustomizeDashboard.
                    val onClickCustomizeDashboard = remember(nav, vm) {
                        {
                            if (vm.rooms.value.size == 1)
                                nav.gotoCustomizeDashboard(vm.rooms.value.first().id)
                            else
                                expandedCustomizeDashboard.value = true
                        }
                    }
                    BCBackgroundButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.Start),
                        onClick = onClickCustomizeDashboard,
                        content = {
                            BCText(stringResource(id = R.string.adminchildcare_childcare_settings_customize_dashboard_cell_title))
                        },
                    )
                    val onRoomSelectedCustomizeDashboard = remember(nav) {
                        { roomId: Long ->
                            nav.gotoCustomizeDashboard(roomId)
                        }
                    }
                    RoomPicker(vm, expandedCustomizeDashboard, onRoomSelected = onRoomSelectedCustomizeDashboard)
                    HorizontalDivider(modifier = Modifier.fillMaxWidth())
                }
            }
        }

    }
}

/**
 * Shows a dropdown of the view model's rooms while expanded is true, and reports the tapped room's
 * id through onRoomSelected. Choosing a room or dismissing the menu sets expanded back to false,
 * which is how the caller's button can open the picker again.
 */
@Composable
private fun RoomPicker(
    vm: IAdminChildcareListViewModel,
    expanded: MutableState<Boolean>,
    onRoomSelected: (Long) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        // All picker state lives inside this branch. When expanded turns false, the branch and its
        // remembered values leave composition.
        if (expanded.value) {
            // The menu flag starts as true, so the menu shows as soon as the caller sets expanded.
            // Because it is remembered inside the branch, it is created again as true on every
            // reopening, after being forgotten when the branch was removed.
            val menuExpanded = remember { mutableStateOf(true) }
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {

                // Dismissing, for example by tapping outside the menu, hides the menu and also
                // clears the caller's flag. Clearing the caller's flag lets the next button click
                // reopen the picker.
                val onDismissRequest = remember(expanded) {
                    {
                        menuExpanded.value = false
                        expanded.value = false
                    }
                }
                DropdownMenu(
                    expanded = menuExpanded.value,
                    onDismissRequest = onDismissRequest,
                ) {
                    // One item per room, in the order of vm.rooms. Each item's handler is
                    // remembered against that room's data, so it is rebuilt if the room entry
                    // changes.
                    vm.rooms.value.forEach { data: AdminChildcareListViewModel.RoomData ->
                        val onClick = remember(onRoomSelected, data, expanded) {
                            {
                                // The callback runs before both flags are cleared. Navigation is
                                // therefore requested first, and the picker then removes itself
                                // from composition.
                                onRoomSelected(data.id)
                                menuExpanded.value = false
                                expanded.value = false
                            }
                        }
                        DropdownMenuItem(
                            text = {
                                Text(
                                    text = data.name
                                )
                            },
                            onClick = onClick,
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun Preview(@PreviewParameter(DCNoDataThemingPreviewDataProvider::class) data: ThemingPreviewData<String>) {
    ThemingPreview(data) {

    }
}

/**
 * Content of the messaging bottom sheet: a bold heading followed by three actions. Each action
 * closes the sheet through the setter it was given, then navigates with the selected childcare's
 * id.
 */
@Composable
private fun SendMessageSheetContent(
    sheetState: (BottomSheetState) -> Unit,
    nav: AdminChildcareNavController,
    vm: IAdminChildcareListViewModel
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The heading uses the same string resource as the third button, the one for sending a
        // message to parents and staff.
        BCText(
            stringResource(R.string.adminchildcare_childcare_menu_send_message_send_message_to_parents_staff),
            style = bcTextStyleDefaults().copy(
                fontWeight = FontWeight.Bold
            )
        )

        Spacer(modifier = Modifier.height(20.dp))

        Column(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalAlignment = Alignment.Start,
        ) {

            // The sheet is closed before navigating, so it does not stay open over this screen.
            // The selected childcare is read at click time, like the menu rows. The lambda is
            // keyed on sheetState as well as nav and vm because it calls all three.
            val onClickPostTextMessage = remember(sheetState, nav, vm) {
                {
                    sheetState(BottomSheetState.CLOSE)
                    ScreenChildcarePostTextMessageOnTimelineNav.goToPostTextMessageOnTimeline(
                        nav, vm.childcares.value.first { it.selected.value }.id
                    )
                }
            }
            BCBackgroundButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Start),
                onClick = onClickPostTextMessage,
                content = {
                    BCText(stringResource(R.string.adminchildcare_childcare_menu_send_message_post_message_on_timeline))
                },
            )


            // Same close-then-navigate order as the text post, but it targets posting a document
            // on the timeline.
            val onClickPostDocumentMessage = remember(sheetState, nav, vm) {
                {
                    sheetState(BottomSheetState.CLOSE)
                    ScreenChildcarePostDocumentMessageOnTimelineNav.goToPostDocumentMessageOnTimeline(
                        nav, vm.childcares.value.first { it.selected.value }.id
                    )
                }
            }
            BCBackgroundButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Start),
                onClick = onClickPostDocumentMessage,
                content = {
                    BCText(stringResource(R.string.adminchildcare_childcare_menu_send_message_post_document_on_timeline))
                },
            )


            // Closes the sheet, then opens the direct-message screen for the selected childcare.
            val onClickSendMessage = remember(sheetState, nav, vm) {
                {
                    sheetState(BottomSheetState.CLOSE)
                    ScreenChildcareSendMessageNav.goToSendMessage(
                        nav, vm.childcares.value.first { it.selected.value }.id
                    )
                }
            }
            BCBackgroundButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Start),
                onClick = onClickSendMessage,
                content = {
                    BCText(stringResource(R.string.adminchildcare_childcare_menu_send_message_send_message_to_parents_staff))
                },
            )

            // Bottom spacing, so the last button does not sit against the sheet's lower edge.
            Spacer(modifier = Modifier.height(20.dp))
        }
    }
}
