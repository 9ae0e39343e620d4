/*
 * Drives a multi-step onboarding wizard: role choice, account creation, business details, an
 * optional classroom list, an optional child list, then either a completion screen or a paywall
 * callback. Each form edit copies the immutable OnboardingFlowState, assigns it to the observable
 * state and writes it back into SavedStateHandle, so the wizard survives process recreation; the
 * password is the one input kept outside that saved state. submitStep2 creates the account and
 * records its id. navigateFromStep3 and navigateFromStep4 pick the next route from the enrollment
 * range's minimum. submitStep5 or onPaywallComplete finish the setup, each guarded by the saved
 * setupComplete flag, while funnel events are sent in the background throughout.
 */
package com.ralmelor.bc.ui.screens.onboarding

import android.content.Context
import android.util.Patterns
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.app.BCSynchronizer
import com.ralmelor.bc.business.onboarding.ChildcareSetupException
import com.ralmelor.bc.business.onboarding.CreateChildcareSetupUseCase
import com.ralmelor.bc.business.onboarding.CreateUserUseCase
import com.ralmelor.bc.business.onboarding.SendFunnelEventUseCase
import com.ralmelor.bc.business.onboarding.UserCreateException
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.dao.childcares.IChildcareDAO
import com.ralmelor.bc.repository.childcares.ChildcareCacheCleaner
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.theme.components.phone.PhoneFieldManager
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.json.JSONException

/**
 * Hilt supplies every constructor argument, and appContext carries the ApplicationContext
 * qualifier, so it is the application context rather than an activity.
 */
