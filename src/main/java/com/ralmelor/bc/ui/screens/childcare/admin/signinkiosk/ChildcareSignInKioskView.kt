/*
 * Renders the administrator settings screen for a childcare sign-in kiosk, and every switch reads
 * its state from an IChildcareSignInKioskViewModel and reports changes through that view model's
 * update methods. DisplayChildcareSignInKiosk asks the view model to load its configuration on
 * resume and places Settings inside a back-header layout. Settings keeps one remembered slot
 * holding the body of the bottom sheet. openTouchlessPincodeSheet and openParentsPincodeSheet fill
 * that slot with one of the two sheet composables and then set vm.showBottomSheet to true, which
 * lets DialogLikeBottomSheet show it. Inside either sheet, a pair of switches chooses between two
 * kinds, and each choice passes a callback that sets showBottomSheet back to false.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.signinkiosk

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
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController

import com.ralmelor.bc.R
import com.ralmelor.bc.business.childcares.model.ParentsPinCodeConfiguration
import com.ralmelor.bc.business.childcares.model.TouchlessSignInConfiguration
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.string
import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.AutoSizeConstraint
import com.ralmelor.bc.ui.theme.components.AutoSizeText
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BCTextField
import com.ralmelor.bc.ui.theme.components.DialogLikeBottomSheet
import com.ralmelor.bc.ui.theme.components.FullClickableText
import com.ralmelor.bc.ui.theme.components.bcTextFieldDefaultColors
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout

/**
 * Entry composable for the kiosk settings screen; it only wires the reload trigger and the header
 * layout, and all rows are built by Settings.
 */
@Composable
fun DisplayChildcareSignInKiosk(
    nav: BCNavController,
    vm: IChildcareSignInKioskViewModel
) {

    OnResume {
        // Reloading here rather than once at first composition means the switches below, which
        // read the view model's state, show whatever this load writes each time the resume block
        // runs.
        vm.loadSignInConfiguration()
    }

    // The padding this layout hands to its content is passed on to Settings, which applies it
    // first on its outer column so the rows are laid out inside that padding.
    BackHeaderLayout(
        nav = nav,
        title = string(R.string.adminchildcare_signinkiosk_title),
    ) { padding ->
        Settings(padding = padding, vm = vm)
    }

}

/**
 * Sheet body for choosing how parent pin codes work, with one row for AUTOMATIC and one for
 * MANUAL. Each switch is checked only when the view model's current kind equals its own, so at
 * most one shows as on, and both are off while the kind is null. Every change calls
 * updatePinCodeSignInForParents with true as its first argument, so picking a kind here also
 * passes the enabled flag, not only the kind.
 */
