/*
 * Renders the charge section of a billing program editor and the bottom sheets used to add, edit
 * or remove charges, all as extensions on IEditChargeVM. Charges lists the view model's charges
 * and opens a per-charge sheet, or a sheet built by createNewChargeBottomSheet for a new one.
 * Either sheet first hands its charge to pickCharge and then draws EditCharge, which reads it back
 * from editingCharge. Edits, validation, removal and charge-type switches go back to the view
 * model, and openNext runs after a valid save or a cancel. The two previews feed these composables
 * a view model from ChildcareAdminBillingProgramPreviewDataProvider.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.charges

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralmelor.bc.R
import com.ralmelor.bc.business.childcares.model.ChargeType
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit.ChildcareAdminBillingProgramPreviewDataProvider
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit.IChildcareAdminBillingProgramViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.charges.EditChargeVMActions.ChildcareBillingEditAttendanceChargeData
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.charges.EditChargeVMActions.ChildcareBillingEditChargeData
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.charges.EditChargeVMActions.ChildcareBillingEditCommonChargeData
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.AutoSizeConstraint
import com.ralmelor.bc.ui.theme.components.BCBackgroundButton
import com.ralmelor.bc.ui.theme.components.BCButton
import com.ralmelor.bc.ui.theme.components.BCError
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.AutoSizeText
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults
import com.ralmelor.bc.ui.theme.components.BottomSheetState
import com.ralmelor.bc.ui.theme.components.DropDownField
import com.ralmelor.bc.ui.theme.components.alertDialog
import com.ralmelor.bc.ui.theme.components.bottomSheet
import com.ralmelor.bc.ui.theme.components.SheetConfirmHeader

import java.util.UUID

/**
 * Draws the charges row: a label taking 3 of 10 weight parts and a column with the remaining 7
 * parts. autofocus only opens the new-charge sheet on first composition, and openNext is passed
 * through to every sheet this row creates.
 */
