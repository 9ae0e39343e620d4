/*
 * Shows an admin menu for the childcare picked in the top-bar dropdown, where each row opens a
 * management or messaging screen for that childcare's id. DisplayAdminChildcareList reloads the
 * childcares from the view model on resume and wraps the content in BackHeaderLayout. It passes
 * the scaffold padding on to MainScreen. MainScreen finds the selected childcare in vm.childcares
 * and builds the rows only when one exists. The send-message row sets vm.showBottomSheet, and the
 * DialogLikeBottomSheet that reads it shows SendMessageSheetContent, whose buttons clear the flag
 * before navigating.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.childcares.list

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.ralmelor.bc.R as BCR
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController
import com.ralmelor.bc.ui.screens.childcare.admin.ScreenChildcareAdminsNav
import com.ralmelor.bc.ui.screens.childcare.admin.ScreenChildcareEditNav
import com.ralmelor.bc.ui.screens.childcare.admin.ScreenChildcareParentsNav
import com.ralmelor.bc.ui.screens.childcare.admin.ScreenChildcarePostDocumentMessageOnTimelineNav
import com.ralmelor.bc.ui.screens.childcare.admin.ScreenChildcarePostTextMessageOnTimelineNav
import com.ralmelor.bc.ui.screens.childcare.admin.ScreenChildcareRoomsNav
import com.ralmelor.bc.ui.screens.childcare.admin.ScreenChildcareSendMessageNav
import com.ralmelor.bc.ui.screens.childcare.admin.ScreenChildcareSignInKioskConfigurationNav
import com.ralmelor.bc.ui.screens.childcare.admin.ScreenChildcareSummaryEmailsNav
import com.ralmelor.bc.ui.screens.childcare.admin.ScreenChildcareTeachersNav
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.ChildcareDropdown
import com.ralmelor.bc.ui.theme.DCNoDataThemingPreviewDataProvider
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.BCButtonNoBackground
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BCTextStyleDefaults
import com.ralmelor.bc.ui.theme.components.DialogLikeBottomSheet
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout

/**
 * Entry composable for the screen. It needs a navigation controller for the row actions and the
 * view model that holds both the childcares list and the bottom-sheet flag.
 */
@Composable
fun DisplayAdminChildcareList(
    nav: BCNavController,
    vm: IAdminChildcareListViewModel
) {
    // The reload sits inside OnResume rather than directly in the composable body, so it is not
    // fired again by every recomposition of this function.
    OnResume {
        vm.loadChildcares()
    }
    // ChildcareDropdown receives the same view model that MainScreen reads, so the header and the
    // menu work from one childcares list.
    BackHeaderLayout(
        navCtrl = nav,
        topBarTitle = {
            ChildcareDropdown(vm)
        }
    ) {
        // it is the PaddingValues supplied by BackHeaderLayout. MainScreen applies it first in its
        // modifier chain so the menu starts below the header.
        MainScreen(nav, vm, it)
    }
}

/**
 * Builds the scrollable menu. Every action needs a childcare id, so nothing but the bottom sheet
 * is composed until a childcare is selected.
 */
