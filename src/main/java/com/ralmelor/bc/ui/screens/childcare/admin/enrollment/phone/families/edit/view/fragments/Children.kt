/*
 * Renders the children section of the family edition screen and the bottom sheets that add or edit
 * a child. Children lists one Child row per child plus an add button; each row and the add button
 * own a form sheet built by editChildBottomSheet, which nests date picker, address and notes
 * sheets. Every field binds directly to the edition's child holders, so adding and editing share
 * one set of state. startEditChild fills or empties those holders before a sheet opens, and the
 * confirm function chosen by the caller (createChild or saveChild) sends them. The small field
 * composables only display a value and either open a sheet or write a choice.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.view.fragments

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.data.EnrollmentStatusData
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.AChildcareAdminEnrollmentFamilyEdition
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.IChildcareAdminEnrollmentFamilyEdition
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.view.textStyle
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.view.titleTextStyle
import com.ralmelor.bc.ui.theme.components.BCBasicTextField
import com.ralmelor.bc.ui.theme.components.BCButton
import com.ralmelor.bc.ui.theme.components.BCButtonNoBackground
import com.ralmelor.bc.ui.theme.components.BCError
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BottomSheetState
import com.ralmelor.bc.ui.theme.components.DropDownField
import com.ralmelor.bc.ui.theme.components.DropDownHolder
import com.ralmelor.bc.ui.theme.components.DropDownItemField
import com.ralmelor.bc.ui.theme.components.SheetConfirmHeader
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults
import com.ralmelor.bc.ui.theme.components.bottomSheet
import com.ralmelor.bc.ui.theme.components.confirmDialog

import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneOffset

/**
 * The family's children: one row per child (tap to edit), an add button, and the children error
 * under it. Nothing is drawn before the family is loaded.
 */
@Composable
fun IChildcareAdminEnrollmentFamilyEdition.Children(nav: AdminChildcareNavController) {
    val family = this.family.value ?: return
    // Modifier order matters here: the 15dp bottom padding sits outside the background and leaves
    // a gap below the coloured box, while the 10dp padding applied after it falls inside.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 15.dp)
            .background(MaterialTheme.colorScheme.background)
            .padding(10.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // Weights 1 and 3 give the title a quarter of the row and the child list the rest.
        BCText(
            text = stringResource(R.string.adminchildcare_childcare_menu_children),
            modifier = Modifier.weight(1f),
            style = bcTextStyleDefaults(color = MaterialTheme.colorScheme.primary)
        )
        Column(
            modifier = Modifier.weight(3f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Each Child builds its own edit sheet, so a family of three children composes three
            // sheets besides the add sheet.
            family.children.forEach {
                Child(edition = this@Children, nav = nav, data = it)
            }

            // startEditChild() with no child empties the fields before the sheet opens; the sheet
            // saves through createChild.
            val addChildSheet = editChildBottomSheet(this@Children, this@Children::createChild)
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 10.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                BCButton(
                    onClick = {
                        startEditChild()
                        addChildSheet(BottomSheetState.OPEN)
                    },
                    content = ComposableSingletonsChildren.lambda622954817
                )
            }
            // The children error is drawn under the add button, inside the list column.
            BCError(childrenError.value)
        }
    }
    // A 10dp gap below the section separates it from what follows on the screen.
    Spacer(Modifier.height(10.dp))
}

/**
 * One child: name and status, then birthday and desired start date when set. Its edit sheet saves
 * through saveChild and has a menu whose only item deletes the child after a confirmation.
 */
