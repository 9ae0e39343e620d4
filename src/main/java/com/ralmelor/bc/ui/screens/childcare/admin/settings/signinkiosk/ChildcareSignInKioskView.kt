/*
 * Renders the admin settings screen for the childcare sign-in kiosk. Each switch and text field
 * reads state exposed by IChildcareSignInKioskViewModel and writes changes back through that
 * model's update methods. DisplayChildcareSignInKiosk asks the model to load the configuration and
 * hosts Settings inside a back-header layout. Settings owns a single bottom sheet whose body is
 * swapped through a shared MutableState holding a composable lambda. The two open helpers write
 * that lambda and then open the sheet, and each picker sheet closes itself only when the model
 * reports that the update succeeded.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.signinkiosk

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralmelor.bc.R
import com.ralmelor.bc.business.childcares.model.ParentsPinCodeConfiguration
import com.ralmelor.bc.business.childcares.model.TouchlessSignInConfiguration
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.string
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.getPreviewAdminChildcareNavController
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.AutoSizeConstraint
import com.ralmelor.bc.ui.theme.components.AutoSizeText
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BCTextField
import com.ralmelor.bc.ui.theme.components.BottomSheetState
import com.ralmelor.bc.ui.theme.components.FullClickableText
import com.ralmelor.bc.ui.theme.components.bcTextFieldDefaultColors
import com.ralmelor.bc.ui.theme.components.bottomSheet
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout

@Composable
fun DisplayChildcareSignInKiosk(nav: AdminChildcareNavController, vm: IChildcareSignInKioskViewModel) {
    // Loading is tied to OnResume rather than done once at construction, so the switches show
    // whatever the model holds after each load that block triggers.
    OnResume { vm.loadSignInConfiguration() }
    BackHeaderLayout(nav, title = string(R.string.adminchildcare_signinkiosk_title)) {
        // The layout passes its content padding as PaddingValues, and Settings applies it first so
        // the rows start below the header.
        Settings(it, vm)
    }
}

/**
 * The content is written before the sheet is opened. If the order were reversed, the sheet could
 * appear for a moment showing the previous picker or the empty default lambda. The same
 * MutableState is shared with openTouchlessPincodeSheet, so only the most recent helper's picker
 * is ever shown.
 */
private fun openParentsPincodeSheet(sheetControl: (BottomSheetState) -> Unit, vm: IChildcareSignInKioskViewModel, sheetContent: MutableState<@Composable () -> Unit>) {
    sheetContent.value = {
        ParentsPincodeConfigurationBottomSheet(sheetControl, vm)
    }
    sheetControl(BottomSheetState.OPEN)
}

/**
 * Mirrors openParentsPincodeSheet for the touchless picker: it replaces the shared sheet body
 * first and opens the sheet second.
 */
private fun openTouchlessPincodeSheet(sheetControl: (BottomSheetState) -> Unit, vm: IChildcareSignInKioskViewModel, sheetContent: MutableState<@Composable () -> Unit>) {
    sheetContent.value = {
        TouchlessConfigurationBottomSheet(sheetControl, vm)
    }
    sheetControl(BottomSheetState.OPEN)
}

/**
 * Picker for the parents' PIN-code kind. A switch counts as checked only when
 * vm.pinCodeSignInForParentsKind equals its kind, so a null kind leaves both switches off. Every
 * change sends `true` for the enabled flag, because this sheet is reached either when the feature
 * is being turned on or when its kind is being changed.
 */
