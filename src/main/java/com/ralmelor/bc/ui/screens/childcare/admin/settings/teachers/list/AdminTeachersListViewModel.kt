/*
 * Loads one childcare's teachers into observable Compose state for the admin list screen. The
 * childcare id is fixed at construction from the navigation arguments, and loadTeachers fetches on
 * viewModelScope and then replaces the list. IBCHttpValues members such as headers() are forwarded
 * to the injected BCHttpValues.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.teachers.list

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralmelor.bc.business.childcares.staff.teachers.GetTeachersUseCase
import com.ralmelor.bc.repository.http.BCHttpValues
import com.ralmelor.bc.repository.http.IBCHttpValues
import com.ralmelor.bc.ui.screens.childcare.admin.settings.ViewTeacherEdition
import com.ralmelor.bc.ui.screens.childcare.admin.settings.toViewTeacher
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.launch
import javax.inject.Inject

@HiltViewModel
class AdminTeachersListViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,

    private val bcHttpValues: BCHttpValues,
    private val getTeachers: GetTeachersUseCase,
    nav: ScreenChildcareTeachersListNav
) : ViewModel(), IAdminTeachersListViewModel, IBCHttpValues by bcHttpValues {

    /**
     * Read once at construction; it throws if the back stack entry carries no childcareid
     * argument.
     */
    override val childcareId: Long = nav.extractChildcareId(savedStateHandle)

    override val teachers: MutableState<List<ViewTeacherEdition>> = mutableStateOf(emptyList())
    override fun loadTeachers() {
        viewModelScope.launch {
            reloadTeachers()
        }
    }

    private suspend fun reloadTeachers() {
        val teachersFromServer =
            getTeachers(childcareId = childcareId)
        // Each call replaces the whole list instead of merging, and sorting by name after mapping
        // discards the server's order.
        teachers.value = teachersFromServer.map {
            it.toViewTeacher(emptyList())
        }.sortedBy { it.name }
    }
}