@HiltViewModel
class OnboardingFlowViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    private val createUserUseCase: CreateUserUseCase,
    private val createChildcareSetupUseCase: CreateChildcareSetupUseCase,
    private val sendFunnelEventUseCase: SendFunnelEventUseCase,
    private val childcareDAO: IChildcareDAO,
    @ApplicationContext private val appContext: Context
) : IOnboardingFlowViewModel, ViewModel() {

    companion object {
        /**
         * The whole OnboardingFlowState is saved under this single key, and every update method
         * rewrites it after changing state.
         */
        private const val KEY_STATE = "onboarding_flow_state"
    }

    // ── State ──

    override val state = mutableStateOf(
        savedStateHandle.get<OnboardingFlowState>(KEY_STATE) ?: OnboardingFlowState()
    )

    /**
     * The password is never copied into state or savedStateHandle, so it starts empty again after
     * process recreation; isFormValid and submitStep2 read it from here.
     */
    override val password = mutableStateOf("")
    /**
     * Both holders are seeded once from the state restored at construction.
     */
    override val emailField = TextFieldValueHolder(state.value.email)
    override val displayNameField = TextFieldValueHolder(state.value.displayName)
    /**
     * True only while submitStep2's coroutine runs; the finally block resets it.
     */
    override val isSubmitting = mutableStateOf(false)
    override val emailError = mutableStateOf<String?>(null)
    override val networkError = mutableStateOf<String?>(null)

    /**
     * Step 5 loading and error are shared by submitStep5 and onPaywallComplete and exposed only as
     * read-only State.
     */
    private val _step5Loading = mutableStateOf(false)
    override val step5Loading: State<Boolean> = _step5Loading

    private val _step5Error = mutableStateOf<String?>(null)
    override val step5Error: State<String?> = _step5Error

    // ── Step 3 Phone Field ──

    override val phoneFieldManager = PhoneFieldManager().apply {
        // The phone selection lives only in this manager until navigateFromStep3 copies it into
        // state.
        init(null, "US")
    }

    // ── Form validity ──

    override val isFormValid = derivedStateOf {
        val s = state.value
        Patterns.EMAIL_ADDRESS.matcher(s.email).matches() &&
            s.displayName.trim().isNotEmpty() &&
            password.value.isNotEmpty() &&
            s.agreedToTerms
    }

    override val isStep3FormValid = derivedStateOf {
        val s = state.value
        // Family program types pass this check once a business name exists, because
        // updateStep3ProgramType fills in capacity and copies the display name into businessName.
        s.programType != null && s.enrollmentCapacity != null && s.businessName.isNotBlank()
    }

    /**
     * These three flags start true and are never changed by this class.
     */
    override val isStep4FormValid = mutableStateOf(true)
    override val isStep5FormValid = mutableStateOf(true)
    override val isStep5CalendlyFormValid = mutableStateOf(true)

    // ── Step 1 ──

    override fun updateStep1Role(role: UserRole) {
        // Every update follows the same order: copy the state, assign it, then persist it to the
        // handle.
        state.value = state.value.copy(selectedRole = role)
        savedStateHandle[KEY_STATE] = state.value
    }

    // ── Step 2 ──

    override fun updateStep2Email(value: String) {
        state.value = state.value.copy(email = value)
        savedStateHandle[KEY_STATE] = state.value
        // Editing the email clears the error left by a failed submit, both on the field and in
        // emailError.
        emailField.clearErrors()
        emailError.value = null
    }

    override fun updateStep2DisplayName(value: String) {
        state.value = state.value.copy(displayName = value)
        savedStateHandle[KEY_STATE] = state.value
    }

    override fun updatePassword(value: String) {
        password.value = value
    }

    override fun updateAgreedToTerms(value: Boolean) {
        state.value = state.value.copy(agreedToTerms = value)
        savedStateHandle[KEY_STATE] = state.value
    }

    override fun submitStep2(onNavigateToStep3: () -> Unit, onLoginFallback: () -> Unit) {
        // Once an account id is recorded, for example after the user returns to step 2, the
        // account is not created a second time.
        if (state.value.createdUserId != null) {
            onNavigateToStep3()
            return
        }

        isSubmitting.value = true
        emailError.value = null
        networkError.value = null

        // The wizard flag is set before the request, and only the login-fallback path below clears
        // it.
        BCPreferences.setWizardInProgress(true)

        viewModelScope.launch {
            try {
                val user = createUserUseCase(
                    email = state.value.email,
                    displayName = state.value.displayName,
                    password = password.value,
                    agreedToTerms = state.value.agreedToTerms
                )

                // Credentials and the active user are saved before branching, so both the fallback
                // and the normal path see a logged-in user.
                BCPreferences.setUserName(state.value.email, password.value)
                BCUser.setAndSaveActiveUser(user)
                // The "k" entry is optional, and the UUID is stored only when the response
                // contains it.
                if (user.has("k")) BCPreferences.setUuid(user.getString("k"))

                // A loginFallback response leaves the wizard: it clears the flag, syncs and calls
                // onLoginFallback, leaving createdUserId null.
                if (user.has("loginFallback")) {
                    BCPreferences.setWizardInProgress(false)
                    BCSynchronizer.getSynchronizer().synchronizeNow()
                    onLoginFallback()
                } else {
                    // A missing Id becomes 0L, which is still non-null, so the guard at the top of
                    // this method short-circuits any later resubmit.
                    val userId = user.optLong("Id", 0L)
                    state.value = state.value.copy(createdUserId = userId)
                    savedStateHandle[KEY_STATE] = state.value
                    fireEvent("account.created")
                    onNavigateToStep3()
                }
            } catch (e: UserCreateException) {
                // A 409 code, or a message containing "already" in any letter case, gets the
                // existing-account text; any other UserCreateException shows its own message. Both
                // cases mark the email field.
                if (e.code == 409 || e.message?.contains("already", true) == true) {
                    emailField.isError.value = true
                    emailField.supportingText.value = "An account with this email already exists. Try signing in instead."
                    emailError.value = emailField.supportingText.value
                } else {
                    emailField.isError.value = true
                    emailField.supportingText.value = e.message ?: "An error occurred. Please try again."
                    emailError.value = emailField.supportingText.value
                }
            } catch (e: IOException) {
                // Connection and parsing failures go to networkError instead of the email field.
                networkError.value = "Couldn't connect. Check your connection and try again."
            } catch (e: JSONException) {
                networkError.value = "Something went wrong. Please try again."
            } finally {
                // Runs on every path out of the try, so the submit indicator never stays on after
                // a caught error.
                isSubmitting.value = false
            }
        }
    }

    // ── Step 3 ──

    override fun updateStep3ProgramType(value: ProgramType) {
        val newState = state.value.copy(programType = value)
        // Family auto-set defaults
        state.value = if (isFamilyType(value)) {
            // Family types force capacity to RANGE_1_9 and overwrite businessName with the display
            // name, replacing whatever the user typed.
            newState.copy(
                enrollmentCapacity = EnrollmentRange.RANGE_1_9,
                businessName = newState.displayName
            )
        } else {
            // Other types keep the previously chosen capacity and business name.
            newState
        }
        savedStateHandle[KEY_STATE] = state.value
    }

    override fun updateStep3EnrollmentCapacity(value: EnrollmentRange) {
        var newState = state.value.copy(enrollmentCapacity = value)
        // Clear classroom names if dropping below MEDIUM
        if (value.min < 10) {
            newState = newState.copy(classroomNames = emptyList())
        }
        // Clear all names if jumping to LARGE
        if (value.min > 50) {
            newState = newState.copy(
                classroomNames = emptyList(),
                childNames = emptyList()
            )
        }
        state.value = newState
        savedStateHandle[KEY_STATE] = state.value
    }

    override fun updateStep3BusinessName(value: String) {
        state.value = state.value.copy(businessName = value)
        savedStateHandle[KEY_STATE] = state.value
    }

    override fun updateStep3Phone(countryCode: String, number: String) {
        state.value = state.value.copy(phoneCountryCode = countryCode, phoneNumber = number)
        savedStateHandle[KEY_STATE] = state.value
    }

    /**
     * Commits the phone input, then routes by program type and capacity and sends a size event.
     */
    override fun navigateFromStep3(navController: NavController) {
        // Commit phone fields from phoneFieldManager into state
        val dialCountryInfo = phoneFieldManager.countries.items
            .firstOrNull { it.selected.value }?.element
        // The phone is stored only if a country is selected, as "+" plus its prefix together with
        // the raw field text.
        if (dialCountryInfo != null) {
            updateStep3Phone(
                "+${dialCountryInfo.phonePrefix}",
                phoneFieldManager.phoneField.text.value.text
            )
        }

        // Without a capacity this returns early, so no event is sent and no navigation happens.
        val enrollment = state.value.enrollmentCapacity ?: return
        val min = enrollment.min
        val programType = state.value.programType

        // Family types always skip classrooms. Otherwise min 5 goes to child setup, min 10 or min
        // 50 go to classrooms, and min 51 goes to Calendly.
        val nextRoute = when {
            programType != null && isFamilyType(programType) -> OnboardingDestination.Step5ChildSetup.route
            min < 10 -> OnboardingDestination.Step5ChildSetup.route // SMALL
            min <= 50 -> OnboardingDestination.Step4ClassroomCreation.route // MEDIUM
            else -> OnboardingDestination.Step5Calendly.route // LARGE
        }

        // The event depends only on the minimum, so family types report the size matching their
        // capacity, such as small for RANGE_1_9.
        val classroomEvent = when {
            min < 10 -> "business.small.completed"
            min <= 50 -> "business.medium.completed"
            else -> "business.large.completed"
        }
        // The event is fired without waiting before navigating; its coroutine does not delay the
        // navigation.
        fireEvent(classroomEvent)
        navController.navigate(nextRoute)
    }

    // ── Step 4 ──

    override fun addClassroom() {
        // Adds a blank entry that updateClassroomName fills in later.
        state.value = state.value.copy(classroomNames = state.value.classroomNames + "")
        savedStateHandle[KEY_STATE] = state.value
    }

    override fun updateClassroomName(index: Int, value: String) {
        val list = state.value.classroomNames.toMutableList()
        // The index must already exist in the list; an out-of-range index throws.
        list[index] = value
        state.value = state.value.copy(classroomNames = list)
        savedStateHandle[KEY_STATE] = state.value
    }

    override fun navigateFromStep4(navController: NavController) {
        val enrollment = state.value.enrollmentCapacity ?: return
        val enrollmentMin = enrollment.min

        // A minimum up to 50 continues to child setup and anything larger goes to Calendly; step 3
        // only routes minimums from 10 to 50 here.
        val nextRoute = if (enrollmentMin <= 50) {
            OnboardingDestination.Step5ChildSetup.route
        } else {
            OnboardingDestination.Step5Calendly.route
        }

        // Step 4 counts as completed if any name is non-blank; otherwise the skip event is sent.
        val classroomEvent = if (state.value.classroomNames.any { it.isNotBlank() }) {
            "classroom.completed"
        } else {
            "classroom.skiped"
        }
        fireEvent(classroomEvent)
        navController.navigate(nextRoute)
    }

    // ── Step 5 ──

    override fun addChild() {
        state.value = state.value.copy(childNames = state.value.childNames + "")
        savedStateHandle[KEY_STATE] = state.value
    }

    override fun removeChildAt(index: Int) {
        val list = state.value.childNames.toMutableList()
        // The index must be valid, or removeAt throws.
        list.removeAt(index)
        state.value = state.value.copy(childNames = list)
        savedStateHandle[KEY_STATE] = state.value
    }

    override fun updateChildName(index: Int, value: String) {
        val list = state.value.childNames.toMutableList()
        list[index] = value
        state.value = state.value.copy(childNames = list)
        savedStateHandle[KEY_STATE] = state.value
    }

    override fun submitStep5(navController: NavController) {
        // A completed setup is never created twice; the user goes straight to the completion
        // screen.
        if (state.value.setupComplete) {
            navController.navigate(OnboardingDestination.Step6Completion.route)
            return
        }

        _step5Loading.value = true
        _step5Error.value = null

        viewModelScope.launch {
            try {
                // The use case receives the entire wizard state.
                val finalUser = createChildcareSetupUseCase(state.value)

                // Cache cleanup
                ChildcareCacheCleaner.clean(appContext)

                // The returned user replaces the active user, and its "k" UUID is saved when
                // present.
                BCUser.setAndSaveActiveUser(finalUser)
                if (finalUser.has("k")) BCPreferences.setUuid(finalUser.getString("k"))

                // Trigger sync
                BCSynchronizer.getSynchronizer().synchronizeNow()

                // Fire children event
                val capacityMin = state.value.enrollmentCapacity?.min ?: 0
                // The children event fires only for a minimum up to 50, or when no capacity is set
                // (treated as 0), since larger programs do not pass through child setup.
                if (capacityMin <= 50) {
                    val hasChildren = state.value.childNames.any { it.isNotBlank() }
                    fireEvent(if (hasChildren) "children.completed" else "children.skiped")
                }

                // setupComplete is saved before navigating, so returning to this step skips the
                // setup.
                state.value = state.value.copy(setupComplete = true)
                savedStateHandle[KEY_STATE] = state.value
                navController.navigate(OnboardingDestination.Step6Completion.route)
            } catch (e: ChildcareSetupException) {
                // Each error shows the exception's message when one exists, and a fixed text
                // otherwise.
                _step5Error.value = e.message ?: "Something went wrong. Please try again."
            } catch (e: IOException) {
                _step5Error.value = e.message ?: "Couldn't connect. Check your connection and try again."
            } catch (e: JSONException) {
                _step5Error.value = e.message ?: "Something went wrong. Please try again."
            } finally {
                _step5Loading.value = false
            }
        }
    }

    // ── Paywall callback ──

    override fun onPaywallComplete(sub: String, subProduct: String?, onFinish: () -> Unit) {
        // The same setupComplete guard applies here, but it calls onFinish instead of navigating.
        if (state.value.setupComplete) {
            onFinish()
            return
        }

        // The subscription is set on the active user before any network call, so it stays set even
        // if the work below fails.
        BCUser.getActiveUser().setSub(sub)

        _step5Loading.value = true
        _step5Error.value = null

        viewModelScope.launch {
            try {
                // A sub starting with "F2" runs the full setup use case. Any other sub sets the
                // subscription through the DAO, then adds each non-blank child one at a time,
                // saving each returned user as the active user.
                if (sub.startsWith("F2")) {
                    val finalUser = createChildcareSetupUseCase(state.value)
                    ChildcareCacheCleaner.clean(appContext)
                    BCUser.setAndSaveActiveUser(finalUser)
                    if (finalUser.has("k")) BCPreferences.setUuid(finalUser.getString("k"))
                } else {
                    val menuUser = childcareDAO.setSubscription(sub, subProduct)
                    BCUser.setAndSaveActiveUser(menuUser)

                    // Create the non-blank children one by one
                    for (childName in state.value.childNames.filter { it.isNotBlank() }) {
                        val childUser = childcareDAO.addChild(childName)
                        BCUser.setAndSaveActiveUser(childUser)
                    }
                }

                BCSynchronizer.getSynchronizer().synchronizeNow()

                // Fire children event
                val hasChildren = state.value.childNames.any { it.isNotBlank() }
                // Unlike submitStep5, the children event here fires whatever the capacity.
                fireEvent(if (hasChildren) "children.completed" else "children.skiped")

                // Mark setup complete
                state.value = state.value.copy(setupComplete = true)
                savedStateHandle[KEY_STATE] = state.value

                onFinish()
            } catch (e: ChildcareSetupException) {
                _step5Error.value = e.message ?: "Something went wrong. Please try again."
            } catch (e: IOException) {
                // Here connection and parsing errors always show fixed text instead of the
                // exception message.
                _step5Error.value = "Couldn't connect. Check your connection and try again."
            } catch (e: JSONException) {
                _step5Error.value = "Something went wrong. Please try again."
            } finally {
                _step5Loading.value = false
            }
        }
    }

    // ── Funnel events ──

    private val sessionId: String = savedStateHandle["onboarding_session_id"]
        ?: UUID.randomUUID().toString().also { savedStateHandle["onboarding_session_id"] = it }

    /**
     * These flags live in savedStateHandle, so each one-shot event is sent at most once per saved
     * wizard, even after recreation.
     */
    private var onboardingStartedSent: Boolean
        get() = savedStateHandle["onboarding_started_sent"] ?: false
        set(value) { savedStateHandle["onboarding_started_sent"] = value }

    private var calendlyDisplayedSent: Boolean
        get() = savedStateHandle["calendly_displayed_sent"] ?: false
        set(value) { savedStateHandle["calendly_displayed_sent"] = value }

    private var completionDisplayedSent: Boolean
        get() = savedStateHandle["completion_displayed_sent"] ?: false
        set(value) { savedStateHandle["completion_displayed_sent"] = value }

    /**
     * Each event runs in its own coroutine, and runCatching swallows every failure so analytics
     * never interrupts the flow. The session id is created once and kept in the handle, a blank
     * email is sent as null, and userId stays null until the account exists.
     */
    private fun fireEvent(eventName: String) {
        viewModelScope.launch {
            runCatching {
                sendFunnelEventUseCase(
                    sessionId = sessionId,
                    event = eventName,
                    email = state.value.email.ifBlank { null },
                    userId = state.value.createdUserId
                )
            }
        }
    }

    override fun onStep1Shown() {
        // The flag is set before sending, so a failed send is not retried.
        if (onboardingStartedSent) return
        onboardingStartedSent = true
        fireEvent("onboarding.started")
    }

    override fun onCalendlyShown() {
        if (calendlyDisplayedSent) return
        calendlyDisplayedSent = true
        fireEvent("calendly.displayed")
    }

    override fun onStep6Shown() {
        if (completionDisplayedSent) return
        completionDisplayedSent = true
        fireEvent("onboarding.completed")
    }

    override fun onGoToClassroom() {
        // Not deduplicated: every call sends another "home.reached".
        fireEvent("home.reached")
    }
}