@Composable
fun ParentsPincodeConfigurationBottomSheet(sheetControl: (BottomSheetState) -> Unit, vm: IChildcareSignInKioskViewModel) {
    Column(modifier = Modifier.padding(bottom = 20.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Row(modifier = Modifier
            .padding(horizontal = 20.dp, vertical = 12.dp)
            .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            // The label takes 85% of the row width and may wrap to three lines before the ellipsis
            // applies. The rest of the row holds the 5 dp spacer and the switch.
            AutoSizeText(string(R.string.adminchildcare_signinkiosk_parents_pincode_automatic), modifier = Modifier.fillMaxWidth(0.85f), overflow = TextOverflow.Ellipsis, maxLines = 3, constraint = AutoSizeConstraint(12.sp))
            Spacer(modifier = Modifier.width(5.dp))
            // The two switches act as one choice. Unchecking AUTOMATIC selects MANUAL and the
            // reverse, so some kind is always sent with `true`. The sheet closes only in
            // `onSuccess`, so it stays open if the update fails.
            Switch(checked = vm.pinCodeSignInForParentsKind.value == ParentsPinCodeConfiguration.ParentsPinCodeKind.AUTOMATIC, onCheckedChange = {
                vm.updatePinCodeSignInForParents(true, if(it) ParentsPinCodeConfiguration.ParentsPinCodeKind.AUTOMATIC else ParentsPinCodeConfiguration.ParentsPinCodeKind.MANUAL, onSuccess = {
                    sheetControl(BottomSheetState.CLOSE)
                })
            })
        }
        Row(modifier = Modifier
            .padding(horizontal = 20.dp, vertical = 12.dp)
            .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            AutoSizeText(string(R.string.adminchildcare_signinkiosk_parents_pincode_manual), modifier = Modifier.fillMaxWidth(0.85f), overflow = TextOverflow.Ellipsis, maxLines = 3, constraint = AutoSizeConstraint(12.sp))
            Spacer(modifier = Modifier.width(5.dp))
            // For example, if the kind is MANUAL, tapping this checked switch sends (true,
            // AUTOMATIC), and after a successful update the first switch shows as checked.
            Switch(checked = vm.pinCodeSignInForParentsKind.value == ParentsPinCodeConfiguration.ParentsPinCodeKind.MANUAL, onCheckedChange = {
                vm.updatePinCodeSignInForParents(true, if(it) ParentsPinCodeConfiguration.ParentsPinCodeKind.MANUAL else ParentsPinCodeConfiguration.ParentsPinCodeKind.AUTOMATIC, onSuccess = {
                    sheetControl(BottomSheetState.CLOSE)
                })
            })
        }
    }
}

/**
 * Same two-switch pattern as the parents' sheet, applied to the touchless kind. For example, if
 * touchlessSignInKind is PRINT, the first switch is checked, and tapping it sends (true, DIGITAL).
 * The sheet then closes only when onSuccess runs; a failed update leaves it open.
 */
@Composable
fun TouchlessConfigurationBottomSheet(sheetControl: (BottomSheetState) -> Unit, vm: IChildcareSignInKioskViewModel) {
    Column(modifier = Modifier.padding(bottom = 20.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Row(modifier = Modifier
            .padding(horizontal = 20.dp, vertical = 12.dp)
            .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            AutoSizeText(string(R.string.adminchildcare_signinkiosk_touchless_print), modifier = Modifier.fillMaxWidth(0.85f), overflow = TextOverflow.Ellipsis, maxLines = 3, constraint = AutoSizeConstraint(12.sp))
            Spacer(modifier = Modifier.width(5.dp))
            Switch(checked = vm.touchlessSignInKind.value == TouchlessSignInConfiguration.TouchlessSignInKind.PRINT, onCheckedChange = {
                vm.updateTouchlessSignIn(true, if (it) TouchlessSignInConfiguration.TouchlessSignInKind.PRINT else TouchlessSignInConfiguration.TouchlessSignInKind.DIGITAL, onSuccess = {
                    sheetControl(BottomSheetState.CLOSE)
                })
            })
        }
        Row(modifier = Modifier
            .padding(horizontal = 20.dp, vertical = 12.dp)
            .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            AutoSizeText(string(R.string.adminchildcare_signinkiosk_touchless_digital), modifier = Modifier.fillMaxWidth(0.85f), overflow = TextOverflow.Ellipsis, maxLines = 3, constraint = AutoSizeConstraint(12.sp))
            Spacer(modifier = Modifier.width(5.dp))
            Switch(checked = vm.touchlessSignInKind.value == TouchlessSignInConfiguration.TouchlessSignInKind.DIGITAL, onCheckedChange = {
                vm.updateTouchlessSignIn(true, if (it) TouchlessSignInConfiguration.TouchlessSignInKind.DIGITAL else TouchlessSignInConfiguration.TouchlessSignInKind.PRINT, onSuccess = {
                    sheetControl(BottomSheetState.CLOSE)
                })
            })
        }
    }
}

/**
 * Builds the whole settings list. It holds the only bottom sheet on the screen, and both pickers
 * are routed into it through sheetContent.
 */
@Composable
@OptIn(ExperimentalMaterial3Api::class)
private fun Settings(values: PaddingValues, model: IChildcareSignInKioskViewModel) {
    // remember keeps this holder across recompositions, so a lambda written by an open helper
    // survives until the next helper replaces it. The empty default means the sheet draws nothing
    // before any picker has been chosen.
    val sheetContent = remember { mutableStateOf<@Composable () -> Unit>({}) }
    // The sheet body reads sheetContent.value while composing, so assigning a new lambda
    // recomposes the sheet with the new picker. The returned control is the (BottomSheetState) ->
    // Unit function that the helpers and pickers use to open and close it.
    val control = bottomSheet {
        sheetContent.value()
    }

    // The outer padding is applied before the background, so the header area stays uncoloured. The
    // 40 dp and 20 dp padding is applied after it, so that space is painted with the surface
    // colour.
    Column(modifier = Modifier
        .padding(values)
        .fillMaxSize()
        .background(MaterialTheme.colorScheme.surface)
        .padding(top = 40.dp, bottom = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        // The rows sit on the background colour inside the surface-coloured column, which sets the
        // settings block apart from the space around it.
        Column(modifier = Modifier.background(MaterialTheme.colorScheme.background), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Row(modifier = Modifier
                .padding(horizontal = 20.dp, vertical = 12.dp)
                .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                Column {
                    BCText(string(R.string.adminchildcare_signinkiosk_touchless_title))
                    // The kind label and its spacer appear only when a kind is known. Tapping the
                    // label reopens the picker, so the kind can be changed without switching the
                    // feature off.
                    model.touchlessSignInKind.value?.let {
                        Spacer(modifier = Modifier.height(12.dp))
                        FullClickableText(when(it) {
                            TouchlessSignInConfiguration.TouchlessSignInKind.PRINT -> stringResource(R.string.adminchildcare_signinkiosk_touchless_print_selected)
                            TouchlessSignInConfiguration.TouchlessSignInKind.DIGITAL -> stringResource(R.string.adminchildcare_signinkiosk_touchless_digital_selected)
                        }) {
                            openTouchlessPincodeSheet(control, model, sheetContent)
                        }
                    }
                }
                // Turning the switch on sends nothing by itself; it only opens the picker. The
                // switch stays unchecked until a choice made in the sheet updates touchlessSignIn.
                // Turning it off sends `false` with a null kind directly, without opening any
                // sheet.
                Switch(checked = model.touchlessSignIn.value, onCheckedChange = { if(it) { openTouchlessPincodeSheet(control, model, sheetContent) } else model.updateTouchlessSignIn(false, null) })
            }
            Divider(modifier = Modifier.fillMaxWidth())
            Row(modifier = Modifier
                .padding(horizontal = 20.dp, vertical = 12.dp)
                .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                Column(modifier = Modifier.fillMaxWidth(0.85f)) {
                    AutoSizeText(stringResource(R.string.adminchildcare_signinkiosk_parent_pincode_title), overflow = TextOverflow.Ellipsis, maxLines = 1, constraint = AutoSizeConstraint(12.sp))
                    Spacer(modifier = Modifier.height(12.dp))
                    // Unlike the touchless row, the spacer here sits outside the null check. The
                    // 12 dp gap therefore stays below the title even when no parents' kind is set.
                    model.pinCodeSignInForParentsKind.value?.let {
                        FullClickableText(when(it) {
                            ParentsPinCodeConfiguration.ParentsPinCodeKind.MANUAL -> stringResource(R.string.adminchildcare_signinkiosk_parent_pincode_manual_selected)
                            ParentsPinCodeConfiguration.ParentsPinCodeKind.AUTOMATIC -> stringResource(R.string.adminchildcare_signinkiosk_parent_pincode_automatic_selected)
                        }) {
                            openParentsPincodeSheet(control, model, sheetContent)
                        }
                    }
                }
                // Follows the same rule as the touchless switch. Enabling goes through the picker
                // so that a kind is always sent with `true`. Disabling sends (false, null) at
                // once.
                Switch(checked = model.pinCodeSignInForParents.value, onCheckedChange = { if(it) { openParentsPincodeSheet(control, model, sheetContent) } else model.updatePinCodeSignInForParents(false, null) })
            }
            Divider(modifier = Modifier.fillMaxWidth())
            Row(modifier = Modifier
                .padding(horizontal = 20.dp, vertical = 12.dp)
                .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                AutoSizeText(stringResource(R.string.adminchildcare_signinkiosk_teachers_pincode_title), modifier = Modifier.fillMaxWidth(0.85f), overflow = TextOverflow.Ellipsis, maxLines = 1,constraint = AutoSizeConstraint(12.sp))
                // Teachers' PIN code has no kind to choose, so each toggle is sent straight to the
                // model.
                Switch(checked = model.pincodeForTeachers.value, onCheckedChange = { model.updatePinCodeForTeachers(it) })
            }
            Divider(modifier = Modifier.fillMaxWidth())
            // The signature row exists only while touchless sign-in is on. Hiding it sends no
            // update, so whatever value the model holds for the signature setting is left as it
            // is.
            if(model.touchlessSignIn.value) {
                Row(modifier = Modifier
                    .padding(horizontal = 20.dp, vertical = 12.dp)
                    .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                    AutoSizeText(stringResource(R.string.adminchildcare_signinkiosk_request_signature), modifier = Modifier.fillMaxWidth(0.85f), overflow = TextOverflow.Ellipsis, maxLines = 1, constraint = AutoSizeConstraint(12.sp))
                    Switch(checked = model.requestSignatureBeforeSignInOrSignOut.value, onCheckedChange = { model.updateRequestSignatureBeforeSignInOrSignOut(it) })
                }
                Divider(modifier = Modifier.fillMaxWidth())
            }
            Row(modifier = Modifier
                .padding(horizontal = 20.dp, vertical = 12.dp)
                .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                // Two lines are allowed here, where most single-setting rows allow one.
                AutoSizeText(stringResource(R.string.adminchildcare_signinkiosk_request_selfie_photo), modifier = Modifier.fillMaxWidth(0.85f), overflow = TextOverflow.Ellipsis, maxLines = 2, constraint = AutoSizeConstraint(12.sp))
                Switch(checked = model.requestSelfiePhotoBeforeSignInOrSignOut.value, onCheckedChange = { model.updateRequestSelfiePhotoBeforeSignInOrSignOut(it) })
            }
            Divider(modifier = Modifier.fillMaxWidth())
            Row(modifier = Modifier
                .padding(horizontal = 20.dp, vertical = 12.dp)
                .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                // Title and subtitle share the 85% column. The subtitle uses bodySmall at 12 sp
                // with a 10 sp constraint, and the title keeps the 12 sp constraint.
                Column(modifier = Modifier.fillMaxWidth(0.85f)) {
                    AutoSizeText(stringResource(R.string.adminchildcare_signinkiosk_manual_signin), overflow = TextOverflow.Ellipsis, maxLines = 1, constraint = AutoSizeConstraint(12.sp))
                    AutoSizeText(stringResource(R.string.adminchildcare_signinkiosk_manual_signin_subtitle), overflow = TextOverflow.Ellipsis, maxLines = 1, style = MaterialTheme.typography.bodySmall.copy(fontSize = 12.sp), constraint = AutoSizeConstraint(10.sp))
                }
                Switch(checked = model.authorizeParentsToConnectManually.value, onCheckedChange = { model.updateAuthorizeParentsToConnectManually(it) })
            }
            Divider(modifier = Modifier.fillMaxWidth())
            Column(modifier = Modifier
                .padding(horizontal = 20.dp, vertical = 12.dp)
                .fillMaxWidth(),
                verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                Row(horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                    AutoSizeText(stringResource(R.string.adminchildcare_signinkiosk_show_message), modifier = Modifier.fillMaxWidth(0.85f), overflow = TextOverflow.Ellipsis, maxLines = 1, constraint = AutoSizeConstraint(12.sp))
                    // Toggling sends the text currently held in the message field along with the
                    // new flag. The toggle path passes a third argument of 0L, which the text-edit
                    // path below leaves out.
                    Switch(
                        checked = model.showMessageOnSignIn.value,
                        onCheckedChange = { model.updateShowMessageOnSignIn(it, model.showMessageOnSignInMessage.text.value.text, 0L) }
                    )
                }
                // Show a TextField when switch is on
                if(model.showMessageOnSignIn.value) {
                    // Each edit in the field calls the update with the current flag and the new
                    // text. The field is only shown while the flag is true, so edits always go out
                    // with `true`.
                    BCTextField(value = model.showMessageOnSignInMessage, onValueChange = { _, text ->
                        model.updateShowMessageOnSignIn(model.showMessageOnSignIn.value, text.text)
                    }, colors = bcTextFieldDefaultColors(unfocusedContainerColor = MaterialTheme.colorScheme.surface, focusedContainerColor = MaterialTheme.colorScheme.surface))
                }
            }
            Divider(modifier = Modifier.fillMaxWidth())
            Column(modifier = Modifier
                .padding(horizontal = 20.dp, vertical = 12.dp)
                .fillMaxWidth(),
                verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                Row(horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                    AutoSizeText(stringResource(R.string.adminchildcare_signinkiosk_show_message_out), modifier = Modifier.fillMaxWidth(0.85f), overflow = TextOverflow.Ellipsis, maxLines = 1, constraint = AutoSizeConstraint(12.sp))
                    // Sign-out mirrors the sign-in message setting. The toggle sends the current
                    // field text plus 0L, and the field appears only while the flag is on.
                    Switch(
                        checked = model.showMessageOnSignOut.value,
                        onCheckedChange = { model.updateShowMessageOnSignOut(it, model.showMessageOnSignOutMessage.text.value.text, 0L) }
                    )
                }
                // Show a TextField when switch is on
                if(model.showMessageOnSignOut.value) {
                    // As with sign-in, every change to the text is sent to the model immediately,
                    // paired with the current sign-out flag.
                    BCTextField(value = model.showMessageOnSignOutMessage, onValueChange = { _, text ->
                        model.updateShowMessageOnSignOut(model.showMessageOnSignOut.value, text.text)
                    }, colors = bcTextFieldDefaultColors(unfocusedContainerColor = MaterialTheme.colorScheme.surface, focusedContainerColor = MaterialTheme.colorScheme.surface))
                }
            }
            Divider(modifier = Modifier.fillMaxWidth())
            Row(modifier = Modifier
                .padding(horizontal = 20.dp, vertical = 12.dp)
                .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                // This row is informational only: a centred, secondary-coloured note with no
                // switch or click handler.
                AutoSizeText(stringResource(R.string.adminchildcare_signinkiosk_survey_on_webapp), maxLines = 1, modifier = Modifier.padding(top = 20.dp, bottom = 20.dp), style = MaterialTheme.typography.bodySmall.copy(textAlign = TextAlign.Center, color = MaterialTheme.colorScheme.secondary, fontSize = 14.sp))
            }
            Divider(modifier = Modifier.fillMaxWidth())
        }
    }
}

/**
 * Design-time preview wrapped in the theming preview. data.data!! throws if the provider supplies
 * a preview item without a view model.
 */
@Composable
@Preview(showBackground = true)
fun Preview(@PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IChildcareSignInKioskViewModel>) {
    ThemingPreview(data) {
        val nav = getPreviewAdminChildcareNavController()
        DisplayChildcareSignInKiosk(nav, data.data!!)
    }
}