@Composable
private fun Child(
    edition: IChildcareAdminEnrollmentFamilyEdition,
    nav: AdminChildcareNavController,
    data: AChildcareAdminEnrollmentFamilyEdition.ChildData
) {
    // The designConfirm slot adds a menu button to the sheet header and receives the sheet's
    // control function, which the delete callback uses to close the sheet.
    val editChild = editChildBottomSheet(edition, edition::saveChild) { sheetControl ->
        val menuExpanded = remember { mutableStateOf(false) }
        // The icon button only toggles menuExpanded; tapping outside the menu dismisses it and
        // sets the flag back to false.
        IconButton(
            onClick = { menuExpanded.value = !menuExpanded.value },
            content = ComposableSingletonsChildren.lambda1640471417
        )
        // deleteChild works on editingChildId, set by startEditChild(data) before the sheet opened.
        val deleteConfirmDialog = confirmDialog(
            text = data.name,
            confirmText = stringResource(R.string.enrollment_families_edition_child_delete),
            confirm = { edition.deleteChild(nav) { sheetControl(BottomSheetState.CLOSE) } }
        )
        DropdownMenu(expanded = menuExpanded.value, onDismissRequest = { menuExpanded.value = false }) {
            // The menu is closed before the confirmation dialog is shown, so it does not stay open
            // behind the dialog.
            DropdownMenuItem(
                text = ComposableSingletonsChildren.lambda1717792735,
                onClick = {
                    menuExpanded.value = false
                    deleteConfirmDialog.value = true
                }
            )
        }
    }

    // startEditChild(data) runs before the sheet opens, so the form holders carry this child's
    // values and not those of the child last edited or added.
    BCButtonNoBackground(
        padding = PaddingValues(),
        onClick = {
            edition.startEditChild(data)
            editChild(BottomSheetState.OPEN)
        },
    ) {
        Column(
            modifier = Modifier
                .padding(vertical = 10.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Name and status share one row, with the name at the start and the status label
                // at the end.
                BCText(data.name, style = edition.titleTextStyle())
                data.status.Label()
            }
            // An empty formatted date means the date is unset, and its line is left out; a child
            // with only a start date shows two lines.
            if (data.formattedBirthday.isNotEmpty()) {
                BCText("${stringResource(R.string.DayOfBirth)}: ${data.formattedBirthday}", style = edition.textStyle())
            }
            if (data.formattedStartDate.isNotEmpty()) {
                BCText("${stringResource(R.string.enrollment_families_desired_start_date)}: ${data.formattedStartDate}", style = edition.textStyle())
            }
        }
    }
    // A divider follows each child row, including the last one.
    HorizontalDivider()
}

/**
 * One sheet for adding and editing a child; it returns the function that opens or closes it. The
 * sheet closes only through the callback handed to confirm, so a failed save keeps it open.
 */
