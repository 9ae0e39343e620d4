package com.ralmelor.bc.ui.screens.roomsmanagement.home

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralmelor.bc.business.user.GetUserPrivilegesUseCase
import com.ralmelor.bc.business.user.model.Privilege
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.ui.HomeActivity
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * State of the kid options menu: which entries the active user may open.
 */
@HiltViewModel
class KidOptionMenuViewModel @Inject constructor(
    private val privileges: GetUserPrivilegesUseCase,
) : ViewModel() {

    val canAddOneTimeCharge: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Same childcare as the one-time charge form: the selected classroom's, or the user's own.
     */
    private val childcareId: Long
        get() = if (HomeActivity.classroomSelectedCCid == 0L && BCUser.getActiveUser()?.childCare != null)
            BCUser.getActiveUser().childCare.ccId
        else
            HomeActivity.classroomSelectedCCid

    /**
     * Reads the privileges again, so a change made elsewhere shows when the menu resumes.
     */
    fun init() {
        viewModelScope.launch {
            val id = childcareId
            canAddOneTimeCharge.value = id > 0 && privileges(id).first().has(Privilege.ADD_ONE_TIME_CHARGE)
        }
    }
}
