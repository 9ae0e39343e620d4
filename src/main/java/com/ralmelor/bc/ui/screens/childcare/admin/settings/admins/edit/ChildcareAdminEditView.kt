/*
 * Draws the screen for editing or creating a childcare admin, reading all of its state from an
 * IChildcareAdminEditViewModel and writing changes back to it. DisplayChildcareAdminEditView
 * registers a photo picker whose result goes to vm.selectPhoto. It hands vm.loadAdmin to OnResume
 * and nests a Scaffold inside BackHeaderLayout. ScreenContent draws the photo button, the text
 * fields and the role drop-down only while model.admin holds a value, and it chains keyboard focus
 * from one field to the next. BottomBar shows a delete button for admins that are not a
 * ViewAdminCreation, and an OK button that calls saveAdmin. The delete and invitation buttons only
 * set model.alertDialog to a value and open no dialog here.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.admins.edit

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBox
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController
import com.ralmelor.bc.ui.screens.childcare.admin.settings.ViewAdminCreation
import com.ralmelor.bc.ui.screens.childcare.admin.settings.ViewAdminExisting
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.BCAsyncImage
import com.ralmelor.bc.ui.theme.components.BCButton
import com.ralmelor.bc.ui.theme.components.BCButtonGreen
import com.ralmelor.bc.ui.theme.components.BCButtonNoBackground
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BCTextField
import com.ralmelor.bc.ui.theme.components.DropDownField
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout

@Composable
fun DisplayChildcareAdminEditView(nav: BCNavController, vm: IChildcareAdminEditViewModel) {
    // The launcher is remembered across recompositions. The picked Uri, or null when the user
    // cancels the picker, is passed straight to vm.selectPhoto, so the chosen image is held only
    // in the view model.
    val photoPickerLauncher = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia(), vm::selectPhoto)
    val scrollState = rememberScrollState()
    // Loading of the admin is left to OnResume with vm::loadAdmin. Until model.admin has a value,
    // ScreenContent draws nothing but its top spacer.
    OnResume(vm::loadAdmin)

    BackHeaderLayout(nav,
        stringResource(R.string.adminchildcare_admin_title)
    ) {
        // The padding from BackHeaderLayout keeps the Scaffold below the header. The bottom bar
        // stays fixed while ScreenContent scrolls inside the Scaffold's own padding.
        Scaffold(modifier = Modifier.padding(it),
            bottomBar = {
                BottomBar(vm, nav)
            },
            content = {
                ScreenContent(it, scrollState, vm, photoPickerLauncher)
            })
    }
}

/**
 * Lays out the scrollable form for the loaded admin. It uses the Scaffold padding, the hoisted
 * scroll state, the view model for every field value and the photo launcher for the photo button,
 * and draws nothing past the spacer while model.admin is null.
 */
