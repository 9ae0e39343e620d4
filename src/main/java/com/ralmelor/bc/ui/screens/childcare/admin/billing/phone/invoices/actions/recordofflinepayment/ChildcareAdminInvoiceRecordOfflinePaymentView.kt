/*
 * Renders a phone form for recording an offline payment against one invoice, with all of its data
 * and actions coming from the view model. The view model is asked to load whenever OnResume fires,
 * and the form body appears only once vm.invoice holds a value. Typed and chosen values go
 * straight into view-model state objects: amount, note, date picker state, payment mode and the
 * send-receipt flag. The action bar button reads vm.saving and vm.paymentEnabled, then hands the
 * nav controller to vm.recordPayment, so saving and leaving the screen both happen there. Only
 * whether the date dialog is open is kept locally.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.recordofflinepayment

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.previewAdminChildcareNavController
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.BCBackgroundButton
import com.ralmelor.bc.ui.theme.components.BCButtonGreen
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BCTextField
import com.ralmelor.bc.ui.theme.components.DropDownField
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout

/**
 * Stateless apart from the remembered dialog flag, so every field shows whatever the view model's
 * state currently holds.
 */
@Composable
fun DisplayChildcareAdminInvoiceRecordOfflinePaymentView(
	nav             : AdminChildcareNavController,
	vm              : IChildcareAdminInvoiceRecordOfflinePaymentViewModel,
)
{
	// vm.load() is passed as the OnResume block, so the invoice and form state are re-requested
	// each time that block runs, not just on first composition.
	OnResume {
		vm.load()
	}
	
	// BackHeaderLayout supplies the header, back navigation, a bottom action bar, and the padding
	// values that the content lambda applies.
	BackHeaderLayout(
		nav        = nav,
		title      = stringResource(R.string.record_offline_credit_title),
		actionBar  = @Composable {
			Row(
				modifier              = Modifier
						.fillMaxWidth()
						.padding(vertical = 5.dp),
				horizontalArrangement = Arrangement.Center,
				verticalAlignment     = Alignment.Top

			)
			{
				// While vm.saving is set the button shows its loading state, and it stays disabled
				// until vm.paymentEnabled is true; the view model decides when that happens.
				BCButtonGreen(
					loading  = vm.saving,
					enabled  = vm.paymentEnabled.value,
					onClick  = { vm.recordPayment(nav) },
				) {
					BCText(
						value = stringResource(id = R.string.record_offline_credit_record_payment),
					)
				}
			}
		},
		content    = @Composable { pv ->
			Column(
				modifier              = Modifier
						.padding(paddingValues = pv)
						.background(color = MaterialTheme.colorScheme.surface)
						.fillMaxSize()
						.padding(all = 20.dp),
				verticalArrangement   = Arrangement.Top,
				horizontalAlignment   = Alignment.Start,
			) {
				// With no invoice loaded (null), the column stays empty and only the header and
				// action button are drawn, so no field can be edited before load() supplies an
				// invoice.
				vm.invoice.value?.let { invoiceUiItem ->
					Card(
						modifier = Modifier.fillMaxWidth(),
						colors   = CardDefaults.cardColors(
							containerColor = MaterialTheme.colorScheme.background,
						),
						border  = BorderStroke(2.dp, MaterialTheme.colorScheme.primary),
					) {
						// The summary card holds the invoice number, the parent name in italics,
						// and a balance-due row.
						Column(
							modifier            = Modifier
									.fillMaxWidth()
									.padding(10.dp),
							verticalArrangement = Arrangement.Top,
							horizontalAlignment = Alignment.Start
						)
						{
							Text(
								text  = invoiceUiItem.number,
								style = bcTextStyleDefaults(
									fontSize   = 18.sp,
									fontWeight = FontWeight.SemiBold
								),
							)
							Text(
								text  = invoiceUiItem.parent,
								style = bcTextStyleDefaults(
									fontSize = 14.sp,
								).copy(
									fontStyle = FontStyle.Italic,
									color     = MaterialTheme.colorScheme.secondary,
								)
							)
							Spacer(Modifier.height(15.dp))
							// SpaceBetween pins the label to the left edge and the amount to the
							// right edge of the card.
							Row(
								modifier              = Modifier.fillMaxWidth(),
								horizontalArrangement = Arrangement.SpaceBetween,
								verticalAlignment     = Alignment.Top

							) {
								Text(
									text  = stringResource(R.string.record_offline_credit_balance_due),
									style = bcTextStyleDefaults(),
								)
								// balanceLabel is shown exactly as given, since the view model
								// does the formatting.
								Text(
									text  = invoiceUiItem.balanceLabel,
									style = bcTextStyleDefaults(),
								)
							}
						}
					}
					
					Spacer(Modifier.height(40.dp))
					
					///////////////
					// PAY AMOUNT
					val amountFocuser = remember { FocusRequester() }
					// Only whether the date dialog is open is kept in remembered local state; the
					// chosen date lives in vm.date, so it survives the dialog closing.
					val openDatePicker = remember { mutableStateOf(false) }
					
					// The Decimal keyboard type only changes the soft keyboard layout and does not
					// limit what vm.amount can hold, so any parsing or checking of the amount
					// belongs to the view model.
					BCTextField(
						modifier        = Modifier
								.fillMaxWidth()
								.padding(bottom = 5.dp),
						label           = stringResource(R.string.record_offline_credit_payment_amount),
						value           = vm.amount,
						keyboardOptions = KeyboardOptions(
							keyboardType = KeyboardType.Decimal,
							imeAction    = ImeAction.Next,
						),
					)
					
					/////////
					// PAY MODE
					DropDownField(
						label           = stringResource(R.string.record_offline_credit_payment_method),
						modifier        = Modifier.background(color = MaterialTheme.colorScheme.background),
						options         = vm.paymentModes,
						onDropDownSelected = { vm.selectPaymentMode(it) }
					)
					
					// The dropdown above passes each chosen option from vm.paymentModes to
					// vm.selectPaymentMode.
					Spacer(Modifier.height(20.dp))
					
					/////////////////
					// DATE OF PAYMENT
					if(openDatePicker.value)
					{
						// Dismissing the dialog and pressing OK both just close it; the DatePicker
						// writes into vm.date as the user picks, so neither path rolls a pick
						// back.
						DatePickerDialog(
							onDismissRequest    = { openDatePicker.value = false },
							confirmButton       = { Button(onClick = { openDatePicker.value = false }) { BCText(value = stringResource(R.string.ok)) } },
							content             = {
								DatePicker(state = vm.date)
							},
						)
					}
					
					Row(
						modifier              = Modifier.padding(bottom = 20.dp),
						verticalAlignment     = Alignment.Top,
						horizontalArrangement = Arrangement.Start,
					) {
						// Tapping anywhere on this full-width button opens the date dialog by
						// setting the remembered flag.
						BCBackgroundButton(
							background   = MaterialTheme.colorScheme.secondaryContainer,
							modifier     = Modifier
									.fillMaxWidth()
									.padding(top = 5.dp, bottom = 5.dp),
							padding      = PaddingValues(horizontal = 15.dp, vertical = 10.dp),
							onClick      = { openDatePicker.value = true },
							content      = {
								Column(
									modifier            = Modifier.fillMaxWidth(),
									verticalArrangement = Arrangement.Top,
									horizontalAlignment = Alignment.Start,
								) {
									// The title shrinks once a date exists: with vm.dateLabel null
									// it is 14sp and stands alone, and with a label it drops to
									// 10sp and the date appears below it.
									BCText(
										value = stringResource(R.string.record_offline_credit_date_of_payment),
										style = bcTextStyleDefaults().copy(fontSize = if (vm.dateLabel == null) 14.sp else 10.sp)
									)
									// dateLabel comes from the view model, so a date picked in the
									// dialog only shows here once the view model exposes a label
									// for it.
									vm.dateLabel?.let {
										BCText(
											modifier = Modifier.padding(top = 3.dp),
											value    = it,
										)
									}
								}
							}
						)
					}
					
					//////////
					// NOTE
					val focusManager               = LocalFocusManager.current
					val keyboardController         = LocalSoftwareKeyboardController.current
					// Done on the note field hides the soft keyboard and force-clears focus, which
					// closes input without moving to another field.
					BCTextField(
						modifier        = Modifier
								.fillMaxWidth()
								.padding(bottom = 5.dp)
								.focusRequester(amountFocuser),
						label           = stringResource(R.string.record_offline_credit_note),
						value           = vm.note,
						keyboardActions = KeyboardActions(onDone = {
							keyboardController?.hide()
							focusManager.clearFocus(force = true)
						}),
						keyboardOptions = KeyboardOptions(
							imeAction = ImeAction.Done,
						)
					)
					
					///////////////////
					// SEND
					Row(
						modifier            = Modifier,
						verticalAlignment   = Alignment.CenterVertically,
						horizontalArrangement = Arrangement.Start,
					) {
						// The checkbox and the label next to it share vm.sendReceipt; the box sets
						// it to the new checked value.
						Checkbox(
							checked             = vm.sendReceipt.value,
							onCheckedChange     = { vm.sendReceipt.value = it }
						)
						// Tapping the label flips the current value, so the whole text works as a
						// larger toggle target; the parent name is filled into the string
						// resource.
						BCText(
							modifier = Modifier.clickable { vm.sendReceipt.value = !vm.sendReceipt.value },
							value    = stringResource(R.string.record_offline_credit_send_receipt_to, invoiceUiItem.parent),
						)
					}
				}
			}
		}
	)
}

/**
 * Design-time preview that renders the screen with each theming variant supplied by
 * PreviewDataProvider.
 */
@Preview
@Composable
fun Preview(@PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IChildcareAdminInvoiceRecordOfflinePaymentViewModel>)
{
	ThemingPreview(data) {
		// data.data is force-unwrapped, so every preview entry from the provider must carry a view
		// model or rendering throws.
		DisplayChildcareAdminInvoiceRecordOfflinePaymentView (
			nav             = previewAdminChildcareNavController,
			vm              = data.data!!,
		)
	}
}