@Composable
fun ParentsPincodeConfigurationBottomSheet(vm: IChildcareSignInKioskViewModel) {
    Column(
        modifier = Modifier
            .padding(bottom = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .padding(start = 20.dp, end = 20.dp, top = 12.dp, bottom = 12.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The label takes 85 percent of the row width, leaving the rest for the 5 dp spacer
            // and the switch, and it may wrap to three lines before being cut with an ellipsis.
            AutoSizeText(
                text = string(R.string.adminchildcare_signinkiosk_parents_pincode_automatic),
                modifier = Modifier
                    .fillMaxWidth(0.85f),
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                constraint = AutoSizeConstraint(12.sp),
            )

            Spacer(modifier = Modifier.width(5.dp))
            // The two switches act as a pair: turning this one on selects AUTOMATIC, and turning
            // it off selects the other kind. For example, with the kind at AUTOMATIC, switching it
            // off sends (true, MANUAL), so the manual row becomes the checked one after the state
            // updates.
            Switch(checked = vm.pinCodeSignInForParentsKind.value == ParentsPinCodeConfiguration.ParentsPinCodeKind.AUTOMATIC,
                onCheckedChange = {
                    vm.updatePinCodeSignInForParents(
                        true,
                        if (it) ParentsPinCodeConfiguration.ParentsPinCodeKind.AUTOMATIC else ParentsPinCodeConfiguration.ParentsPinCodeKind.MANUAL
                    ) {
                        // This callback is handed to the update call and closes the sheet by
                        // clearing the shared visibility flag, so a choice is made with a single
                        // tap.
                        vm.showBottomSheet.value = false
                    }
                })
        }

        Row(
            modifier = Modifier
                .padding(start = 20.dp, end = 20.dp, top = 12.dp, bottom = 12.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            AutoSizeText(
                text = string(R.string.adminchildcare_signinkiosk_parents_pincode_manual),
                modifier = Modifier
                    .fillMaxWidth(0.85f),
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                constraint = AutoSizeConstraint(12.sp),
            )

            Spacer(modifier = Modifier.width(5.dp))
            // Mirror of the automatic row: on selects MANUAL and off selects AUTOMATIC. Turning a
            // switch off therefore never leaves the feature without a kind.
            Switch(checked = vm.pinCodeSignInForParentsKind.value == ParentsPinCodeConfiguration.ParentsPinCodeKind.MANUAL,
                onCheckedChange = {
                    vm.updatePinCodeSignInForParents(
                        true,
                        if (it) ParentsPinCodeConfiguration.ParentsPinCodeKind.MANUAL else ParentsPinCodeConfiguration.ParentsPinCodeKind.AUTOMATIC
                    ) {
                        vm.showBottomSheet.value = false
                    }
                })
        }
    }
}

/**
 * Sheet body for choosing the touchless sign-in kind between PRINT and DIGITAL. It follows the
 * same pattern as the parents sheet: exactly one switch matches a non-null kind,
 * updateTouchlessSignIn always receives true as its first argument, and each choice passes a
 * callback that hides the sheet.
 */
@Composable
fun TouchlessConfigurationBottomSheet(vm: IChildcareSignInKioskViewModel) {
    Column(
        modifier = Modifier
            .padding(bottom = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .padding(start = 20.dp, end = 20.dp, top = 12.dp, bottom = 12.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            AutoSizeText(
                text = string(R.string.adminchildcare_signinkiosk_touchless_print),
                modifier = Modifier
                    .fillMaxWidth(0.85f),
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                constraint = AutoSizeConstraint(12.sp),
            )

            Spacer(modifier = Modifier.width(5.dp))
            // On selects PRINT and off selects DIGITAL. With the kind at PRINT, switching off
            // sends (true, DIGITAL).
            Switch(checked = vm.touchlessSignInKind.value == TouchlessSignInConfiguration.TouchlessSignInKind.PRINT,
                onCheckedChange = {
                    vm.updateTouchlessSignIn(
                        true,
                        if (it) TouchlessSignInConfiguration.TouchlessSignInKind.PRINT else TouchlessSignInConfiguration.TouchlessSignInKind.DIGITAL
                    ) {
                        vm.showBottomSheet.value = false
                    }
                })
        }

        Row(
            modifier = Modifier
                .padding(start = 20.dp, end = 20.dp, top = 12.dp, bottom = 12.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            AutoSizeText(
                text = string(R.string.adminchildcare_signinkiosk_touchless_digital),
                modifier = Modifier
                    .fillMaxWidth(0.85f),
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                constraint = AutoSizeConstraint(12.sp),
            )

            Spacer(modifier = Modifier.width(5.dp))
            // On selects DIGITAL and off selects PRINT, so turning either row off swaps to the
            // other kind rather than clearing it.
            Switch(checked = vm.touchlessSignInKind.value == TouchlessSignInConfiguration.TouchlessSignInKind.DIGITAL,
                onCheckedChange = {
                    vm.updateTouchlessSignIn(
                        true,
                        if (it) TouchlessSignInConfiguration.TouchlessSignInKind.DIGITAL else TouchlessSignInConfiguration.TouchlessSignInKind.PRINT
                    ) {
                        vm.showBottomSheet.value = false
                    }
                })
        }
    }
}

/**
 * Builds the list of kiosk options, each row pairing a label with a switch bound to view-model
 * state, and hosts the single bottom sheet shared by the touchless and parents pin code pickers.
 */
@Composable
private fun Settings(
    padding: PaddingValues,
    vm: IChildcareSignInKioskViewModel
) {

    // One remembered slot for the sheet body, kept across recompositions and overwritten by
    // whichever open function runs last. It starts as an empty lambda, so the sheet would render
    // nothing if shown before either open function had run.
    val sheetContent = remember {
        mutableStateOf<@Composable (() -> Unit)>({})
    }

    // Modifier order matters here: the outer padding is applied before the surface background, so
    // that colour fills only the area inside it. The later 40 dp and 20 dp padding sits inside the
    // coloured area and shows the surface colour above and below the block of rows.
    Column(
        modifier = Modifier
            .padding(padding)
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surface)
            .padding(top = 40.dp, bottom = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        // Painting the background colour on this inner column sets the rows apart from the surface
        // colour that surrounds them.
        Column(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.background),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            // Kiosk for touchless sign in.
            Row(
                modifier = Modifier
                    .padding(start = 20.dp, end = 20.dp, top = 12.dp, bottom = 12.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    BCText(
                        text = string(R.string.adminchildcare_signinkiosk_touchless_title),
                    )
                    // Copying the state into a local val lets the null check smart-cast it for the
                    // when below. While the kind is null, the subtitle and its spacer are both
                    // left out.
                    val touchlessKind = vm.touchlessSignInKind.value
                    if (null != touchlessKind) {
                        Spacer(modifier = Modifier.height(12.dp))

                        // Because this when is used as an expression over an enum, it must cover
                        // every kind, so adding a kind to the enum stops compilation here until a
                        // label is given for it.
                        val text = when (touchlessKind) {
                            TouchlessSignInConfiguration.TouchlessSignInKind.PRINT -> stringResource(id = R.string.adminchildcare_signinkiosk_touchless_print_selected)
                            TouchlessSignInConfiguration.TouchlessSignInKind.DIGITAL -> stringResource(id = R.string.adminchildcare_signinkiosk_touchless_digital_selected)
                        }

                        // Tapping the selected-kind text reopens the touchless picker, so the kind
                        // can be changed without switching the feature off and on.
                        FullClickableText(
                            text = text,
                            onClick = {
                                openTouchlessPincodeSheet(vm, sheetContent)
                            }
                        )
                    }
                }

                // Turning this switch on does not write to the view model directly; it opens the
                // picker, and the feature is only enabled when a kind is chosen there. The switch
                // stays unchecked until the view model reports touchlessSignIn as true. Turning it
                // off sends (false, null) with no sheet callback.
                Switch(checked = vm.touchlessSignIn.value,
                    onCheckedChange = {
                        if (it) {
                            openTouchlessPincodeSheet(vm, sheetContent)
                        } else {
                            vm.updateTouchlessSignIn(false, null)
                        }
                    })
            }
            Divider(modifier = Modifier.fillMaxWidth())

            // 'Parent' pincode settings.
            Row(
                modifier = Modifier
                    .padding(start = 20.dp, end = 20.dp, top = 12.dp, bottom = 12.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth(0.85f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    AutoSizeText(
                        text = stringResource(id = R.string.adminchildcare_signinkiosk_parent_pincode_title),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        constraint = AutoSizeConstraint(12.sp),
                    )

                    Spacer(modifier = Modifier.height(12.dp))
                    // Unlike the touchless row, the 12 dp spacer above is outside the null check,
                    // so this row keeps the gap even when no kind is set.
                    val parentsKind = vm.pinCodeSignInForParentsKind.value
                    if (null != parentsKind) {

                        val text = when (parentsKind) {
                            ParentsPinCodeConfiguration.ParentsPinCodeKind.MANUAL -> stringResource(id = R.string.adminchildcare_signinkiosk_parent_pincode_manual_selected)
                            ParentsPinCodeConfiguration.ParentsPinCodeKind.AUTOMATIC -> stringResource(id = R.string.adminchildcare_signinkiosk_parent_pincode_automatic_selected)
                        }

                        // Same pattern as the touchless subtitle: tapping the current choice
                        // reopens the parents pin code picker.
                        FullClickableText(
                            text = text,
                            onClick = {
                                openParentsPincodeSheet(vm, sheetContent)
                            }
                        )
                    }
                }

                // Turning this on opens the picker instead of enabling right away, and turning it
                // off sends (false, null). Either way, the checked state comes only from
                // vm.pinCodeSignInForParents.
                Switch(checked = vm.pinCodeSignInForParents.value,
                    onCheckedChange = {
                        if (it) {
                            openParentsPincodeSheet(vm, sheetContent)
                        } else {
                            vm.updatePinCodeSignInForParents(false, null)
                        }
                    })
            }
            Divider(modifier = Modifier.fillMaxWidth())

            Row(
                modifier = Modifier
                    .padding(start = 20.dp, end = 20.dp, top = 12.dp, bottom = 12.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                AutoSizeText(
                    text = stringResource(id = R.string.adminchildcare_signinkiosk_teachers_pincode_title),
                    modifier = Modifier
                        .fillMaxWidth(0.85f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    constraint = AutoSizeConstraint(12.sp),
                )

                // Teacher pin codes have no kind to choose, so the switch value goes straight to
                // the view model.
                Switch(checked = vm.pincodeForTeachers.value,
                    onCheckedChange = {
                        vm.updatePinCodeForTeachers(it)
                    })
            }
            Divider(modifier = Modifier.fillMaxWidth())

            // Signature request
            if (vm.touchlessSignIn.value) {

                // This row is only composed while touchless sign-in is on. Turning touchless off
                // hides it, but nothing here resets requestSignatureBeforeSignInOrSignOut.
                Row(
                    modifier = Modifier
                        .padding(start = 20.dp, end = 20.dp, top = 12.dp, bottom = 12.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    AutoSizeText(
                        text = stringResource(id = R.string.adminchildcare_signinkiosk_request_signature),
                        modifier = Modifier
                            .fillMaxWidth(0.85f),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        constraint = AutoSizeConstraint(12.sp),
                    )


                    // Plain toggle: the new value is passed unchanged to the view model.
                    Switch(checked = vm.requestSignatureBeforeSignInOrSignOut.value,
                        onCheckedChange = {
                            vm.updateRequestSignatureBeforeSignInOrSignOut(it)
                        })
                }
                Divider(modifier = Modifier.fillMaxWidth())

            }

            // Manual sign in
            Row(
                modifier = Modifier
                    .padding(start = 20.dp, end = 20.dp, top = 12.dp, bottom = 12.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth(0.85f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The title and subtitle each use a single line, and each has its own size
                    // constraint: 12 sp for the title and 10 sp for the 12 sp body-small subtitle.
                    AutoSizeText(
                        text = stringResource(id = R.string.adminchildcare_signinkiosk_manual_signin),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        constraint = AutoSizeConstraint(12.sp),
                    )
                    AutoSizeText(
                        text = stringResource(id = R.string.adminchildcare_signinkiosk_manual_signin_subtitle),
                        style = MaterialTheme.typography.bodySmall.copy(
                            fontSize = 12.sp
                        ),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        constraint = AutoSizeConstraint(10.sp),
                    )
                }

                // Plain toggle for letting parents connect manually; the value goes straight to
                // the view model.
                Switch(checked = vm.authorizeParentsToConnectManually.value,
                    onCheckedChange = {
                        vm.updateAuthorizeParentsToConnectManually(it)
                    })
            }
            Divider(modifier = Modifier.fillMaxWidth())


            // Message on the kiosk
            Column(
                modifier = Modifier
                    .padding(start = 20.dp, end = 20.dp, top = 12.dp, bottom = 12.dp)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    AutoSizeText(
                        text = stringResource(id = R.string.adminchildcare_signinkiosk_show_message),
                        modifier = Modifier
                            .fillMaxWidth(0.85f),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        constraint = AutoSizeConstraint(12.sp),
                    )
                    // Toggling resends the text currently in the message field, so switching the
                    // message off and on keeps what was typed. This path passes 0L as a third
                    // argument, while the text-field path below leaves it out and gets whatever
                    // default the method declares.
                    Switch(checked = vm.showMessageOnSignIn.value,
                        onCheckedChange = {
                            vm.updateShowMessageOnSignIn(
                                it,
                                vm.showMessageOnSignInMessage.text.value.text,
                                0L
                            )
                        })
                }

                // The message editor is only composed while the show-message flag is on.
                if (vm.showMessageOnSignIn.value) {

                    // Each edit resends the current on/off flag together with the new text, so
                    // typing only changes the message and never the flag.
                    BCTextField(
                        model = vm.showMessageOnSignInMessage,
                        onTextChange = { _, text ->
                            vm.updateShowMessageOnSignIn(
                                vm.showMessageOnSignIn.value,
                                text.text
                            )
                        },
                        colors = bcTextFieldDefaultColors(
                            focusedContainerColor = MaterialTheme.colorScheme.surface,
                            unfocusedContainerColor = MaterialTheme.colorScheme.surface,
                        ),
                    )

                }
            }

            Divider(modifier = Modifier.fillMaxWidth())

            Row(
                modifier = Modifier
                    .padding(start = 20.dp, end = 20.dp, top = 12.dp, bottom = 12.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Informational line with no switch, drawn in the outline colour at 14 sp and
                // limited to one line.
                AutoSizeText(
                    text = stringResource(id = R.string.adminchildcare_signinkiosk_survey_on_webapp),
                    modifier = Modifier.padding(top = 20.dp, bottom = 20.dp),
                    maxLines = 1,
                    style = MaterialTheme.typography.bodySmall.copy(
                        color = MaterialTheme.colorScheme.outline,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center
                    )
                )
            }
            Divider(modifier = Modifier.fillMaxWidth())

        }

        // The single sheet is driven by the view model's showBottomSheet state and renders
        // whatever body the slot holds at that moment. Both the open functions and the sheet
        // callbacks set this same flag.
        DialogLikeBottomSheet(vm.showBottomSheet) {
            // Calling the stored lambda here means that swapping the slot's value changes which
            // picker appears, without composing both pickers.
            sheetContent.value()
        }
    }
}

/**
 * Sets the slot to the parents pin code picker before raising the visibility flag, so that when
 * the sheet appears it reads the body just chosen rather than the one from a previous opening.
 */
private fun openParentsPincodeSheet(
    vm: IChildcareSignInKioskViewModel,
    sheetContent: MutableState<@Composable (() -> Unit)>
) {
    sheetContent.value = { ParentsPincodeConfigurationBottomSheet(vm) }
    vm.showBottomSheet.value = true
}

/**
 * Same order as the parents variant: the touchless picker is stored first, then the shared flag is
 * set to true.
 */
private fun openTouchlessPincodeSheet(
    vm: IChildcareSignInKioskViewModel,
    sheetContent: MutableState<@Composable (() -> Unit)>
) {
    sheetContent.value = { TouchlessConfigurationBottomSheet(vm) }
    vm.showBottomSheet.value = true
}

/**
 * Design-time preview that runs the screen with view-model data from PreviewDataProvider under the
 * theming wrapper.
 */
@Preview
@Composable
fun Preview(
    @PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IChildcareSignInKioskViewModel>,
) {

    ThemingPreview(data) {
        // Navigation is built from a new NavHostController on the preview's context, with empty
        // lambdas for the four callback arguments.
        val nav = BCNavController(NavHostController(LocalContext.current), {}, {}, {}, {})
        // The double-bang on data.data throws if the provider supplies no view model, so every
        // preview entry has to carry one.
        DisplayChildcareSignInKiosk(
            nav = nav,
            vm = data.data!!
        )
    }
}