@Composable
private fun ScreenContent(
    values: PaddingValues,
    state: ScrollState,
    model: IChildcareAdminEditViewModel,
    launcher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>
) {
    // The modifier order matters. The Scaffold padding comes first so that the surface background
    // starts inside it. The 20dp side padding sits within the background. verticalScroll comes
    // last, so only the padded content scrolls.
    Column(
        modifier = Modifier
            .padding(values)
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surface)
            .padding(start = 20.dp, end = 20.dp)
            .verticalScroll(state)
    ) {
        Spacer(Modifier.height(20.dp))
        // The block runs only when model.admin is non-null. Inside it the fields still read
        // model.* explicitly rather than the admin receiver.
        model.admin.value?.apply {
            // photo
            BCButtonNoBackground(
                onClick = {
                    launcher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
                },
                modifier = Modifier.clip(shape = CircleShape),
                color = MaterialTheme.colorScheme.surface
            ) {
                // When a photo Uri is set, it is loaded as a string URL into a 100dp image.
                // Because apply returns its non-null receiver, the elvis branch runs only when
                // model.photo is null.
                model.photo.value?.apply {
                    BCAsyncImage(
                        url = toString(),
                        description = stringResource(R.string.adminchildcare_admin_photo),
                        model = model,
                        modifier = Modifier.size(100.dp)
                    )
                } ?: Box(modifier = Modifier.align(Alignment.CenterVertically)) {
                    // The frame drawable and the centered column of icon and label are both 100dp
                    // and stacked in the Box. The prompt to upload therefore appears inside the
                    // frame.
                    Image(
                        imageVector = ImageVector.vectorResource(R.drawable.photo_box),
                        contentDescription = null,
                        modifier = Modifier.size(100.dp)
                    )
                    Column(
                        modifier = Modifier.size(100.dp),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Icon(
                            imageVector = Icons.Filled.AccountBox,
                            contentDescription = stringResource(R.string.adminchildcare_admin_photo_placehoder),
                            tint = MaterialTheme.colorScheme.primary
                        )
                        BCText(
                            stringResource(R.string.adminchildcare_admin_upload_photo),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold,
                            color = MaterialTheme.colorScheme.primary
                        )
                    }
                }
            }
            Spacer(Modifier.height(24.dp))

            // The four requesters are remembered so that the same instances survive recomposition.
            // Each ImeAction.Next hands focus on in the order name, email, phone, role.
            val nameFocusRequester = remember { FocusRequester() }
            val emailFocusRequester = remember { FocusRequester() }
            val phoneFocusRequester = remember { FocusRequester() }
            val roleFocusRequester = remember { FocusRequester() }

            // name field
            BCText(stringResource(R.string.adminchildcare_admin_field_name))
            // The text, error flag and optional supporting text all come from model.name. A
            // supporting line is drawn only when its value is non-null. Words capitalization suits
            // a person's name.
            BCTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(nameFocusRequester),
                value = model.name.text,
                supportingText = {
                    model.name.supportingText.value?.apply { Text(this) }
                },
                isError = model.name.isError,
                keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Words, imeAction = ImeAction.Next),
                keyboardActions = KeyboardActions(onNext = { emailFocusRequester.requestFocus() }),
                colors = TextFieldDefaults.colors(
                    focusedTextColor = MaterialTheme.colorScheme.onBackground,
                    unfocusedTextColor = MaterialTheme.colorScheme.onBackground,
                    focusedContainerColor = MaterialTheme.colorScheme.background,
                    unfocusedContainerColor = MaterialTheme.colorScheme.background
                )
            )
            Spacer(Modifier.height(16.dp))

            // email field
            BCText(stringResource(R.string.adminchildcare_admin_field_email))
            // This field mirrors the name field but uses the email keyboard with no
            // auto-capitalization. Next moves focus to the phone field.
            BCTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(emailFocusRequester)
                    .padding(bottom = 0.dp),
                value = model.email.text,
                supportingText = {
                    model.email.supportingText.value?.apply { Text(this) }
                },
                isError = model.email.isError,
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.None,
                    keyboardType = KeyboardType.Email,
                    imeAction = ImeAction.Next
                ),
                keyboardActions = KeyboardActions(onNext = { phoneFocusRequester.requestFocus() }),
                colors = TextFieldDefaults.colors(
                    focusedTextColor = MaterialTheme.colorScheme.onBackground,
                    unfocusedTextColor = MaterialTheme.colorScheme.onBackground,
                    focusedContainerColor = MaterialTheme.colorScheme.background,
                    unfocusedContainerColor = MaterialTheme.colorScheme.background
                )
            )
            // The cast fails with a ClassCastException when the admin is not a ViewAdminExisting,
            // for example while creating one. runCatching swallows the exception, so the
            // invitation button simply does not appear. It is also hidden when the stored email is
            // null or blank.
            runCatching {
                // check for email address
                if (!(model.admin.value as ViewAdminExisting).email.isNullOrBlank()) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The tap only asks for the invitation dialog through model.alertDialog.
                        // Sending itself is triggered elsewhere.
                        BCButton(onClick = { model.alertDialog.value = ChildcareAdminEditViewModel.AlertDialog.EMAIL_INVITATION }) {
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.Start
                            ) {
                                // While model.sendingInvitation is true, a 28dp spinner with 14dp
                                // of end padding is drawn in front of the label inside the same
                                // button.
                                if (model.sendingInvitation.value)
                                    CircularProgressIndicator(
                                        modifier = Modifier
                                            .padding(end = 14.dp)
                                            .size(28.dp),
                                        color = MaterialTheme.colorScheme.secondary,
                                        trackColor = MaterialTheme.colorScheme.surfaceVariant
                                    )
                                Text(stringResource(R.string.adminchildcare_admin_send_invitation))
                            }
                        }
                    }
                }
            }
            Spacer(Modifier.height(16.dp))

            // phone number
            BCText(stringResource(R.string.adminchildcare_admin_field_phone))
            // This field uses the phone keyboard. Next moves focus to the role drop-down, the last
            // stop in the focus chain.
            BCTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(phoneFocusRequester),
                value = model.phone.text,
                supportingText = {
                    model.phone.supportingText.value?.apply { Text(this) }
                },
                isError = model.phone.isError,
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.None,
                    keyboardType = KeyboardType.Phone,
                    imeAction = ImeAction.Next
                ),
                keyboardActions = KeyboardActions(onNext = { roleFocusRequester.requestFocus() }),
                colors = TextFieldDefaults.colors(
                    focusedTextColor = MaterialTheme.colorScheme.onBackground,
                    unfocusedTextColor = MaterialTheme.colorScheme.onBackground,
                    focusedContainerColor = MaterialTheme.colorScheme.background,
                    unfocusedContainerColor = MaterialTheme.colorScheme.background
                )
            )
            Spacer(Modifier.height(16.dp))

            // role field
            BCText(stringResource(R.string.adminchildcare_admin_field_role))
            // The options and the current selection are held by model.roles. Each option is
            // labelled with its toString, and roleFocusRequester lets the phone field's Next
            // action land here.
            DropDownField(model.roles, modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surfaceVariant),
                focusRequester = roleFocusRequester,
                labelGetter = { it.toString() }
            )
            Spacer(Modifier.height(24.dp))
        }
    }
}