@Composable
private fun MainScreen(
    nav: BCNavController,
    vm: IAdminChildcareListViewModel,
    values: PaddingValues
) {
    // rememberScrollState keeps the scroll offset across recompositions, so re-rendering after a
    // reload does not jump back to the top.
    val verticalScrollState = rememberScrollState()
    // Padding is applied before verticalScroll, so the header insets stay outside the scrolling
    // region and only the menu scrolls.
    Column(
        modifier = Modifier
            .padding(values)
            .fillMaxSize()
            .verticalScroll(verticalScrollState)
            .background(color = MaterialTheme.colorScheme.surface),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Takes the first entry whose selected flag is true, so with duplicates the earliest in
        // list order wins. An empty list or no selection gives null, and the let block below is
        // skipped entirely.
        val selectedChildcare = vm.childcares.value.firstOrNull { it.selected.value }
        // Everything inside this block is one row per destination, stacked top to bottom in a
        // fixed order: edit, summary emails, kiosk, rooms, admins, teachers, children, parents,
        // then send message.
        selectedChildcare?.let {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = MaterialTheme.colorScheme.background),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Each row draws its own top divider. The parents row also adds one below itself,
                // so the group is framed above and below without doubled lines between rows.
                Divider(modifier = Modifier.fillMaxWidth())
                // The id is looked up again at click time with first rather than taken from
                // selectedChildcare. That call needs a selected entry at that moment, which holds
                // while this row is composed.
                BCButtonNoBackground(
                    onClick = {
                        ScreenChildcareEditNav.gotoChildcareEdition(
                            navController = nav,
                            childcareId = vm.childcares.value.first { it.selected.value }.id
                        )
                    },
                    Modifier.fillMaxWidth().align(Alignment.Start)
                ) {
                    BCText(
                        stringResource(BCR.string.adminchildcare_childcare_menu_edition)
                    )
                }
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = MaterialTheme.colorScheme.background),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Divider(modifier = Modifier.fillMaxWidth())
                // Same pattern as the edit row: the current selection's id is passed to the
                // summary-emails route when the user taps.
                BCButtonNoBackground(
                    onClick = {
                        ScreenChildcareSummaryEmailsNav.goToSummaryEmails(
                            navController = nav,
                            childcareId = vm.childcares.value.first { it.selected.value }.id
                        )
                    },
                    Modifier.fillMaxWidth().align(Alignment.Start)
                ) {
                    BCText(
                        stringResource(BCR.string.adminchildcare_childcare_menu_daily_summary_children_emails_list_and_settings)
                    )
                }
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = MaterialTheme.colorScheme.background),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Divider(modifier = Modifier.fillMaxWidth())
                // Opens the sign-in kiosk configuration for the selected childcare, again by
                // reading the id at click time.
                BCButtonNoBackground(
                    onClick = {
                        ScreenChildcareSignInKioskConfigurationNav.goToSignInKiosk(
                            navController = nav,
                            childcareId = vm.childcares.value.first { it.selected.value }.id
                        )
                    },
                    Modifier.fillMaxWidth().align(Alignment.Start)
                ) {
                    BCText(
                        stringResource(BCR.string.adminchildcare_childcare_menu_sign_in_kiosk)
                    )
                }
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = MaterialTheme.colorScheme.background),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Divider(modifier = Modifier.fillMaxWidth())
                // Navigates to the rooms screen with the selected childcare's id.
                BCButtonNoBackground(
                    onClick = {
                        ScreenChildcareRoomsNav.gotoChildcareRooms(
                            navController = nav,
                            childcareId = vm.childcares.value.first { it.selected.value }.id
                        )
                    },
                    Modifier.fillMaxWidth().align(Alignment.Start)
                ) {
                    BCText(
                        stringResource(BCR.string.adminchildcare_childcare_menu_rooms)
                    )
                }
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = MaterialTheme.colorScheme.background),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Divider(modifier = Modifier.fillMaxWidth())
                // Navigates to the admins screen with the selected childcare's id.
                BCButtonNoBackground(
                    onClick = {
                        ScreenChildcareAdminsNav.gotoChildcareAdmins(
                            navController = nav,
                            childcareId = vm.childcares.value.first { it.selected.value }.id
                        )
                    },
                    Modifier.fillMaxWidth().align(Alignment.Start)
                ) {
                    BCText(
                        stringResource(BCR.string.adminchildcare_childcare_menu_admins)
                    )
                }
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = MaterialTheme.colorScheme.background),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Divider(modifier = Modifier.fillMaxWidth())
                // Navigates to the teachers screen with the selected childcare's id.
                BCButtonNoBackground(
                    onClick = {
                        ScreenChildcareTeachersNav.gotoChildcareTeachers(
                            navController = nav,
                            childcareId = vm.childcares.value.first { it.selected.value }.id
                        )
                    },
                    Modifier.fillMaxWidth().align(Alignment.Start)
                ) {
                    BCText(
                        stringResource(BCR.string.adminchildcare_childcare_menu_teachers)
                    )
                }
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = MaterialTheme.colorScheme.background),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Divider(modifier = Modifier.fillMaxWidth())
                // Unlike the other rows, this one does not resolve the id here. It hands the
                // controller to vm.goToChildren, so any route arguments are built inside the view
                // model.
                BCButtonNoBackground(
                    onClick = {
                        vm.goToChildren(nav)
                    },
                    Modifier.fillMaxWidth().align(Alignment.Start)
                ) {
                    BCText(
                        stringResource(BCR.string.adminchildcare_childcare_menu_children)
                    )
                }
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = MaterialTheme.colorScheme.background),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Divider(modifier = Modifier.fillMaxWidth())
                // Last row of the management group. Its extra bottom divider is what closes the
                // list before the gap.
                BCButtonNoBackground(
                    onClick = {
                        ScreenChildcareParentsNav.gotoChildcareParents(
                            navController = nav,
                            childcareId = vm.childcares.value.first { it.selected.value }.id
                        )
                    },
                    Modifier.fillMaxWidth().align(Alignment.Start)
                ) {
                    BCText(
                        stringResource(BCR.string.adminchildcare_childcare_menu_parents)
                    )
                }
                Divider(modifier = Modifier.fillMaxWidth())
            }
            // The 45 dp gap visually separates the messaging entry from the management rows above.
            Spacer(modifier = Modifier.height(45.dp))
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = MaterialTheme.colorScheme.background),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // This only flips the flag that the DialogLikeBottomSheet below reads. No
                // navigation happens until an option in the sheet is chosen.
                BCButtonNoBackground(
                    onClick = {
                        vm.showBottomSheet.value = true
                    },
                    Modifier.fillMaxWidth().align(Alignment.Start)
                ) {
                    BCText(
                        stringResource(BCR.string.adminchildcare_childcare_menu_send_message)
                    )
                }
                // The send-message block has a divider below it but none above, because the spacer
                // already separates it from the list.
                Divider(modifier = Modifier.fillMaxWidth())
            }
        }

        // The sheet is composed outside the selectedChildcare block, so it exists even with no
        // selection. It receives the showBottomSheet holder itself rather than its current value.
        DialogLikeBottomSheet(
            show = vm.showBottomSheet,
            backGroundColor = MaterialTheme.colorScheme.background
        ) {
            // The sheet content gets the same nav and vm, so its buttons read the same selection
            // as the menu rows.
            SendMessageSheetContent(nav, vm)
        }

    }
}

