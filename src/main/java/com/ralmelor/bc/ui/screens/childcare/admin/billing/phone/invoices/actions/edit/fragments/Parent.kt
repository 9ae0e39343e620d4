/*
 * Shows the invoice's current parent as a tappable row and lets the user pick a different parent
 * from a bottom sheet. Parent builds the alert and the picker each time it composes, then chooses
 * between them on click. parentPicker lists every parent in data.parents with a single-choice
 * checkbox. Saving calls model.changeParent(), which works from the selected flags set in the
 * sheet.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.edit.fragments

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AccountCircle
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.edit.ChildcareAdminEditInvoiceViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.edit.IChildcareAdminEditInvoiceViewModel
import com.ralmelor.bc.ui.theme.components.BCAsyncImage
import com.ralmelor.bc.ui.theme.components.BCBackgroundButton
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BottomSheetState
import com.ralmelor.bc.ui.theme.components.CircleCheckbox
import com.ralmelor.bc.ui.theme.components.SheetConfirmHeader
import com.ralmelor.bc.ui.theme.components.alertDialog
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults
import com.ralmelor.bc.ui.theme.components.bottomSheet

/**
 * Renders a photo and name from data.parent, not from whichever entry in data.parents is currently
 * flagged as selected.
 */
@Composable
fun Parent(model: IChildcareAdminEditInvoiceViewModel, data: ChildcareAdminEditInvoiceViewModel.InvoiceData) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 15.dp)
            .background(MaterialTheme.colorScheme.background)
            .padding(10.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically
    ) {
        // Reading the model's state value here makes the row recompose when the not-editable
        // message appears or clears.
        val notEditableMessage = model.parentNotEditableMessage.value
        // This is null exactly when there is no message, so its nullness alone decides whether a
        // click shows the alert or the picker.
        val showCannotEditMessage = notEditableMessage?.let {
            alertDialog(text = it)
        }
        // Built on every composition, before the button, so the click handler always has an opener
        // to call.
        val parentPickerState = parentPicker(model, data)
        // With a message, the button is enabled even for one parent, so the user can read why.
        // Without one, it needs at least two parents and parentEditable. For example, 2 parents
        // and editable gives enabled, while 1 parent gives disabled.
        BCBackgroundButton(
            isEnabled = ((showCannotEditMessage != null) || (data.parents.size > 1 && model.parentEditable.value)),
            onClick = {
                if (showCannotEditMessage != null) {
                    // Setting the alert's value to true displays it, and the picker is not opened
                    // in this branch.
                    showCannotEditMessage.value = true
                } else {
                    parentPickerState(BottomSheetState.OPEN)
                }
            },
            padding = PaddingValues(0.dp)
        ) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                // The 3f and 7f weights give the label 30% of the row and the photo-and-name block
                // 70%.
                BCText(
                    modifier = Modifier.weight(3f),text = stringResource(R.string.invoice_edit_parent), style = bcTextStyleDefaults(background = MaterialTheme.colorScheme.primary)
                )
                Row(
                    modifier = Modifier.weight(7f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The AccountCircle icon is used both while loading and when the photo URL
                    // fails or is empty.
                    BCAsyncImage(
                        url = data.parent.photoUrl, contentDescription = "", model = model,
                        placeholderImage = rememberVectorPainter(image = Icons.Rounded.AccountCircle),
                        errorImage = rememberVectorPainter(image = Icons.Rounded.AccountCircle)
                    )
                    BCText(text = data.parent.name, modifier = Modifier.padding(start = 10.dp))
                }
            }
        }
    }
}

/**
 * Returns the bottomSheet result, which Parent calls with BottomSheetState.OPEN. Its header's save
 * handler calls model.changeParent() and returns true.
 */
@Composable
private fun parentPicker(model: IChildcareAdminEditInvoiceViewModel, data: ChildcareAdminEditInvoiceViewModel.InvoiceData) = bottomSheet(
    content = {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 30.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            data.parents.forEach { parent ->
                Row(modifier = Modifier.padding(vertical = 12.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {

                    // Enforces a single choice by clearing every parent's flag before setting this
                    // one. For example, if A is selected and B is tapped, A becomes false and B
                    // becomes true.
                    val setParent = { data.parents.forEach { v -> v.selected.value = false }; parent.selected.value = true }
                    CircleCheckbox(checked = parent.selected, onCheck = setParent)
                    Spacer(modifier = Modifier.width(10.dp))
                    // Tapping the name runs the same setParent as the checkbox, so either target
                    // selects the parent.
                    BCText(text = parent.name,             modifier = Modifier.clickable { setParent() } )
                }
            }
        }
    },
    header = {
        SheetConfirmHeader(
            scope = it,
            title = stringResource(R.string.invoice_edit_change_parent),
            saveBtnText = stringResource(R.string.common_save),
            cancelBtnText = stringResource(R.string.common_cancel),
            onSave = {
                model.changeParent()
                true
            }
        )
    })
