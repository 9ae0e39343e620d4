/*
 * Renders the parents section of a family edition screen and the bottom sheet used to add or edit
 * a parent. Parents reads the family from the edition receiver and lists each parent through
 * Parent, followed by an add button and the parents error text. Each parent row, and the add
 * button, owns a sheet built by ediParentBottomSheet, whose three text fields are bound to the
 * edition's shared parentName, parentEmail and parentPhone values. Every path calls
 * startEditParent, with or without the parent, before opening a sheet. Saving hands the sheet's
 * close action to createParent or saveParent, which decide when to call it.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.view.fragments

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.MailOutline
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.rounded.AddCircle
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.AChildcareAdminEnrollmentFamilyEdition
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.IChildcareAdminEnrollmentFamilyEdition
import com.ralmelor.bc.ui.theme.components.AutoSizeConstraint
import com.ralmelor.bc.ui.theme.components.AutoSizeText
import com.ralmelor.bc.ui.theme.components.BCBasicTextField
import com.ralmelor.bc.ui.theme.components.BCButton
import com.ralmelor.bc.ui.theme.components.BCButtonNoBackground
import com.ralmelor.bc.ui.theme.components.BCError
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BottomSheetState
import com.ralmelor.bc.ui.theme.components.SheetConfirmHeader
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults
import com.ralmelor.bc.ui.theme.components.bottomSheet
import com.ralmelor.bc.ui.theme.components.confirmDialog
import com.ralmelor.bc.ui.theme.components.icons.bcIconLightTint
import kotlinx.coroutines.launch

/**
 * Add-button body: a rounded add icon, a 10 dp gap and a label, with the icon's content
 * description set to the same string as the label.
 */
val addButtonContent: @Composable RowScope.() -> Unit = {
    Icon(
        Icons.Rounded.AddCircle,
        contentDescription = stringResource(R.string.enrollment_family_edition_add),
    )
    Spacer(Modifier.width(10.dp))
    Text(stringResource(R.string.enrollment_family_edition_add))
}

/**
 * Overflow (three-dot) icon whose content description names the parent actions.
 */
val parentActionsIcon: @Composable () -> Unit = {
    Icon(
        Icons.Default.MoreVert,
        contentDescription = stringResource(R.string.enrollment_family_edition_parent_actions),
    )
}

/**
 * Row with a delete icon and a text label from the same string, top-aligned and packed to the
 * start.
 */
val parentRowContent: @Composable () -> Unit = {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Icon(
            imageVector = Icons.Default.Delete,
            contentDescription = stringResource(R.string.enrollment_family_edition_parent_delete),
        )
        BCText(stringResource(R.string.enrollment_family_edition_parent_delete))
    }
}

private val emptyContent: @Composable () -> Unit = {}

/**
 * Shows the family's parents and an add button; newMember marks the first listed parent so its
 * edit sheet opens by itself when the screen resumes.
 */
