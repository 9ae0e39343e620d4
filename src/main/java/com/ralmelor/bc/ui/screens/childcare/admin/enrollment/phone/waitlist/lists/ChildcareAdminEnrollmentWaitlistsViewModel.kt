/*
 * Backs the admin screen that lists a childcare's enrollment waitlists and lets the user create,
 * edit and delete them. loadAsync fetches the childcare dropdown only once, then replaces the
 * waitlist rows for the current childcareId on every call. Create and update first check the
 * shared name holder, then run their use case in viewModelScope and call load() on success, so the
 * screen refreshes from the server instead of being patched locally. Delete follows the same
 * reload path and maps two server error codes to their own toasts.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.waitlist.lists

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ralmelor.bc.R
import com.ralmelor.bc.business.childcares.GetChildcaresUseCase
import com.ralmelor.bc.business.childcares.enrollment.waitlists.EnrollmentCreateWaitListUseCase
import com.ralmelor.bc.business.childcares.enrollment.waitlists.EnrollmentDeleteWaitListUseCase
import com.ralmelor.bc.business.childcares.enrollment.waitlists.EnrollmentGetWaitListsUseCase
import com.ralmelor.bc.business.childcares.enrollment.waitlists.EnrollmentUpdateWaitListUseCase
import com.ralmelor.bc.business.childcares.signinkiosk.SIKGetSignInKioskUseCase
import com.ralmelor.bc.business.user.GetUserPrivilegesUseCase
import com.ralmelor.bc.business.user.model.Privilege
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.AChildcareAdminLayoutViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.ChildcareAdminMenuScreen
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.data.EnrollmentStatusData
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel
import com.ralmelor.bc.ui.theme.components.IToastHandler
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel

/**
 * The starting childcareId is read from the saved navigation arguments and handed to the base
 * layout view model, so a restored screen reopens on the same childcare.
 */
