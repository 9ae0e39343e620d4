/*
 * Lets a user edit an attendance charge's text description in a bottom sheet, and keeps inserted
 * tag codes from being partly edited. The button opens the sheet. In the sheet, the text field
 * writes to the charge's descriptionField, and each change passes through protectTags; the tag
 * chips splice tag codes into the same field. The field text becomes descriptionElements again
 * only when the header's confirm action runs. Both the confirm action and the sheet content read
 * editingCharge, and they do nothing unless it holds attendance charge data.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.charges

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.theme.components.BCBackgroundButton
import com.ralmelor.bc.ui.theme.components.BCBasicTextField
import com.ralmelor.bc.ui.theme.components.BCPrimaryLabel
import com.ralmelor.bc.ui.theme.components.BottomSheetState
import com.ralmelor.bc.ui.theme.components.SheetConfirmHeader
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults
import com.ralmelor.bc.ui.theme.components.bottomSheet
import com.ralmelor.bc.ui.theme.components.icons.bcIconLightTint

/** Tags that can be inserted into an attendance charge description. */
private val tagCodes = listOf(
    EditChargeVMActions.ChildcareBillingEditAttendanceChargeData.DescriptionElement.DescriptionTag.DescriptionDate,
    EditChargeVMActions.ChildcareBillingEditAttendanceChargeData.DescriptionElement.DescriptionTag.DescriptionSignIn,
    EditChargeVMActions.ChildcareBillingEditAttendanceChargeData.DescriptionElement.DescriptionTag.DescriptionSignOut
)

/**
 * Button showing the current attendance charge description; clicking it opens a bottom sheet
 * with a text field and tag chips to edit the description.
 */
@Composable
fun IEditChargeVM.ChargeAttendanceDescriptionUpdate(charge: EditChargeVMActions.ChildcareBillingEditAttendanceChargeData) {
    // Confirm reads editingCharge rather than the charge parameter, and calls
    // buildDescriptionElements inside with(data) so that it resolves against that data's members.
    val sheet = bottomSheet(
        containerColor = MaterialTheme.colorScheme.background,
        header = {
            val title = stringResource(R.string.billing_program_edit_charge_description)
            SheetConfirmHeader(
                it,
                stringResource(R.string.common_done),
                onConfirm = {
                    // Rebuild the description elements from the edited text
                    (editingCharge.value as? EditChargeVMActions.ChildcareBillingEditAttendanceChargeData)?.let { data ->
                        data.descriptionElements.value = with(data) { descriptionField.textOrBlank().buildDescriptionElements() }
                    }
                    true
                },
                title = title
            )
        },
        content = {
            Content()
        }
    )

    // The click's only effect is opening the sheet, while the label keeps showing charge's current
    // description through ChargeAttendanceDescription.
    BCBackgroundButton(
        onClick = { sheet(BottomSheetState.OPEN) },
        contentPadding = PaddingValues(0.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(
                painter = painterResource(R.drawable.description),
                contentDescription = stringResource(R.string.billing_program_edit_charge_description),
                modifier = Modifier
                    .width(25.dp)
                    .height(25.dp)
                    .padding(end = 5.dp),
                tint = bcIconLightTint()
            )
            Spacer(Modifier.width(5.dp))
            charge.ChargeAttendanceDescription()
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun IEditChargeVM.Content() {
    Column(modifier = Modifier.padding(horizontal = 20.dp)) {
        // The context is captured here because each tag label inside the loop below is resolved
        // with it.
        val context = LocalContext.current
        (editingCharge.value as? EditChargeVMActions.ChildcareBillingEditAttendanceChargeData)?.let { data ->
            val focusRequester = remember { FocusRequester() }

            // transform gets each proposed value and compares it with the field's current text, so
            // an edit that would break a tag is swapped for the result of protectTags.
            BCBasicTextField(
                data.descriptionField,
                modifier = Modifier
                    .padding(top = 10.dp, bottom = 5.dp)
                    .height(100.dp)
                    .focusRequester(focusRequester),
                textStyle = bcTextStyleDefaults(),
                singleLine = false,
                transform = { newValue ->
                    protectTags(data.descriptionField.text.value.text, newValue)
                }
            )

            // Shows one clickable label per entry in tagCodes, in list order, wrapping onto new
            // lines as needed.
            FlowRow(
                modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                for (tag in tagCodes) {
                    Box(
                        modifier = Modifier.clickable {
                            // Replace the current selection with the tag code and move the cursor after it
                            val value = data.descriptionField.text.value
                            val min = value.selection.min
                            val max = value.selection.max
                            // selection.min and max are used so that a reversed selection still
                            // works; with nothing selected min equals max and the code is simply
                            // inserted. E.g. text "ab", cursor 1, a code of length 4: the result
                            // is "a" + code + "b" with the cursor at 5, right after the tag.
                            val newText = value.text.substring(0, min) + tag.code + value.text.substring(max)
                            data.descriptionField.text.value =
                                TextFieldValue(newText, TextRange(min + tag.code.length))
                        }
                    ) {
                        BCPrimaryLabel(tag.label(context))
                    }
                }
            }

            // Keyed on Unit, so focus is requested once when this content first enters
            // composition, not on every recomposition.
            LaunchedEffect(Unit) {
                focusRequester.requestFocus()
            }
        }
    }
}

/**
 * Prevents partial edits of a tag: if the change touches a tag without covering it completely,
 * the whole tag is removed from the old text instead.
 */
private fun protectTags(oldText: String, newValue: TextFieldValue): TextFieldValue {
    // If the text is unchanged, for example when only the cursor moved, newValue is returned
    // untouched.
    val newText = newValue.text
    if (newText != oldText) {
        val minLength = minOf(oldText.length, newText.length)
        var prefix = 0
        // Common prefix length, which is the index in the old text where the change begins.
        while (prefix < minLength && oldText[prefix] == newText[prefix]) prefix++
        var suffix = 0
        // Common suffix length, bounded by minLength - prefix so that prefix and suffix never
        // overlap in the shorter string. E.g. old "aa" and new "aaa" give prefix 2 and suffix 0,
        // so the changed span in the old text is [2, 2).
        while (suffix < minLength - prefix &&
            oldText[oldText.length - 1 - suffix] == newText[newText.length - 1 - suffix]
        ) suffix++
        val changeEnd = oldText.length - suffix

        // The change covers [prefix, changeEnd) in the old text. Every occurrence of every tag is
        // checked, including overlapping ones, since the search resumes at start + 1.
        for (tag in tagCodes) {
            var start = oldText.indexOf(tag.code)
            while (start >= 0) {
                val end = start + tag.code.length
                // Matches a change that overlaps the tag but starts after it or ends before it.
                // E.g. a tag of length 6 at 4..10 with one character deleted at 7 gives prefix 7
                // and changeEnd 8, so the tag is removed. Deleting exactly 4..10 gives prefix 4
                // and changeEnd 10, which passes. Typing at 4 or 10 does not overlap.
                if (prefix < end && changeEnd > start && (prefix > start || changeEnd < end)) {
                    // The new text is dropped entirely, so any other part of the same change is
                    // lost too; the cursor lands where the tag began.
                    return TextFieldValue(oldText.removeRange(start, end), TextRange(start))
                }
                start = oldText.indexOf(tag.code, start + 1)
            }
        }
    }
    // Reached when no tag is partly touched, so the user's edit stands as typed.
    return newValue
}