@Composable
fun IChildcareAdminEnrollmentFamilyEdition.Parents(newMember: Boolean) {
    // The family is read once per composition; while it is null nothing is emitted, not even the
    // trailing spacer.
    val family = this.family.value
    if (family != null) {
        Row (
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 15.dp)
                .background(MaterialTheme.colorScheme.background)
                .padding(10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ){
            // The weights split the row 1 to 3, so the section label gets a quarter of the width
            // and the parent list the other three quarters.
            BCText(
                text = stringResource(R.string.enrollment_family_edition_parents),
                modifier = Modifier.weight(1f),
                style = bcTextStyleDefaults(color = MaterialTheme.colorScheme.primary)
            )
            Row (
                modifier = Modifier.weight(3f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ){
                Column (
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ){
                    // firstParent is true for at most one entry, index 0, and only when newMember
                    // is set; with an empty parents list no sheet opens automatically.
                    family.parents.forEachIndexed { index, it ->
                        Parent(edition = this@Parents, data = it, firstParent = newMember && index == 0)
                    }

                    Row (
                        modifier = Modifier.fillMaxWidth().padding(top = 10.dp),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top
                    ) {

                        // This sheet is bound to createParent and passes no designConfirm, so
                        // unlike an existing parent's sheet its header has no delete menu.
                        val addParentSheet = ediParentBottomSheet(this@Parents, this@Parents::createParent)
                        // startEditParent() runs before the sheet opens, so whatever it places in
                        // the shared parent fields is already there when the sheet's text fields
                        // are shown.
                        BCButton(
                            onClick = {
                                startEditParent()
                                addParentSheet(BottomSheetState.OPEN)
                            }
                        ) {
                            Icon(
                                imageVector = Icons.Default.Add,
                                contentDescription = null
                            )
                        }
                    }
                    // The parents error is shown below the add button, inside the same column as
                    // the list.
                    BCError(parentsError.value)
                }
            }
        }
        Spacer(Modifier.height(10.dp))
    }
}

/**
 * One tappable entry per parent: name plus optional email and phone lines, a divider below, and
 * its own edit sheet bound to saveParent whose header carries a menu with a delete action.
 */
@Composable
private fun Parent(edition: IChildcareAdminEnrollmentFamilyEdition, data: AChildcareAdminEnrollmentFamilyEdition.ParentData, firstParent: Boolean) {
    //Sheet that opens if the user clicks on this parent to edit it
    val editParent = ediParentBottomSheet(edition, edition::saveParent) { sheetControl ->
        val dropDownExpanded = remember { mutableStateOf(false) }
        IconButton(onClick = { dropDownExpanded.value = !dropDownExpanded.value }) {
            Icon(
                imageVector = Icons.Filled.MoreVert,
                contentDescription = null
            )
        }
        Spacer(Modifier.width(2.dp))
        // confirmDialog returns a state holder; setting its value to true from the menu item shows
        // the dialog, whose text includes this parent's name.
        val deleteConfirmDialog =
            confirmDialog(
                confirmText = stringResource(
                    R.string.enrollment_family_edition_parent_delete_confirm,
                    data.name
                ),
                confirm = {
                    edition.deleteParent {
                        // deleteParent receives no parent, only a callback; the sheet closes only
                        // if deleteParent invokes that callback.
                        sheetControl(
                            BottomSheetState.CLOSE
                        )
                    }
                }
            )
        DropdownMenu(
            expanded = dropDownExpanded.value,
            onDismissRequest = { dropDownExpanded.value = false }) {
            // The menu has a single item that shows only a delete icon; tapping it raises the
            // confirmation dialog instead of deleting right away.
            DropdownMenuItem(
                text = {
                    Icon(
                        imageVector = Icons.Filled.Delete,
                        contentDescription = null
                    )
                },
                onClick = { deleteConfirmDialog.value = true }
            )
        }
    }

    // Tapping the entry loads this parent into the edition with startEditParent(data) and then
    // opens its sheet, the same order the add button uses.
    BCButtonNoBackground(
        padding = PaddingValues(),
        onClick = {
            edition.startEditParent(data)
            editParent(BottomSheetState.OPEN)
        },
    ) {
        Column(
            modifier = Modifier
                .padding(vertical = 10.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            BCText(data.name)
            // The email line appears only when the email is non-null; it stays on one line, with
            // ellipsis, and AutoSizeText is given a constraint of 11 sp.
            data.email?.let {
                Row (
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Icon(
                        imageVector = Icons.Filled.MailOutline,
                        tint = MaterialTheme.colorScheme.onBackground,
                        contentDescription = stringResource(R.string.enrollment_family_edition_parent_email),
                        modifier = Modifier
                            .height(20.dp)
                            .width(20.dp)
                            .padding(end = 5.dp)
                    )
                    AutoSizeText(
                        text = it,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        constraint = AutoSizeConstraint(11.sp)
                    )
                }
            }
            // The phone line follows the same rule as the email line: shown only when phone is
            // non-null and kept to a single line.
            data.phone?.let {
                Row (
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Icon(
                        imageVector = Icons.Filled.Phone,
                        tint = MaterialTheme.colorScheme.onBackground,
                        contentDescription = stringResource(R.string.enrollment_family_edition_parent_phone),
                        modifier = Modifier
                            .height(20.dp)
                            .width(20.dp)
                            .padding(end = 5.dp)
                    )
                    AutoSizeText(
                        text = it,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        constraint = AutoSizeConstraint(11.sp)
                    )
                }
            }
        }
    }
    // A divider follows every parent, including the last, so one also separates the list from the
    // add button.
    HorizontalDivider()

    //  For the first parent of a new member, open it for editing whenever the screen resumes
    if (firstParent){
        // rememberCoroutineScope ties the launched work to this Parent's place in composition, so
        // it is cancelled if the Parent leaves composition.
        val coroutine = rememberCoroutineScope()
        // Each resume launches a new coroutine that loads this parent and opens its sheet, so the
        // sheet can open again after every resume while firstParent stays true.
        OnResume ({
            coroutine.launch {
                edition.startEditParent(data)
                editParent(BottomSheetState.OPEN)
            }
        })
    }
}

/**
 * Builds a parent form sheet and returns the function that opens or closes it. confirm is called
 * on save with a callback that closes the sheet, and designConfirm, if given, adds header content
 * that receives the same open/close function.
 */
@Composable
private fun ediParentBottomSheet(
    edition: IChildcareAdminEnrollmentFamilyEdition,
    confirm: (afterConfirm: () -> Unit) -> Unit,
    designConfirm: (@Composable (sheetControl: (BottomSheetState) -> Unit) -> Unit)? = null
): (BottomSheetState) -> Unit {
    return bottomSheet(
        background = MaterialTheme.colorScheme.background,
    ) { sheetState ->
        SheetConfirmHeader(
            title = sheetState,
            confirm = stringResource(R.string.common_save),
            deny = stringResource(R.string.common_cancel),
            confirmDesignOptions = if (designConfirm == null) {
                {}
            } else {
                { designConfirm(sheetState) }
            },
            confirmRules = {
                confirm { sheetState(BottomSheetState.CLOSE) }
                false
            }
        )
        Spacer(Modifier.height(10.dp))
        Column(
            modifier = Modifier.padding(horizontal = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The three requesters are remembered so they survive recomposition; the keyboard's
            // Next action moves focus from name to email to phone.
            val name = remember { FocusRequester() }
            val email = remember { FocusRequester() }
            val phone = remember { FocusRequester() }
            // The focus manager is captured here because the phone field's Done action needs it to
            // clear focus.
            val focusManager = LocalFocusManager.current
            Row(
                modifier = Modifier.padding(bottom = 15.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The name field uses the default keyboard type; Next moves focus to the email
                // field.
                BCBasicTextField(
                    value = edition.parentName,
                    modifier = Modifier
                        .padding(top = 10.dp, bottom = 5.dp)
                        .focusRequester(name),
                    label = stringResource(R.string.enrollment_family_edition_parent_name),
                    style = bcTextStyleDefaults(),
                    options = KeyboardOptions(imeAction = ImeAction.Next),
                    actions = KeyboardActions(onNext = { email.requestFocus() })
                )
            }
            Row(
                modifier = Modifier.padding(vertical = 5.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = Icons.Filled.MailOutline,
                    tint = bcIconLightTint(),
                    contentDescription = stringResource(R.string.enrollment_family_edition_parent_email),
                    modifier = Modifier
                        .width(25.dp)
                        .height(25.dp)
                        .padding(end = 5.dp)
                )
                Spacer(Modifier.width(5.dp))
                // The email field asks for an email keyboard, and Next moves focus on to the phone
                // field.
                BCBasicTextField(
                    value = edition.parentEmail,
                    modifier = Modifier
                        .padding(top = 10.dp, bottom = 5.dp)
                        .focusRequester(email),
                    label = stringResource(R.string.enrollment_family_edition_parent_email),
                    style = bcTextStyleDefaults(),
                    options = KeyboardOptions(
                        keyboardType = KeyboardType.Email,
                        imeAction = ImeAction.Next
                    ),
                    actions = KeyboardActions(onNext = { phone.requestFocus() })
                )
            }
            Row(
                modifier = Modifier.padding(top = 5.dp, bottom = 15.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = Icons.Filled.Phone,
                    tint = bcIconLightTint(),
                    contentDescription = stringResource(R.string.enrollment_family_edition_parent_phone),
                    modifier = Modifier
                        .width(25.dp)
                        .height(25.dp)
                        .padding(end = 5.dp)
                )
                Spacer(Modifier.width(5.dp))
                // The phone field asks for a phone keyboard, and Done ends the chain instead of
                // moving to another field.
                BCBasicTextField(
                    value = edition.parentPhone,
                    modifier = Modifier
                        .padding(top = 10.dp, bottom = 5.dp)
                        .focusRequester(phone),
                    label = stringResource(R.string.enrollment_family_edition_parent_phone),
                    style = bcTextStyleDefaults(),
                    options = KeyboardOptions(
                        keyboardType = KeyboardType.Phone,
                        imeAction = ImeAction.Done
                    ),
                    actions = KeyboardActions(onDone = { focusManager.clearFocus(true) })
                )
            }

            //  Focus the name field when the sheet opens
            LaunchedEffect(Unit) {
                // Keyed on Unit, this runs once each time the column enters composition, not on
                // every recomposition.
                name.requestFocus()
            }
        }
    }
}
