/*
 * Renders the childcare admin screen that lists parents, reading all of its state from the view
 * model: `parents`, `children`, `showChildren` and `showNoParentMessage` are read during
 * composition, and changes happen only through view-model calls or by setting `showChildren`. Each
 * time the screen resumes, the parent list is reloaded. A header action can invite everyone, and a
 * button opens a child-picker sheet whose choice navigates to creating a parent for that child.
 * Each parent row navigates to its edit screen, and its invite control opens either a confirmation
 * that calls `inviteParent` or an info dialog when the parent has no email.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.parents.list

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
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.string
import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController
import com.ralmelor.bc.ui.screens.childcare.admin.ScreenChildcareParentEditNav
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.AutoSizeText
import com.ralmelor.bc.ui.theme.components.BCButton
import com.ralmelor.bc.ui.theme.components.BCButtonGreen
import com.ralmelor.bc.ui.theme.components.BCButtonNoBackground
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BCTextStyleDefaults
import com.ralmelor.bc.ui.theme.components.DialogLikeBottomSheet
import com.ralmelor.bc.ui.theme.components.confirmDialog
import com.ralmelor.bc.ui.theme.components.infoDialog
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout

@Composable
fun DisplayChildcareParentsView(nav: BCNavController, vm: IChildcareParentsViewModel) {

    // The load runs through `OnResume` instead of once at first composition, so the list is
    // fetched again every time this screen is shown again, including after returning from the edit
    // screens it navigates to.
    OnResume {
        vm.loadParents()
    }

    // The trailing lambda's `padding` is applied as the body's first modifier, so the body is laid
    // out inside the space the layout hands it.
    BackHeaderLayout(nav, string(R.string.adminchildcare_parentslist_title), {
        // The "invite all" button is only offered while some parent has not been invited yet
        val canInviteAll = vm.parents.value.any { it.invite == ChildcareParentsViewParentInviteStatus.NOT_INVITED }
        if (canInviteAll) {
            // `confirmDialog` returns a state that the button sets to true to show the dialog. The
            // lambda given here runs `inviteAll` when the user confirms.
            val sendInvites = confirmDialog(stringResource(R.string.adminchildcare_parentslist_confirm_invite_all),
                {
                    vm.inviteAll()
                })
            Row(
                modifier = Modifier.fillMaxWidth()
                    .padding(vertical = 10.dp),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Center
            ) {
                // Wrapping the click lambda in `remember(sendInvites)` keeps the same lambda
                // across recompositions for as long as the dialog state object stays the same.
                BCButtonGreen(remember(sendInvites) { { sendInvites.value = true } }, Modifier.padding(start = 20.dp)) {
                }
            }
        }
    }) { padding ->
        Column(
            modifier = Modifier.padding(padding)
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.surface)
                .padding(top = 20.dp, bottom = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Adding a parent starts from a child, so this loads the children if needed and opens
            // the child picker sheet.
            BCButton({ vm.showChildrenToAddParent() }, Modifier.padding(start = 20.dp)) {
            }
            Spacer(modifier = Modifier.height(24.dp))
            // This message depends only on the view model's flag, not on whether `parents` is
            // empty, so the two can disagree if the view model sets them separately.
            if (vm.showNoParentMessage.value) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {
                    BCText(
                        stringResource(R.string.adminchildcare_parentslist_add_no_parent),
                        style = BCTextStyleDefaults().copy(
                            color = MaterialTheme.colorScheme.secondary,
                            fontSize = 14.sp,
                            fontStyle = FontStyle.Italic
                        )
                    )
                }
            }
            // The list gets the background colour while the surrounding column uses surface, so
            // the rows stand out from the area above them.
            LazyColumn(modifier = Modifier.fillMaxWidth()
                .background(MaterialTheme.colorScheme.background)) {
                items(vm.parents.value) { parent ->
                    Parent(nav, vm, parent)
                }
            }
        }
        // The sheet's visibility is bound to `vm.showChildren`. It lists the children already held
        // in `vm.children`.
        DialogLikeBottomSheet(vm.showChildren) {
            // The flag is cleared before navigating. Because it lives in the view model, the sheet
            // would otherwise still be open when the user comes back.
            vm.children.value.forEach { kid ->
                BCButtonNoBackground(action = {
                    vm.showChildren.value = false
                    ScreenChildcareParentEditNav.goToNewParent(nav, vm.childcareId, kid.id)
                }) {
                    BCText(kid.name)
                }
            }
        }
    }
}

/**
 * Draws one parent as a single clickable block that opens that parent's edit screen. The block
 * holds the name, optional phone, the kids, and an invite control only when `parent.invite` is not
 * null.
 */