/**
 * Draws the fixed bar below the form, with an optional delete icon at the start and the OK button
 * centered. Both read model.admin and model.saving, so they update as the view model changes.
 */
@Composable
private fun BottomBar(model: IChildcareAdminEditViewModel, controller: BCNavController) {
    Box(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.surface)
            .fillMaxWidth()
            .padding(top = 12.dp, bottom = 12.dp)
    ) {
        // only an existing admin can be removed
        if (model.admin.value != null && model.admin.value !is ViewAdminCreation)
            // The tap only sets alertDialog to REMOVE_ADMIN. Any confirmation and removal happen
            // in response to that value, not here.
            IconButton(
                onClick = { model.alertDialog.value = ChildcareAdminEditViewModel.AlertDialog.REMOVE_ADMIN },
                modifier = Modifier.align(Alignment.CenterStart)
            ) {
                Icon(imageVector = Icons.Filled.Delete, contentDescription = null)
            }
        // saveAdmin receives the controller, so any navigation after saving is decided by the view
        // model. The loading state is taken from model.saving.
        BCButtonGreen(onClick = { model.saveAdmin(controller) }, modifier = Modifier.align(Alignment.Center), loading = model.saving) {
            Text(stringResource(android.R.string.ok))
        }
    }
}

/**
 * Renders the screen in the IDE for each theme and view-model pair that PreviewDataProvider
 * supplies.
 */
@Composable
@Preview
fun Preview(@PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IChildcareAdminEditViewModel>) {
    ThemingPreview(data) {
        // The controller wraps a NavHostController built on the preview context, with four no-op
        // callbacks. data.data!! throws if the provider gives a null view model.
        val nav = BCNavController(NavHostController(LocalContext.current), {}, {}, {}, {})
        DisplayChildcareAdminEditView(nav, data.data!!)
    }
}
