/*
 * Renders a button that shows an attendance charge's current billing period and lets the user pick
 * a new one from a dropdown. The button's right-hand label reads charge.periodField.value, and
 * each menu item writes that same field, so the choice goes straight back into the charge data. A
 * remembered boolean is the only local state: a tap on the button opens the menu, and a dismiss or
 * a selection closes it.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.charges

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ralmelor.bc.R
import com.ralmelor.bc.business.childcares.model.ChargePeriod
import com.ralmelor.bc.ui.theme.components.BCBackgroundButton
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.icons.bcIconLightTint

/**
 * Declared as an extension on IEditChargeVM, so it can only be called with that view-model type as
 * receiver, while charge supplies the field being edited.
 */
@Composable
fun IEditChargeVM.ChargeAttendancePeriodUpdate(charge: EditChargeVMActions.ChildcareBillingEditAttendanceChargeData) {

    // remember keeps the open flag across recompositions, and it starts false so the menu is
    // hidden when the button is first shown.
    val dropDownExpanded = remember { mutableStateOf(false) }
    val context = LocalContext.current
    // The Box wraps both the button and the menu so the DropdownMenu is placed relative to the
    // button.
    Box(modifier = Modifier, contentAlignment = Alignment.Center) {
        // Zero content padding lets the inner SpaceBetween row push the caption to the start and
        // the period label to the end of the full width.
        BCBackgroundButton(
            onClick = { dropDownExpanded.value = true },
            contentPadding = PaddingValues(0.dp),
            content = {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The 5dp end padding sits inside the 25dp size, so the glyph draws in
                        // 20dp and, with the spacer that follows, ends 10dp before the caption.
                        Icon(
                            painter = painterResource(id = R.drawable.frequency),
                            contentDescription = stringResource(id = R.string.billing_program_edit_charge_description),
                            modifier = Modifier
                                .width(25.dp)
                                .height(25.dp)
                                .padding(end = 5.dp),
                            tint = bcIconLightTint()
                        )
                        Spacer(modifier = Modifier.width(5.dp))
                        BCText(stringResource(id = R.string.charge_attendance_period))
                        Spacer(modifier = Modifier.width(5.dp))
                    }
                    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                        // with(charge) puts charge in scope as a receiver so toLabel resolves,
                        // turning the stored period into display text with the context.
                        BCText(with(charge) { charge.periodField.value.toLabel(context) })
                    }
                }
            }
        )
        // onDismissRequest only closes the menu, so tapping outside it leaves the period
        // unchanged.
        DropdownMenu(
            expanded = dropDownExpanded.value,
            onDismissRequest = {
                dropDownExpanded.value = false
            },
            content = {
                DropdownMenuItem({ Text(with(charge) { ChargePeriod.MINUTE.toLabel(context) }) }, {
                    // Each handler sets the period and then clears the open flag, and without that
                    // second step the menu would stay open after a pick.
                    charge.periodField.value = ChargePeriod.MINUTE
                    dropDownExpanded.value = false
                })
                DropdownMenuItem({
                    Text(
                        with(charge) { ChargePeriod.FIFTEEN_MINUTES.toLabel(context) }
                    )
                }, {
                    charge.periodField.value = ChargePeriod.FIFTEEN_MINUTES
                    dropDownExpanded.value = false
                })
                DropdownMenuItem({
                    Text(
                        with(charge) { ChargePeriod.THIRTY_MINUTES.toLabel(context) }
                    )
                }, {
                    charge.periodField.value = ChargePeriod.THIRTY_MINUTES
                    dropDownExpanded.value = false
                })
                DropdownMenuItem({ Text(with(charge) { ChargePeriod.HOUR.toLabel(context) }) }, {
                    charge.periodField.value = ChargePeriod.HOUR
                    dropDownExpanded.value = false
                })
                DropdownMenuItem({ Text(with(charge) { ChargePeriod.DAY.toLabel(context) }) }, {
                    charge.periodField.value = ChargePeriod.DAY
                    dropDownExpanded.value = false
                })
            }
        )
    }
}