@Composable
private fun Parent(controller: BCNavController, model: IChildcareParentsViewModel, parent: ChildcareParentsViewParent) {
    Column(
        modifier = Modifier.fillMaxWidth()
            .padding(top = 10.dp, bottom = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        BCButtonNoBackground(action = {
            ScreenChildcareParentEditNav.goToParent(controller, model.childcareId, parent.id)
        }, modifier = Modifier.fillMaxWidth().align(Alignment.Start)) {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start,
                modifier = Modifier.weight(if (parent.invite == null) 1f else 0.6f)) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    BCText(parent.name)
                    // A phone is shown only when present. `SpaceBetween` pushes it to the far end,
                    // opposite the name.
                    parent.phone?.let {
                        BCText(it, modifier = Modifier.padding(start = 5.dp))
                    }
                }
                Spacer(modifier = Modifier.height(10.dp))
                Row(
                    verticalAlignment = Alignment.Bottom,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // When an invite column is present, the kids take 0.7 of the row and the
                    // invite column takes 0.3. Without it, this column is the only weighted child
                    // and takes the whole row.
                    Column(modifier = Modifier.padding(end = 5.dp).weight(0.7f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start) {
                        parent.kids.forEach { kid ->
                            val contrast = MaterialTheme.colorScheme.secondary
                            // Name and age are built as one annotated string so they stay on the
                            // same line in different styles: the name at 14sp, then the age
                            // smaller and italic.
                            val kidInfo = buildAnnotatedString {
                                withStyle(
                                    style = SpanStyle(
                                        color = contrast,
                                        fontSize = 14.sp,
                                        fontWeight = FontWeight.Normal
                                    )
                                ) {
                                    append(kid.name)
                                }
                                withStyle(
                                    style = SpanStyle(
                                        color = contrast,
                                        fontSize = 12.sp,
                                        fontWeight = FontWeight.Normal,
                                        fontStyle = FontStyle.Italic
                                    )
                                ) {
                                    // The separator is added only when there is an age. For
                                    // example, name N with age "3" gives "N - 3", while a blank
                                    // age gives just "N".
                                    if (kid.age.isNotBlank()) append(" - ")
                                    append(kid.age)
                                }
                            }
                            AutoSizeText(kidInfo)
                        }
                    }
                    // A null invite status means no invite control is drawn for this parent.
                    if (parent.invite != null) {
                        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.End,
                            modifier = Modifier.weight(0.3f)) {
                            // The dialog is chosen by whether the parent has an email. With an
                            // email, a confirmation whose text depends on the invite status leads
                            // to `inviteParent`. Without one, an info dialog naming the parent is
                            // shown, so the control still responds but sends nothing.
                            val dialogState = if (parent.email != null) {
                                // This `when` has no else branch and is used as a value, so it
                                // must cover every `ChildcareParentsViewParentInviteStatus` value.
                                // Adding a new status stops this line from compiling until a
                                // message is given for it.
                                val confirmMessage = when (parent.invite) {
                                    ChildcareParentsViewParentInviteStatus.NOT_INVITED ->
                                        stringResource(R.string.adminchildcare_parentslist_confirm_send_invitation, parent.name)

                                    ChildcareParentsViewParentInviteStatus.INVITED ->
                                        stringResource(R.string.adminchildcare_parentslist_confirm_send_again_invitation, parent.name)
                                }
                                confirmDialog(confirmMessage, {
                                    model.inviteParent(parent)
                                })
                            }
                            else {
                                infoDialog(stringResource(R.string.adminchildcare_parentslist_confirm_no_email, parent.name))
                            }
                            // Both branches only set `dialogState.value = true`. What happens next
                            // is decided entirely by the dialog chosen above. A not-yet-invited
                            // parent gets the green button; an invited one gets a clickable
                            // "invite again" text kept to one line.
                            when (parent.invite) {
                                ChildcareParentsViewParentInviteStatus.NOT_INVITED -> {
                                    BCButtonGreen(remember(dialogState) { { dialogState.value = true } }) {
                                    }
                                }

                                ChildcareParentsViewParentInviteStatus.INVITED -> {
                                    AutoSizeText(
                                        stringResource(R.string.adminchildcare_parentslist_invite_again),
                                        modifier = Modifier.clickable(onClick = remember(dialogState) { { dialogState.value = true } }),
                                        maxLines = 1,
                                        style = BCTextStyleDefaults().copy(
                                            color = MaterialTheme.colorScheme.primary
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Wraps the screen in `ThemingPreview` using data from `PreviewDataProvider`. It builds a
 * `BCNavController` over a `NavHostController` made from the preview context, with empty
 * callbacks. `data.data!!` throws if the provider supplies no view model.
 */
@Composable
fun Preview(@PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IChildcareParentsViewModel>) {
    return ThemingPreview(data) {
        val context = LocalContext.current
        DisplayChildcareParentsView(
            BCNavController(NavHostController(context), {}, {}, {}, {}),
            data.data!!
        )
    }
}