@Composable
private fun editChildBottomSheet(
    edition: IChildcareAdminEnrollmentFamilyEdition,
    confirm: (afterConfirm: () -> Unit) -> Unit,
    designConfirm: (@Composable (sheetControl: (BottomSheetState) -> Unit) -> Unit)? = null
): (BottomSheetState) -> Unit {
    // The nested sheets are created before the form sheet and belong to it, so each Child and the
    // add button get their own pickers and text sheets.
    val birthdayPicker = datePickerSheet(edition.childBirthday, ComposableSingletonsChildren.lambda715542797)
    val startDatePicker = datePickerSheet(edition.childStartDate, ComposableSingletonsChildren.lambdaNeg1117436794)
    val addressSheet = addressSheet(edition)
    val notesSheet = notesSheet(edition)

    // confirmRules hands confirm a callback that closes the sheet, then returns false at once.
    // saveChild, for example, runs its request in the background and calls that callback only
    // after a successful result, so on a failure the form stays open with its values.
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
        // The column scrolls, so the lower fields can be reached inside the sheet.
        Column(
            modifier = Modifier
                .padding(horizontal = 10.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // These requesters chain the keyboard's Next action from the name to the legal name
            // and then to allergies.
            val name = remember { FocusRequester() }
            val legalName = remember { FocusRequester() }
            val allergies = remember { FocusRequester() }
            val focusManager = LocalFocusManager.current
            // Next on the keyboard moves focus from the name to the full legal name.
            BCBasicTextField(
                value = edition.childName,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp, bottom = 5.dp)
                    .focusRequester(name),
                label = stringResource(R.string.adminchildcare_admin_field_name),
                style = bcTextStyleDefaults(),
                options = KeyboardOptions(imeAction = ImeAction.Next),
                actions = KeyboardActions(onNext = { legalName.requestFocus() })
            )
            // Next from the legal name jumps to allergies, past the status, date and choice
            // fields, which take no typed text.
            BCBasicTextField(
                value = edition.childFullLegalName,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 5.dp)
                    .focusRequester(legalName),
                label = stringResource(R.string.onboarding_step2_label_full_name),
                style = bcTextStyleDefaults(),
                options = KeyboardOptions(imeAction = ImeAction.Next),
                actions = KeyboardActions(onNext = { allergies.requestFocus() })
            )

            // Status: only the editable ones can be picked; an admitted, enrolling or archived
            // child shows its status as a label.
            val status = edition.childStatus.value
            if (status == null || status in EnrollmentStatusData.editableFields) {
                ChoiceField(
                    choices = EnrollmentStatusData.editableFields,
                    current = edition.childStatus,
                    label = { stringResource(it.label) },
                    placeholder = stringResource(R.string.status),
                )
            } else {
                Row(Modifier.padding(15.dp)) { status.Label() }
            }

            // Each date row shows the holder's value and opens the matching picker created above.
            DateField(stringResource(R.string.DayOfBirth), edition.childBirthday.value, birthdayPicker)
            DateField(stringResource(R.string.enrollment_families_edition_child_desired_start_date), edition.childStartDate.value, startDatePicker)

            ChoiceField(
                choices = AChildcareAdminEnrollmentFamilyEdition.Gender.entries,
                current = edition.childGender,
                label = { stringResource(it.label) },
                placeholder = stringResource(R.string.needGender),
            )
            // Blood type labels are plain strings on the entries, so no string resource is looked
            // up.
            ChoiceField(
                choices = AChildcareAdminEnrollmentFamilyEdition.BloodType.entries,
                current = edition.childBloodType,
                label = { it.label },
                placeholder = stringResource(R.string.BloodType),
            )
            // Meal type is the one choice field given no placeholder.
            ChoiceField(
                choices = AChildcareAdminEnrollmentFamilyEdition.MealType.entries,
                current = edition.childMealType,
                label = { stringResource(it.label) },
                placeholder = null,
            )

            // Done ends the Next chain, and clearFocus(true) forces the focus off the allergies
            // field.
            BCBasicTextField(
                value = edition.childAllergies,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 5.dp)
                    .focusRequester(allergies),
                label = stringResource(R.string.Allergies),
                style = bcTextStyleDefaults(),
                options = KeyboardOptions(imeAction = ImeAction.Done),
                actions = KeyboardActions(onDone = { focusManager.clearFocus(true) })
            )

            TextSheetField(
                stringResource(R.string.address_street),
                listOfNotNull(
                    edition.childAddress1.textOrNull(),
                    edition.childAddress2.textOrNull(),
                    edition.childAddress3.textOrNull()
                ).joinToString("\n"),
                addressSheet
            )
            // With no notes the text is empty, and TextSheetField then shows only the label.
            TextSheetField(
                stringResource(R.string.enrollment_families_edition_child_notes),
                edition.childNotes.textOrNull() ?: "",
                notesSheet
            )
            Spacer(Modifier.height(20.dp))

            // Focus the name field when the sheet opens
            LaunchedEffect(Unit) {
                // Keyed on Unit, the effect runs once each time the form content enters
                // composition.
                requestNameFocus(name)
            }
        }
    }
}

/**
 * A drop-down over the given choices, bound to current; the placeholder shows while nothing is
 * chosen.
 */
@Composable
private fun <T> ChoiceField(
    choices: List<T>,
    current: MutableState<T?>,
    label: @Composable (T) -> String,
    placeholder: String?,
) {
    // Built from current on each composition, so the shown choice always follows the edited child.
    val items = choices.map { DropDownItemField(label(it), label(it), current.value == it, it) }
    // A selection is written into current; the next composition rebuilds the items and marks that
    // choice as selected.
    DropDownField(
        holder = DropDownHolder(items),
        placeholder = placeholder,
        style = bcTextStyleDefaults(),
        onSelect = { current.value = it },
    )
    HorizontalDivider()
}

/**
 * A label and a date (or the tap-to-set hint); tapping opens the given picker.
 */
@Composable
private fun DateField(label: String, date: LocalDate?, picker: (BottomSheetState) -> Unit) {
    // The whole row is the button, so tapping either the label or the date opens the picker.
    BCButtonNoBackground(
        padding = PaddingValues(),
        onClick = { picker(BottomSheetState.OPEN) },
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(15.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            BCText(label)
            // An unset date shows the tap-to-set hint, and a set one uses the locale's medium
            // style, for example Mar 5, 2021 in US English.
            BCText(
                date?.let { it.format(org.threeten.bp.format.DateTimeFormatter.ofLocalizedDate(org.threeten.bp.format.FormatStyle.MEDIUM)) }
                    ?: stringResource(R.string.childcare_admin_tap_to_set)
            )
        }
    }
    HorizontalDivider()
}