@HiltViewModel
class ChildcareAdminEnrollmentWaitlistsViewModel @Inject constructor(
    @ApplicationContext applicationContext: Context,
    private val savedStateHandle: SavedStateHandle,
    private val nav: ScreenChildcareAdminEnrollmentWaitlistsNav,
    private val getChildCares: GetChildcaresUseCase,
    userPrivileges: GetUserPrivilegesUseCase,
    private val getWaitlists: EnrollmentGetWaitListsUseCase,
    signInKioskConfiguration: SIKGetSignInKioskUseCase,
    private val doDeleteWaitlist: EnrollmentDeleteWaitListUseCase,
    private val doCreateWaitlist: EnrollmentCreateWaitListUseCase,
    private val doUpdateWaitlist: EnrollmentUpdateWaitListUseCase,
    private val toast: IToastHandler
) : AChildcareAdminLayoutViewModel(
    applicationContext,
    ChildcareAdminMenuScreen.ENROLLMENT_WAITLISTS,
    userPrivileges,
    signInKioskConfiguration,
    childcareId = nav.extractChildCareId(savedStateHandle)
), IChildcareAdminEnrollmentWaitlistsViewModel {

    /**
     * Starts empty; loadAsync uses the empty list as its signal to fetch childcares.
     */
    override val childcares = mutableStateOf(emptyList<Childcare>())
    override val waitlists = mutableStateOf(emptyList<Waitlist>())
    /**
     * The create and update dialogs share these two holders, so the values typed last are what
     * gets sent.
     */
    override val waitlistName = TextFieldValueHolder()
    override val waitlistDescription = TextFieldValueHolder()

    /**
     * Waitlists are fetched on every call, but childcares only while the list is empty. Changing
     * childcare therefore reloads the rows without fetching the dropdown again.
     */
    override suspend fun loadAsync() {
        if (childcares.value.isEmpty()) {
            loadChildCares()
        }
        waitlists.value = getWaitlists(childcareId).map {
            Waitlist(it.id, it.name, it.description, it.childCount)

        }
    }

    override fun selectChildcare(childcare: IChildcareDropdownViewModel.ViewChildcare) {
        // Sets exactly one entry to selected, the one whose id matches; all others become false.
        childcares.value.forEach { it.selected.value = childcare.id == it.id }
        childcareIdFlow.value = childcare.id
        load()
    }

    /**
     * Returns true once validation passes, before the request has finished. A failed request is
     * reported only through manageErrors, not through this return value.
     */
    override fun createWaitlist(): Boolean {
        if (validateEditingWaitlist()) {
            viewModelScope.launch {
                // Create sends a null description when the field is empty; update sends the blank
                // text instead.
                doCreateWaitlist(
                    childcareId,
                    waitlistName.textOrBlank(),
                    waitlistDescription.textOrNull()
                ).onSuccess {
                    load()
                }.manageErrors(context = context)
            }
            return true
        }
        return false
    }

    override fun updateWaitlist(id: Long): Boolean {
        if (validateEditingWaitlist()) {
            viewModelScope.launch {
                doUpdateWaitlist(
                    childcareId,
                    id,
                    waitlistName.textOrBlank(),
                    waitlistDescription.textOrBlank()
                ).onSuccess {
                    load()
                }.manageErrors(context = context)
            }
            return true
        }
        return false
    }

    /**
     * Errors are cleared first, so a name that was fixed no longer shows the old message. Only the
     * name is required; the description is never checked.
     */
    private fun validateEditingWaitlist(): Boolean {
        waitlistName.clearErrors()
        if (waitlistName.isBlank()) {
            waitlistName.supportingText.value =
                context.getString(R.string.enrollment_waitlists_name_is_required)
            waitlistName.isError.value = true
            return false
        }
        return true
    }

    /**
     * Unlike create and update, delete runs no validation and shows a toast when it succeeds.
     */
    override fun deleteWaitlist(waitlistId: Long) {
        viewModelScope.launch {
            doDeleteWaitlist(childcareId, waitlistId)
                .onSuccess {
                    toast.show(context.getString(R.string.enrollment_waitlists_waitlist_deleted))
                    load()
                }.manageErrors(
                    "API_WAITLIST_LAST_CANNOT_DELETE" to {
                        toast.error(
                            context.getString(
                                R.string.enrollment_waitlists_one_waitlist_must_exist_at_least
                            )
                        )
                    },
                    "API_WAITLIST_NOT_EMPTY" to {
                        toast.error(
                            context.getString(
                                R.string.enrollment_waitlists_still_children
                            )
                        )
                    },
                    context = context
                )
        }
    }

    /**
     * A null first emission becomes an empty list. Example: childcares (7, "B") and (3, "A") with
     * childcareId 3 give [A(3, selected), B(7, not selected)], and childcareIdFlow is set to 3. If
     * no id matches, nothing is selected and the flow is left unchanged.
     */
    private suspend fun loadChildCares() {
        childcares.value = (getChildCares(Privilege.ACCESS_ENROLLMENT).first() ?: emptyList())
            .sortedBy { it.name }
            .map {
                Childcare(id = it.id, name = it.name, selected = mutableStateOf(it.id == childcareId))
            }
        childcares.value.find { it.selected.value }?.let {
            childcareIdFlow.value = it.id
        }
    }

    /**
     * Selection is held in a MutableState, so the dropdown can toggle it without rebuilding the
     * list.
     */
    data class Childcare(
        override val id: Long,
        override val name: String,
        override val selected: MutableState<Boolean>
    ) : IChildcareDropdownViewModel.ViewChildcare(id, name, selected)


    /**
     * A plain row snapshot taken from the use-case result; childCount is the number of children
     * the server reports for that list.
     */
    data class Waitlist(
        val id: Long,
        val name: String,
        val description: String,
        val childCount: Int
    )

    data class ChildData(
        val id: String,
        val familyId: Long,
        val order: Int,
        val name: String,
        val status: EnrollmentStatusData,
        val age: String?,
        val startDate: String?
    )
}
