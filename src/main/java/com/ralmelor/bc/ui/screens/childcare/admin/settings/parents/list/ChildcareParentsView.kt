/*
 * Shows an admin the parents of a childcare, each with their phone, their kids and an invitation
 * control, plus a bottom sheet for picking a child before adding a parent. Parents are loaded
 * through the view model whenever the screen resumes. Parents, children, showNoParentMessage and
 * the inviting flags are then read from view model state, so the screen recomposes as they change.
 * Tapping a parent row opens that parent's edit screen. Invitation actions go through a confirm or
 * info dialog before they reach the view model. The sheet is stored on the view model as
 * showChildren, and the add button calls showChildrenToAddParent instead of opening the sheet
 * itself.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.parents.list

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.settings.parents.edit.ScreenChildcareParentEditNav
import com.ralmelor.bc.ui.string
import com.ralmelor.bc.ui.theme.components.AutoSizeText
import com.ralmelor.bc.ui.theme.components.BCButton
import com.ralmelor.bc.ui.theme.components.BCButtonGreen
import com.ralmelor.bc.ui.theme.components.BCButtonNoBackground
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults
import com.ralmelor.bc.ui.theme.components.bottomSheet
import com.ralmelor.bc.ui.theme.components.confirmDialog
import com.ralmelor.bc.ui.theme.components.infoDialog
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout

/**
 * The parents of a childcare with their kids and invitation state; adding a parent starts from the
 * child the parent belongs to.
 */
@Composable
fun DisplayChildcareParentsView(nav: AdminChildcareNavController, viewModel: IChildcareParentsViewModel) {
    // Loading inside OnResume, not once at first composition, lets changes made on the edit or add
    // screens show when the user comes back.
    OnResume {
        viewModel.loadParents()
    }

    // The sheet is rebuilt on each composition and handed to the view model, which keeps it.
    // Tapping a child calls goToAddParent with that child's id.
    viewModel.showChildren = bottomSheet { _ ->
        Column(
            Modifier.fillMaxWidth().padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 20.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            BCText(stringResource(R.string.adminchildcare_parentslist_select_child))
            Spacer(Modifier.height(10.dp))
            // A null children list shows only the heading. Only children whose displayed flag is
            // true get a button.
            viewModel.children.value.orEmpty().filter { it.displayed.value }.forEach { kid ->
                BCButtonNoBackground(onClick = { viewModel.goToAddParent(nav, kid.id) }, modifier = Modifier.fillMaxWidth()) {
                    BCText(kid.name, modifier = Modifier.fillMaxWidth())
                }
            }
        }
    }

    // Read once here, so the header and the list use the same parents value in one composition.
    val parents = viewModel.parents.value
    BackHeaderLayout(nav, string(R.string.adminchildcare_parentslist_title), header = {
        // "Invite all" is offered only while a parent has not been invited yet.
        if (parents.orEmpty().any { it.invite == ChildcareParentsViewParentInviteStatus.NOT_INVITED }) {
            // confirmDialog returns a state flag. Setting it to true shows the dialog, and
            // confirming runs inviteAllParents.
            val inviteAll = confirmDialog(stringResource(R.string.adminchildcare_parentslist_confirm_invite_all), { viewModel.inviteAllParents() })
            Row(Modifier.fillMaxWidth().padding(vertical = 10.dp), horizontalArrangement = Arrangement.Center) {
                // The loading flag is invitingAllParents, so the button shows progress while the
                // invitations are sent.
                BCButtonGreen({ inviteAll.value = true }, loading = viewModel.invitingAllParents,
                    content = ComposableSingletonsChildcareParentsViewKt.inviteAllButtonContent)
            }
        }
    }) { padding ->
        Column(
            modifier = Modifier.padding(padding).fillMaxSize()
                .background(MaterialTheme.colorScheme.surface)
                .padding(top = 20.dp, bottom = 20.dp),
        ) {
            // There is no direct form: adding a parent first goes through the children sheet,
            // because the parent is attached to a child.
            BCButton({ viewModel.showChildrenToAddParent() }, Modifier.padding(start = 20.dp),
                content = ComposableSingletonsChildcareParentsViewKt.addParentButtonContent)
            Spacer(Modifier.height(24.dp))
            // Compared with true, so a null value hides the message just as false does.
            if (viewModel.showNoParentMessage.value == true) {
                BCText(
                    stringResource(R.string.adminchildcare_parentslist_add_no_parent),
                    modifier = Modifier.padding(horizontal = 20.dp),
                    style = bcTextStyleDefaults().copy(color = MaterialTheme.colorScheme.secondary, fontSize = 14.sp, fontStyle = FontStyle.Italic)
                )
            }
            LazyColumn(Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.background)) {
                // A null parents list gives an empty list. Every row, the last one included, is
                // followed by a divider.
                items(parents.orEmpty()) { parent ->
                    Parent(nav, viewModel, parent)
                    HorizontalDivider(Modifier.fillMaxWidth())
                }
            }
        }
    }
}