/**
 * Content of the messaging sheet: a bold title followed by three options. Each option closes the
 * sheet and then navigates with the selected childcare's id.
 */
@Composable
private fun SendMessageSheetContent(
    nav: BCNavController,
    vm: IAdminChildcareListViewModel
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The title reuses the string of the third option, and the bold weight is applied by
        // copying the default BCText style.
        BCText(
            text = stringResource(BCR.string.adminchildcare_childcare_menu_send_message_send_message_to_parents_staff),
            style = BCTextStyleDefaults().copy(fontWeight = FontWeight.Bold)
        )
        Spacer(modifier = Modifier.height(20.dp))
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Posts a text message to the timeline.
            BCButtonNoBackground(
                onClick = {
                    vm.showBottomSheet.value = false
                    ScreenChildcarePostTextMessageOnTimelineNav.goToPostTextMessageOnTimeline(
                        navController = nav,
                        childcareId = vm.childcares.value.first { it.selected.value }.id
                    )
                },
                modifier = Modifier.fillMaxWidth().align(Alignment.Start)
            ) {
                BCText(
                    stringResource(BCR.string.adminchildcare_childcare_menu_send_message_post_text_message_on_timeline)
                )
            }
            // Same close-then-navigate order as the text option, but it targets the
            // document-posting route.
            BCButtonNoBackground(
                onClick = {
                    vm.showBottomSheet.value = false
                    ScreenChildcarePostDocumentMessageOnTimelineNav.goToPostDocumentMessageOnTimeline(
                        navController = nav,
                        childcareId = vm.childcares.value.first { it.selected.value }.id
                    )
                },
                modifier = Modifier.fillMaxWidth().align(Alignment.Start)
            ) {
                BCText(
                    stringResource(BCR.string.adminchildcare_childcare_menu_send_message_post_document_message_on_timeline)
                )
            }
            // Opens the direct send-message screen for parents and staff. The sheet flag is
            // cleared in the same order as in the two options above.
            BCButtonNoBackground(
                onClick = {
                    vm.showBottomSheet.value = false
                    ScreenChildcareSendMessageNav.goToSendMessage(
                        navController = nav,
                        childcareId = vm.childcares.value.first { it.selected.value }.id
                    )
                },
                modifier = Modifier.fillMaxWidth().align(Alignment.Start)
            ) {
                BCText(
                    stringResource(BCR.string.adminchildcare_childcare_menu_send_message_send_message_to_parents_staff)
                )
            }
            // The trailing spacer leaves room below the last option inside the sheet.
            Spacer(modifier = Modifier.height(20.dp))
        }
    }
}

/**
 * The preview only renders the theming wrapper with empty content. The real screen is not shown
 * here because it requires a navigation controller and a view model.
 */
@Preview
@Composable
private fun Preview(
    @PreviewParameter(DCNoDataThemingPreviewDataProvider::class) data: ThemingPreviewData<String>
) {
    ThemingPreview(data = data) {
    }
}