@Composable
fun IEditChargeVM.Charges(
    autofocus: Boolean = false,
    openNext: () -> Unit
) {
    // Aliases the receiver so the nested Row, Column and button lambdas, which carry their own
    // scope receivers, refer to the view model explicitly.
    val vm = this
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 15.dp)
            .background(MaterialTheme.colorScheme.background)
            .padding(10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        BCText(
            stringResource(R.string.billing_program_edit_charges),
            modifier = Modifier.weight(3f),
            style = bcTextStyleDefaults(color = MaterialTheme.colorScheme.primary)
        )
        Column(
            modifier = Modifier
                .weight(7f)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Reads charges.value during composition, so any change to the list recomposes the
            // whole list; an empty list draws no entries and no dividers.
            vm.charges.value.forEachIndexed { index, chargeData ->
                if (index != 0) {
                    // Dividers go only between entries: index 0 gets none, so three charges
                    // produce two dividers.
                    HorizontalDivider(
                        modifier = Modifier.padding(vertical = 10.dp)
                    )
                }
                // Each charge gets its own sheet, and the sheet's content selects that charge as
                // the editing one before drawing the form. The type selector stays hidden here
                // because autofocus is false, so an existing charge cannot change type.
                val chargeBottomSheet = bottomSheet(
                    contentBackgroundColor = MaterialTheme.colorScheme.background,
                ) {
                    vm.pickCharge(chargeData)
                    vm.EditCharge(sheetControl = it, openNext, autofocus = false)
                }
                // A dialog exists only while chargesNotEditableCause holds a message; when it is
                // null, alertDialog is null and taps open the sheet instead.
                val alertDialog = vm.chargesNotEditableCause.value?.let { alertDialog(msg = it) }
                // The button stays enabled when charges are not editable but a cause is set, so a
                // tap can explain why instead of doing nothing. With neither flag, it is disabled.
                BCBackgroundButton(
                    onCLick = {
                        if (alertDialog != null) {
                            // Setting the dialog's value flag to true shows the message; the
                            // charge sheet is never opened in this case.
                            alertDialog.value = true
                        } else {
                            // Opens this charge's sheet, whose content then calls pickCharge for
                            // this entry.
                            chargeBottomSheet(BottomSheetState.OPEN)
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth(),
                    isEnable = vm.chargesEditable.value || alertDialog != null,
                    paddingValues = PaddingValues(0.dp)
                ) {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Common charges append the child name in parentheses, e.g. "Lunch (Sam)".
                        // With no child name an empty suffix is added, but the space before it
                        // stays. Attendance charges always take the empty-suffix path.
                        BCText(
                            text = chargeData.name + " " + ((chargeData as? ChildcareBillingEditCommonChargeData)?.childName?.let { "($it)" }
                                ?: ""),
                            modifier = Modifier
                                .padding(bottom = 3.dp),
                            style = vm.textStyle()
                        )
                        // Chooses the second line by charge subtype and shrinks it to stay on one
                        // line, but not below 12 sp.
                        AutoSizeText(
                            text = when (chargeData) {
                                is ChildcareBillingEditCommonChargeData -> chargeData.quantityAndCurrencyLabel(context = LocalContext.current)
                                is ChildcareBillingEditAttendanceChargeData -> chargeData.pricePerPeriodLabel(context = LocalContext.current)
                            },
                            modifier = Modifier
                                .padding(bottom = 3.dp),
                            maxLines = 1,
                            fontSizeConstraint = AutoSizeConstraint(min = 12.sp),
                            style = vm.textStyle()
                        )
                        // The third line is the optional description for common charges (nothing
                        // when null) and the attendance-specific description composable for
                        // attendance charges.
                        when (chargeData) {
                            is ChildcareBillingEditCommonChargeData ->
                                chargeData.description?.let {
                                    BCText(
                                        text = it,
                                        modifier = Modifier
                                            .padding(bottom = 3.dp),
                                        style = vm.textStyle()
                                    )
                                }

                            is ChildcareBillingEditAttendanceChargeData -> chargeData.ChargeAttendanceDescription()
                        }
                    }
                }
            }
            // The divider and the New button appear only while charges are editable.
            if (vm.chargesEditable.value) {
                // This divider separates the last charge from the New button and is skipped when
                // the list is empty.
                if (vm.charges.value.isNotEmpty()) {
                    HorizontalDivider(
                        modifier = Modifier.padding(vertical = 10.dp)
                    )

                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Created in composition so the same sheet controller serves both the button
                    // and the autofocus effect below.
                    val createNewChargeBottomSheet = vm.createNewChargeBottomSheet(openNext = openNext)
                    // Clears any earlier charges error before opening the sheet, so a stale
                    // message does not stay under the form.
                    BCButton(
                        onCLick = {
                            vm.chargesError.value = null
                            createNewChargeBottomSheet(BottomSheetState.OPEN)
                        },
                        paddingValues = PaddingValues(10.dp, 5.dp)
                    ) {
                        BCText(
                            text = stringResource(R.string.common_new)
                        )
                    }
                    // Keyed on Unit, so it runs once when this Row enters composition; later
                    // changes to autofocus do not reopen the sheet.
                    LaunchedEffect(Unit) {
                        if (autofocus) {
                            createNewChargeBottomSheet(BottomSheetState.OPEN)
                        }
                    }

                }
            }
            // Shows the charges error right-aligned under the list while chargesError is non-null,
            // whether or not charges are editable.
            vm.chargesError.value?.let {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top,
                ) {
                    BCError(
                        text = it
                    )
                }
            }
        }
    }

}

/**
 * Returns the open/close function of a sheet that edits a fresh, unsaved common charge. Callers
 * pass BottomSheetState.OPEN to show it.
 */
@Composable
fun IEditChargeVM.createNewChargeBottomSheet(openNext: () -> Unit): (BottomSheetState) -> Unit {
    val vm = this
    // The draft charge is built inside the sheet content, so every composition of that content
    // makes one with a new random UUID. Its name is empty, all optional fields are null, and it
    // takes the view model's currency.
    return bottomSheet(
        contentBackgroundColor = MaterialTheme.colorScheme.background,
    ) { sheetControl ->
        val newCharge = ChildcareBillingEditCommonChargeData(
            id = UUID.randomUUID().toString(),
            name = "",
            amount = null,
            quantity = null,
            note = null,
            childName = null,
            currency = vm.currency,
            description = null,
        )
        // The draft becomes the editing charge before EditCharge reads editingCharge, so the form
        // shows it.
        vm.pickCharge(newCharge)
        // The charge-type selector appears only when attendance is managed, so new charges can
        // become attendance charges only then.
        vm.EditCharge(sheetControl = sheetControl, openNext, autofocus = vm.isAttendanceManaged)

    }
}