/**
 * A label over a few lines of text; tapping opens the sheet that edits them.
 */
@Composable
private fun TextSheetField(label: String, text: String, sheet: (BottomSheetState) -> Unit) {
    // As in DateField, the whole block is one button that opens the sheet.
    BCButtonNoBackground(
        padding = PaddingValues(),
        onClick = { sheet(BottomSheetState.OPEN) },
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(15.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            BCText(label)
            // Empty text shows the label alone.
            if (text.isNotEmpty()) {
                // Longer text is cut to three lines with an ellipsis, so a five-line note shows
                // only its first three.
                BCText(text, overflow = TextOverflow.Ellipsis, maxLines = 3)
            }
        }
    }
    HorizontalDivider()
}

/**
 * A date picker sheet writing into target when it closes. The picker starts on target's date each
 * time it is opened through the returned function.
 */
@Composable
private fun datePickerSheet(
    target: MutableState<LocalDate?>,
    header: @Composable ((BottomSheetState) -> Unit) -> Unit
): (BottomSheetState) -> Unit {
    // The picker works on UTC midnights.
    val state = rememberDatePickerState()
    // Dismissing the sheet writes the picker's selection to target; with nothing selected, target
    // becomes null and the date is cleared.
    val sheet = bottomSheet(
        onDismissRequest = {
            target.value = state.selectedDateMillis?.let {
                // Read at UTC to match the picker: 86_400_000 ms becomes 1970-01-02 in any device
                // zone, where reading it in a UTC−5 zone would give 1970-01-01.
                Instant.ofEpochMilli(it).atZone(ZoneOffset.UTC).toLocalDate()
            }
        },
        title = header
    ) {
        Spacer(Modifier.height(10.dp))
        // showModeToggle = false keeps the picker in calendar mode, without the switch to typed
        // input.
        DatePicker(
            state = state,
            showModeToggle = false,
        )
    }
    // The picker state is remembered across openings, so each OPEN resets it from target; other
    // states pass straight to the sheet.
    return { sheetState ->
        if (sheetState == BottomSheetState.OPEN) {
            // For example, 1970-01-02 gives 86_400_000, and a null target leaves no date selected.
            state.selectedDateMillis = target.value?.atStartOfDay(ZoneOffset.UTC)?.toInstant()?.toEpochMilli()
        }
        sheet(sheetState)
    }
}

/**
 * The three address lines in their own sheet; the fields edit the child's holders directly.
 */
@Composable
private fun addressSheet(edition: IChildcareAdminEnrollmentFamilyEdition) = bottomSheet(
    background = MaterialTheme.colorScheme.background,
    title = { sheetState ->
        SheetConfirmHeader(sheetState, stringResource(R.string.common_done), title = stringResource(R.string.address_street))
    }
) {
    val address1 = remember { FocusRequester() }
    Column(Modifier.padding(horizontal = 10.dp)) {
        // The holders are listed in line order, and only the first field gets the focus requester.
        listOf(edition.childAddress1, edition.childAddress2, edition.childAddress3).forEachIndexed { index, holder ->
            BCBasicTextField(
                value = holder,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 5.dp)
                    .let { if (index == 0) it.focusRequester(address1) else it },
                style = bcTextStyleDefaults(),
            )
        }
        Spacer(Modifier.width(10.dp).height(20.dp))
    }
    // Focuses the first address line each time the sheet content enters composition.
    LaunchedEffect(Unit) {
        requestAddress1Focus(address1)
    }
}

/**
 * The child's notes in their own multi-line sheet.
 */
@Composable
private fun notesSheet(edition: IChildcareAdminEnrollmentFamilyEdition) = bottomSheet(
    background = MaterialTheme.colorScheme.background,
    title = ComposableSingletonsChildren.lambda1208747049
) {
    val note = remember { FocusRequester() }
    // A fixed 300dp height and singleLine = false give the note a multi-line area.
    BCBasicTextField(
        edition.childNotes,
        Modifier
            .padding(horizontal = 10.dp, vertical = 5.dp)
            .height(300.dp)
            .focusRequester(note),
        textStyle = bcTextStyleDefaults(),
        singleLine = false
    )
    // Focuses the note field once each time the sheet content enters composition.
    LaunchedEffect(Unit) {
        requestEditNoteFocus(note)
    }
}
