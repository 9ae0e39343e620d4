/*
 * Backs the admin screen that edits one childcare's sign-in kiosk settings through Compose state
 * the screen observes. loadSignInConfiguration reads the first emitted configuration and copies
 * each setting into that state. Each update method changes the state at once, calls its use case,
 * and restores the earlier value when manageSignInKioskErrors returns false. The two message
 * methods also debounce: a stored Deferred per message lets a newer call cancel a save that is
 * still waiting. The message rollback reads signInKiosk, so it only restores text once
 * loadSignInConfiguration has set it.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.signinkiosk

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ralmelor.bc.R
import com.ralmelor.bc.business.childcares.model.ParentsPinCodeConfiguration
import com.ralmelor.bc.business.childcares.model.SignInKioskConfiguration
import com.ralmelor.bc.business.childcares.model.TouchlessSignInConfiguration
import com.ralmelor.bc.business.childcares.signinkiosk.SIKGetSignInKioskUseCase
import com.ralmelor.bc.business.childcares.signinkiosk.SIKUpdateAuthorizeParentsToConnectManuallyUseCase
import com.ralmelor.bc.business.childcares.signinkiosk.SIKUpdatePinCodeForTeachersUseCase
import com.ralmelor.bc.business.childcares.signinkiosk.SIKUpdatePinCodeSignInForParentsUseCase
import com.ralmelor.bc.business.childcares.signinkiosk.SIKUpdateRequestSelfiePhotoBeforeSignInOrSignOutUseCase
import com.ralmelor.bc.business.childcares.signinkiosk.SIKUpdateRequestSignatureBeforeSignInOrSignOutUseCase
import com.ralmelor.bc.business.childcares.signinkiosk.SIKUpdateShowMessageOnSignInUseCase
import com.ralmelor.bc.business.childcares.signinkiosk.SIKUpdateShowMessageOnSignOutUseCase
import com.ralmelor.bc.business.childcares.signinkiosk.SIKUpdateTouchlessSignInUseCase
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.unknownErrorDefaultBehaviour
import com.ralmelor.bc.utils.MyContextWrapper

import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Every use case is called with childcareId, and every setting is exposed as observable state or a
 * text holder through IChildcareSignInKioskViewModel.
 */