/**
 * Draws the sheet header and form for whatever editingCharge holds, and nothing at all while it is
 * null. autofocus here only controls whether the charge/attendance type selector is shown.
 */
@Composable
fun IEditChargeVM.EditCharge(sheetControl: (BottomSheetState) -> Unit, openNext: () -> Unit, autofocus: Boolean) {
    val vm = this
    // The explicit type arguments fix charge as the base charge type, so the later when can branch
    // on its subtypes. Whenever editingCharge changes, this block recomposes with the new value.
    vm.editingCharge.value?.let<ChildcareBillingEditChargeData, Unit> { charge ->

        val saveLabel = stringResource(R.string.common_save)
        val cancelLabel = stringResource(R.string.common_cancel)
        val title = stringResource(R.string.billing_program_edit_charge)
        // Header action: a menu icon that toggles a dropdown with a single Remove entry. The open
        // flag is remembered inside this composable, so each sheet keeps its own menu state.
        val remove: @Composable () -> Unit = {
            var menuOpen by remember {
                mutableStateOf(false)
            }
            IconButton(
                onClick = {
                    menuOpen = !menuOpen
                }
            ) {
                // The content description is the literal "More" rather than a string resource.
                Icon(
                    Icons.Filled.MoreVert,
                    "More",
                    tint = MaterialTheme.colorScheme.secondary
                )
            }
            Spacer(
                modifier = Modifier
                    .width(2.dp)
            )
            DropdownMenu(
                expanded = menuOpen,
                onDismissRequest = { menuOpen = false }) {
                // Removal goes through the view model first, then the sheet is closed through the
                // same controller the header uses.
                DropdownMenuItem(
                    text = { BCText(stringResource(R.string.common_remove)) },
                    onClick = {
                        vm.removeEditingCharge(charge = charge)
                        sheetControl(BottomSheetState.CLOSE)
                    }
                )
            }
        }

        // confirmAction returns whether validateCharge accepted the charge and calls openNext only
        // on success, e.g. an invalid charge returns false and openNext is skipped. cancelAction
        // always calls openNext.
        SheetConfirmHeader(
            sheetControl,
            confirmLabel = saveLabel,
            cancelLabel = cancelLabel,
            actions = remove,
            confirmAction = {
                val validate = vm.validateCharge(charge)
                if (validate) {
                    openNext()
                }
                validate
            },
            cancelAction = {
                openNext()
            },
            title = title
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = MaterialTheme.colorScheme.background)
                .padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The two radio buttons and their labels form a type selector. CHARGE counts as
            // selected for every type other than ATTENDANCE, so exactly one button is always
            // marked.
            if (autofocus) {

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp, vertical = 10.dp),
                    horizontalArrangement = Arrangement.SpaceAround,
                    verticalAlignment = Alignment.Top,
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {

                        // Each choice passes the view model's currency, so a rebuilt charge of the
                        // other type keeps it.
                        RadioButton(
                            selected = vm.chargeType.value != ChargeType.ATTENDANCE,
                            onClick = {
                                vm.switchChargeType(ChargeType.CHARGE, currency = vm.currency)
                            }
                        )

                        // The label is clickable and makes the same call as its radio button, so
                        // tapping the text also switches type.
                        Text(
                            text = stringResource(R.string.charge_type_charge),
                            modifier = Modifier.clickable {
                                vm.switchChargeType(
                                    ChargeType.CHARGE,
                                    currency = vm.currency
                                )
                            }
                        )

                        Spacer(modifier = Modifier.width(20.dp))

                        // Selected only when chargeType is ATTENDANCE, the exact complement of the
                        // button above.
                        RadioButton(
                            selected = vm.chargeType.value == ChargeType.ATTENDANCE,
                            onClick = {
                                vm.switchChargeType(
                                    ChargeType.ATTENDANCE,
                                    currency = vm.currency
                                )
                            }

                        )

                        // Same switch as the attendance radio button, reached by tapping the text.
                        Text(
                            text = stringResource(R.string.charge_type_attendance),
                            modifier = Modifier.clickable {
                                vm.switchChargeType(
                                    ChargeType.ATTENDANCE,
                                    currency = vm.currency
                                )
                            }
                        )
                    }
                }
            }
            // The predefined-charge picker appears only when there are items; choosing one calls
            // pickCharge, which replaces the editing charge and recomposes this form.
            if (vm.predefinedCharges.value.items.isNotEmpty()) {
                DropDownField(
                    valuesList = vm.predefinedCharges.value,
                    modifier = Modifier
                        .padding(bottom = 15.dp)
                        .border(
                            width = 1.dp,
                            color = MaterialTheme.colorScheme.secondary,
                            shape = RoundedCornerShape(5.dp)
                        ),
                    placeholder = stringResource(R.string.home_add_one_time_charge_select_charge),
                    placeholderTextStyle = MaterialTheme.typography.bodyMedium.copy(MaterialTheme.colorScheme.onBackground),
                    onSelected = vm::pickCharge
                )
            }
            // The name field is common to both subtypes; the when below adds the fields for each
            // subtype.
            vm.ChargeNameUpdate(charge)
            when (charge) {
                is ChildcareBillingEditCommonChargeData -> {
                    Spacer(
                        modifier = Modifier
                            .height(10.dp)
                    )
                    // Description comes first after the name, matching the third line shown in the
                    // charges list.
                    vm.ChargeDescriptionUpdate(charge)
                    Spacer(
                        modifier = Modifier
                            .height(10.dp)
                    )
                    vm.ChargeNoteUpdate(charge)
                    Spacer(
                        modifier = Modifier
                            .height(10.dp)
                    )
                    // Quantity comes before amount, the same pair the list shows through
                    // quantityAndCurrencyLabel.
                    vm.ChargeQuantityUpdate(charge)

                    Spacer(
                        modifier = Modifier
                            .height(10.dp)
                    )
                    vm.ChargeAmountUpdate(charge)

                }

                is ChildcareBillingEditAttendanceChargeData -> {
                    Spacer(
                        modifier = Modifier
                            .height(10.dp)
                    )
                    vm.ChargeAttendanceDescriptionUpdate(charge)
                    Spacer(
                        modifier = Modifier
                            .height(10.dp)
                    )
                    // The same amount editor as for common charges, given the attendance charge.
                    vm.ChargeAmountUpdate(charge)

                    Spacer(
                        modifier = Modifier
                            .height(10.dp)
                    )
                    // Period, start time and end time follow the amount, together the data the
                    // list shows through pricePerPeriodLabel and the attendance description.
                    vm.ChargeAttendancePeriodUpdate(charge)
                    Spacer(
                        modifier = Modifier
                            .height(10.dp)
                    )
                    vm.ChargeAttendanceStartTimeUpdate(charge)
                    Spacer(
                        modifier = Modifier
                            .height(10.dp)
                    )
                    vm.ChargeAttendanceEndTimeUpdate(charge)
                    Spacer(
                        modifier = Modifier
                            .height(10.dp)
                    )
                }
            }
        }
    }
}