/**
 * One tappable row per parent, opening that parent's edit screen under the view model's
 * childcareId. The left column holds the name, the phone and one line per kid. The right column
 * exists only when the invite status is not null.
 */
@Composable
private fun Parent(nav: AdminChildcareNavController, vm: IChildcareParentsViewModel, parent: ChildcareParentsViewParent) {
    BCButtonNoBackground(
        onClick = { ScreenChildcareParentEditNav.goToParent(nav, vm.childcareId, parent.id) },
        modifier = Modifier.fillMaxWidth().padding(vertical = 5.dp)
    ) {
        // With no invite column this column takes the whole row. Otherwise 0.7 plus the invite
        // column's 0.3 fill the width together.
        Column(Modifier.weight(if (parent.invite == null) 1f else 0.7f)) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                BCText(parent.name)
                // SpaceBetween pushes the phone to the row's end, and the 5 dp start padding keeps
                // it off a long name. A null phone shows nothing.
                parent.phone?.let { BCText(it, modifier = Modifier.padding(start = 5.dp)) }
            }
            Spacer(Modifier.height(5.dp))
            // "Sam - 3 years", or only "Sam" when the age is unknown.
            parent.kids.forEach { kid ->
                BCText(
                    if (kid.age.isNotBlank()) "${kid.name} - ${kid.age}" else kid.name,
                    style = bcTextStyleDefaults().copy(color = MaterialTheme.colorScheme.secondary, fontSize = 14.sp)
                )
            }
        }
        // A null invite status shows no invitation control at all.
        parent.invite?.let { invite ->
            Column(Modifier.weight(0.3f), horizontalAlignment = Alignment.End) {
                // Without an email no invitation can be sent: the dialog only says so.
                val dialog = if (parent.email != null) {
                    // The message depends on the status: the first send or a send again. Both
                    // statuses are covered, with no else branch.
                    val message = when (invite) {
                        ChildcareParentsViewParentInviteStatus.NOT_INVITED ->
                            stringResource(R.string.adminchildcare_parentslist_confirm_send_invitation, parent.name)
                        ChildcareParentsViewParentInviteStatus.INVITED ->
                            stringResource(R.string.adminchildcare_parentslist_confirm_send_again_invitation, parent.name)
                    }
                    confirmDialog(message, { vm.inviteParent(parent.id) })
                } else {
                    // Without an email the control still opens a dialog, but it only informs and
                    // calls nothing on the view model.
                    infoDialog(stringResource(R.string.adminchildcare_parentslist_confirm_no_email, parent.name))
                }
                when (invite) {
                    // Not invited yet: a green button whose loading flag belongs to this parent,
                    // so only this row shows progress.
                    ChildcareParentsViewParentInviteStatus.NOT_INVITED ->
                        BCButtonGreen({ dialog.value = true }, loading = parent.invitingParent,
                            content = ComposableSingletonsChildcareParentsViewKt.inviteButtonContent)
                    // Already invited: a one-line auto-sized link that opens the same dialog,
                    // whose message asks to send again.
                    ChildcareParentsViewParentInviteStatus.INVITED ->
                        AutoSizeText(
                            stringResource(R.string.adminchildcare_parentslist_invite_again),
                            modifier = Modifier.clickable { dialog.value = true },
                            maxLines = 1,
                            style = bcTextStyleDefaults().copy(color = MaterialTheme.colorScheme.primary)
                        )
                }
            }
        }
    }
}