@HiltViewModel
class ChildcareSignInKioskViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    @ApplicationContext private val applicationContext: Context,
    private val getSignInKiosk: SIKGetSignInKioskUseCase,
    private val updatePinCodeForTeachers: SIKUpdatePinCodeForTeachersUseCase,
    private val updateRequestSignatureBeforeSignInOrSignOut: SIKUpdateRequestSignatureBeforeSignInOrSignOutUseCase,
    private val updateRequestSelfiePhotoBeforeSignInOrSignOut: SIKUpdateRequestSelfiePhotoBeforeSignInOrSignOutUseCase,
    private val updateAuthorizeParentsToConnectManually: SIKUpdateAuthorizeParentsToConnectManuallyUseCase,
    private val updateShowMessageOnSignIn: SIKUpdateShowMessageOnSignInUseCase,
    private val updateShowMessageOnSignOut: SIKUpdateShowMessageOnSignOutUseCase,
    private val updatePinCodeSignInForParents: SIKUpdatePinCodeSignInForParentsUseCase,
    private val updateTouchlessSignIn: SIKUpdateTouchlessSignInUseCase,
    nav: ScreenChildcareSignInKioskConfigurationNav
) : ViewModel(), IChildcareSignInKioskViewModel {

    /**
     * Read once at construction from the navigation arguments held in savedStateHandle, so it
     * cannot change during the ViewModel's life.
     */
    override val childcareId: Long = nav.extractchildCareId(savedStateHandle)

    /**
     * All switches start at false and keep that value until loadSignInConfiguration finds a
     * configuration, so the screen shows them off until then.
     */
    override val pincodeForTeachers: MutableState<Boolean> = mutableStateOf(false)
    override val requestSignatureBeforeSignInOrSignOut: MutableState<Boolean> =
        mutableStateOf(false)
    override val requestSelfiePhotoBeforeSignInOrSignOut: MutableState<Boolean> =
        mutableStateOf(false)
    override val authorizeParentsToConnectManually: MutableState<Boolean> = mutableStateOf(false)
    override val showMessageOnSignIn: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Filled from the loaded configuration and reset to the loaded message when a debounced save
     * fails.
     */
    override val showMessageOnSignInMessage: TextFieldValueHolder = TextFieldValueHolder()
    override val showMessageOnSignOut: MutableState<Boolean> = mutableStateOf(false)
    override val showMessageOnSignOutMessage: TextFieldValueHolder = TextFieldValueHolder()
    override val pinCodeSignInForParents: MutableState<Boolean> = mutableStateOf(false)
    /**
     * A null kind counts as inactive when updatePinCodeSignInForParents rolls back, because it
     * rebuilds the switch from the kind alone.
     */
    override val pinCodeSignInForParentsKind: MutableState<ParentsPinCodeConfiguration.ParentsPinCodeKind?> =
        mutableStateOf(null)
    override val touchlessSignIn: MutableState<Boolean> = mutableStateOf(false)
    override val touchlessSignInKind: MutableState<TouchlessSignInConfiguration.TouchlessSignInKind?> =
        mutableStateOf(null)

    /**
     * Assigned only in loadSignInConfiguration, and only when the first emission is non-null.
     * Reading it before that throws, which is why the message rollbacks check isInitialized.
     */
    internal lateinit var signInKiosk: SignInKioskConfiguration

    /**
     * Holds the pending debounced save for each message. Each new call replaces it after chaining
     * a cancel of the old one.
     */
    private var updateMessageSignInJob: Deferred<Unit>? = null
    private var updateMessageSignOutJob: Deferred<Unit>? = null

    /**
     * Wraps the application context again on every call. It is used only to resolve error strings.
     */
    internal fun getContext(): Context = MyContextWrapper.wrap(applicationContext)

    override fun loadSignInConfiguration() {
        viewModelScope.launch {
            // first() takes a single emission, so later changes in the flow do not reach this
            // screen. A null emission leaves every state at its current value.
            getSignInKiosk.invoke(childcareId).first()?.let {
                signInKiosk = it
                pincodeForTeachers.value = signInKiosk.pinCodeForTeachers
                requestSignatureBeforeSignInOrSignOut.value =
                    signInKiosk.requestSignatureBeforeSignInOrSignOut
                requestSelfiePhotoBeforeSignInOrSignOut.value =
                    signInKiosk.requestSelfiePhotoBeforeSignInOrSignOut
                authorizeParentsToConnectManually.value =
                    signInKiosk.authorizeParentsToConnectManually
                showMessageOnSignIn.value =
                    signInKiosk.showMessageOnSignInConfiguration.active
                // TextFieldValue(text) starts with an empty selection at index 0, so the cursor
                // sits at the start of the loaded text.
                showMessageOnSignInMessage.text.value =
                    TextFieldValue(signInKiosk.showMessageOnSignInConfiguration.message)
                showMessageOnSignOut.value =
                    signInKiosk.showMessageOnSignOutConfiguration.active
                showMessageOnSignOutMessage.text.value =
                    TextFieldValue(signInKiosk.showMessageOnSignOutConfiguration.message)
                pinCodeSignInForParents.value =
                    signInKiosk.parentsPinCodeConfiguration.active
                pinCodeSignInForParentsKind.value =
                    signInKiosk.parentsPinCodeConfiguration.kind
                touchlessSignIn.value =
                    signInKiosk.touchlessSignInConfiguration.active
                touchlessSignInKind.value =
                    signInKiosk.touchlessSignInConfiguration.kind
            }
        }
    }

    override fun updatePinCodeForTeachers(active: Boolean) {
        viewModelScope.launch {
            // Optimistic update: the switch moves before the save. For example, with false
            // showing, a call with true shows true at once, and goes back to false only if the
            // save fails.
            val previousState = pincodeForTeachers.value
            pincodeForTeachers.value = active
            updatePinCodeForTeachers.invoke(childcareId, active)
                .manageSignInKioskErrors {
                    getContext().getString(R.string.adminchildcare_signinkiosk_error_teachers_pincode)
                }.let {
                    // it is the Boolean from manageSignInKioskErrors. false means the use case
                    // returned an error, which has already been reported.
                    if (it.not()) {
                        pincodeForTeachers.value = previousState
                    }
                }
        }
    }

    override fun updateRequestSignatureBeforeSignInOrSignOut(active: Boolean) {
        viewModelScope.launch {
            // Same optimistic pattern as updatePinCodeForTeachers, with its own error string.
            val previousState = requestSignatureBeforeSignInOrSignOut.value
            requestSignatureBeforeSignInOrSignOut.value = active
            updateRequestSignatureBeforeSignInOrSignOut.invoke(childcareId, active)
                .manageSignInKioskErrors {
                    getContext().getString(R.string.adminchildcare_signinkiosk_error_request_signature)
                }.let {
                    if (it.not()) {
                        requestSignatureBeforeSignInOrSignOut.value = previousState
                    }
                }
        }
    }

    override fun updateRequestSelfiePhotoBeforeSignInOrSignOut(active: Boolean) {
        viewModelScope.launch {
            // Same optimistic pattern, rolled back to the value captured just before the change.
            val previousState = requestSelfiePhotoBeforeSignInOrSignOut.value
            requestSelfiePhotoBeforeSignInOrSignOut.value = active
            updateRequestSelfiePhotoBeforeSignInOrSignOut.invoke(childcareId, active)
                .manageSignInKioskErrors {
                    getContext().getString(R.string.adminchildcare_signinkiosk_error_request_selfie_photo)
                }.let {
                    if (it.not()) {
                        requestSelfiePhotoBeforeSignInOrSignOut.value = previousState
                    }
                }
        }
    }

    override fun updateAuthorizeParentsToConnectManually(active: Boolean) {
        viewModelScope.launch {
            // Same optimistic pattern for the manual connection switch.
            val previousState = authorizeParentsToConnectManually.value
            authorizeParentsToConnectManually.value = active
            updateAuthorizeParentsToConnectManually.invoke(childcareId, active)
                .manageSignInKioskErrors {
                    getContext().getString(R.string.adminchildcare_signinkiosk_error_manual_signin)
                }.let {
                    if (it.not()) {
                        authorizeParentsToConnectManually.value = previousState
                    }
                }
        }
    }

    override fun updateShowMessageOnSignIn(active: Boolean, message: String, debounce: Long) {
        // Captured and set outside the coroutine, so the switch responds before the debounce delay
        // starts.
        val previousState = showMessageOnSignIn.value
        showMessageOnSignIn.value = active
        viewModelScope.launch {
            // Only the latest change is sent, once the debounce delay has passed.
            val previousJob = updateMessageSignInJob
            // async is a child of this launch, and cancelling it stops only this message's save
            // chain. Example with debounce 500: calls at 0 ms and 200 ms; the second cancels the
            // first during its delay, so one save is sent at about 700 ms with the second call's
            // values.
            updateMessageSignInJob = async {
                // cancelAndJoin waits until the older job has fully stopped, so two saves for this
                // message never run at the same time.
                previousJob?.cancelAndJoin()
                // delay is cancellable, so a newer call arriving during the wait stops this save
                // before the use case runs.
                delay(debounce)
                updateShowMessageOnSignIn.invoke(childcareId, active, message)
                    .manageSignInKioskErrors {
                        getContext().getString(R.string.adminchildcare_signinkiosk_error_signin_message)
                    }.let {
                        if (it.not()) {
                            // previousState is the switch value seen when this call started, which
                            // may be a state set by an earlier cancelled call.
                            showMessageOnSignIn.value = previousState
                            // On failure the text goes back to the message from
                            // loadSignInConfiguration, not to the last message sent, because
                            // signInKiosk is never updated after a successful save. If it was
                            // never set, the text is left as it is.
                            if (::signInKiosk.isInitialized) {
                                showMessageOnSignInMessage.text.value = TextFieldValue(
                                    signInKiosk.showMessageOnSignInConfiguration.message
                                )
                            }
                        }
                    }
            }
        }
    }

    override fun updateShowMessageOnSignOut(active: Boolean, message: String, debounce: Long) {
        // Same debounce and rollback flow as updateShowMessageOnSignIn, using
        // updateMessageSignOutJob and the sign-out state.
        val previousState = showMessageOnSignOut.value
        showMessageOnSignOut.value = active
        viewModelScope.launch {
            // Only the latest change is sent, once the debounce delay has passed.
            val previousJob = updateMessageSignOutJob
            updateMessageSignOutJob = async {
                // A newer sign-out call cancels this one here or during the delay below, and only
                // the last call's values are saved.
                previousJob?.cancelAndJoin()
                delay(debounce)
                updateShowMessageOnSignOut.invoke(childcareId, active, message)
                    .manageSignInKioskErrors {
                        getContext().getString(R.string.adminchildcare_signinkiosk_error_signin_message)
                    }.let {
                        if (it.not()) {
                            // Restores the switch to its value at this call's start. The text is
                            // then reset only if a configuration was loaded.
                            showMessageOnSignOut.value = previousState
                            // On failure the text goes back to the message from
                            // loadSignInConfiguration, not to the last message sent, because
                            // signInKiosk is never updated after a successful save. If it was
                            // never set, the text is left as it is.
                            if (::signInKiosk.isInitialized) {
                                showMessageOnSignOutMessage.text.value = TextFieldValue(
                                    signInKiosk.showMessageOnSignOutConfiguration.message
                                )
                            }
                        }
                    }
            }
        }
    }

    override fun updateTouchlessSignIn(
        active: Boolean,
        kind: TouchlessSignInConfiguration.TouchlessSignInKind?,
        onSuccess: () -> Unit
    ) {
        viewModelScope.launch {
            // Only the previous kind is kept. On failure the switch is rebuilt from it: a non-null
            // kind gives true and null gives false, whatever the switch showed before.
            val previousState = touchlessSignInKind.value
            touchlessSignIn.value = active
            touchlessSignInKind.value = kind
            updateTouchlessSignIn.invoke(childcareId, active, kind)
                .manageSignInKioskErrors {
                    getContext().getString(R.string.adminchildcare_signinkiosk_error_touchless_signin)
                }.let {
                    if (it.not()) {
                        touchlessSignInKind.value = previousState
                        touchlessSignIn.value = previousState != null
                    } else {
                        // onSuccess runs only after a successful save, 500 ms later. On failure it
                        // is never called.
                        delay(500L)
                        onSuccess()
                    }
                }
        }
    }

    override fun updatePinCodeSignInForParents(
        active: Boolean,
        kind: ParentsPinCodeConfiguration.ParentsPinCodeKind?,
        onSuccess: () -> Unit
    ) {
        viewModelScope.launch {
            // Same flow as updateTouchlessSignIn, with the kind holding the only saved previous
            // state.
            val previousState = pinCodeSignInForParentsKind.value
            pinCodeSignInForParents.value = active
            pinCodeSignInForParentsKind.value = kind
            updatePinCodeSignInForParents.invoke(childcareId, active, kind)
                .manageSignInKioskErrors {
                    getContext().getString(R.string.adminchildcare_signinkiosk_error_pin_code_parents_configuration)
                }.let {
                    if (it.not()) {
                        pinCodeSignInForParentsKind.value = previousState
                        // For example, if the previous kind was null, a failed save leaves the
                        // kind null and the switch false.
                        pinCodeSignInForParents.value = previousState != null
                    } else {
                        // Waits 500 ms before calling onSuccess. A failed save never calls it.
                        delay(500L)
                        onSuccess()
                    }
                }
        }
    }

    /**
     * The lambda is passed on, so the error string is resolved only when manageErrors reaches its
     * unknown-error case. That message and a wrapped context then go to
     * unknownErrorDefaultBehaviour. Callers test the Boolean result with not() to decide on
     * rollback.
     */
    private fun Result<*>.manageSignInKioskErrors(unknownError: () -> String) =
        manageErrors(
            unknownError = {
                unknownErrorDefaultBehaviour(
                    getContext(),
                    unknownError.invoke()
                )
            }
        )
}