/**
 * Previews the edit form with the type selector shown and no-op sheet and navigation callbacks.
 */
@Preview(showBackground = true)
@Composable
fun PreviewEditCharges(@PreviewParameter(ChildcareAdminBillingProgramPreviewDataProvider::class) data: ThemingPreviewData<IChildcareAdminBillingProgramViewModel>) {
    // Draws nothing when the provider supplies no view model.
    data.data?.let { vm ->
        ThemingPreview(data) {
            if (vm.charges.value.isNotEmpty()) {
                // Selects the first charge when one exists. Otherwise pickCharge is skipped, and
                // the form shows only whatever editingCharge the provider already set.
                vm.pickCharge(vm.charges.value[0])
            }
            vm.EditCharge(sheetControl = {}, openNext = {}, autofocus = true)
        }
    }
}

/**
 * Previews the charges row, and only when the provided view model has a program loaded.
 */
@Preview(showBackground = true)
@Composable
fun PreviewCharges(@PreviewParameter(ChildcareAdminBillingProgramPreviewDataProvider::class) data: ThemingPreviewData<IChildcareAdminBillingProgramViewModel>) {
    data.data!!.program.value?.let {
        ThemingPreview(data) {
            // The !! here repeats the one on the line above, so the row is drawn for the same view
            // model whose program was just checked.
            data.data!!.Charges(openNext = {})
        }
    }
}
