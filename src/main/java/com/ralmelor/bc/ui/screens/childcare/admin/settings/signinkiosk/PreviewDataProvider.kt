/*
 * Supplies fixed sample states of the sign-in kiosk settings view model for previews. Each entry
 * is an anonymous subclass of PreviewChildcareSignInKioskViewModel that overrides every setting
 * with a hard-coded value, so nothing here changes after creation. The two variants cover opposite
 * branches of the screen: message prompts on or off, manual or automatic parent PIN codes, and
 * printed or digital touchless sign-in.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.signinkiosk

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.business.childcares.model.ParentsPinCodeConfiguration
import com.ralmelor.bc.business.childcares.model.TouchlessSignInConfiguration
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

/**
 * Data provider for previews
 */
class PreviewDataProvider : DCThemingPreviewDataProvider<IChildcareSignInKioskViewModel>() {
    /**
     * Returns two variants. They agree on the teacher PIN, signature, selfie, manual-connection
     * and master PIN/touchless toggles, and they differ only in the two message flags and the two
     * kind selections, so comparing their previews isolates those parts of the screen.
     */
    override fun data() = listOf(

        object : PreviewChildcareSignInKioskViewModel() {

            // Each value is created with mutableStateOf but exposed as read-only State, which
            // matches the interface type while keeping preview values fixed.
            override val pincodeForTeachers: State<Boolean> = mutableStateOf(true)
            override val requestSignatureBeforeSignInOrSignOut: State<Boolean> = mutableStateOf(false)
            override val requestSelfiePhotoBeforeSignInOrSignOut: State<Boolean> = mutableStateOf(false)
            override val authorizeParentsToConnectManually: State<Boolean> = mutableStateOf(true)
            override val showMessageOnSignIn: State<Boolean> = mutableStateOf(true)
            override val showMessageOnSignOut: State<Boolean> = mutableStateOf(true)
            // Both message flags are on in this variant, so the message text fields carry sample
            // text for the screen to show.
            override val showMessageOnSignInMessage: TextFieldValueHolder = TextFieldValueHolder(text = "Hello Fellows!")
            override val showMessageOnSignOutMessage: TextFieldValueHolder = TextFieldValueHolder(text = "Hello Fellows!")
            override val pinCodeSignInForParents: State<Boolean> = mutableStateOf(true)
            // MANUAL here and AUTOMATIC in the second variant, so each parent PIN option is
            // covered once.
            override val pinCodeSignInForParentsKind: State<ParentsPinCodeConfiguration.ParentsPinCodeKind> = mutableStateOf(
                ParentsPinCodeConfiguration.ParentsPinCodeKind.MANUAL
            )
            override val touchlessSignIn: State<Boolean> = mutableStateOf(true)
            // PRINT here and DIGITAL in the second variant, so each touchless option gets a
            // preview.
            override val touchlessSignInKind: State<TouchlessSignInConfiguration.TouchlessSignInKind> = mutableStateOf(
                TouchlessSignInConfiguration.TouchlessSignInKind.PRINT
            )
        },

        object : PreviewChildcareSignInKioskViewModel() {

            override val pincodeForTeachers: State<Boolean> = mutableStateOf(true)
            override val requestSignatureBeforeSignInOrSignOut: State<Boolean> = mutableStateOf(false)
            override val requestSelfiePhotoBeforeSignInOrSignOut: State<Boolean> = mutableStateOf(false)
            override val authorizeParentsToConnectManually: State<Boolean> = mutableStateOf(true)
            // Both message flags are off in this variant, yet the texts below still hold sample
            // values, which previews the case of hidden message fields that still have content.
            override val showMessageOnSignIn: State<Boolean> = mutableStateOf(false)
            override val showMessageOnSignInMessage: TextFieldValueHolder = TextFieldValueHolder(text = "Hello Fellows!")
            override val showMessageOnSignOut: State<Boolean> = mutableStateOf(false)
            override val showMessageOnSignOutMessage: TextFieldValueHolder = TextFieldValueHolder(text = "Hello Fellows!")
            override val pinCodeSignInForParents: State<Boolean> = mutableStateOf(true)
            override val pinCodeSignInForParentsKind: State<ParentsPinCodeConfiguration.ParentsPinCodeKind> = mutableStateOf(
                ParentsPinCodeConfiguration.ParentsPinCodeKind.AUTOMATIC
            )
            override val touchlessSignIn: State<Boolean> = mutableStateOf(true)
            override val touchlessSignInKind: State<TouchlessSignInConfiguration.TouchlessSignInKind> = mutableStateOf(
                TouchlessSignInConfiguration.TouchlessSignInKind.DIGITAL
            )
        }
    )
}
