/*
 * Contract between the teachers list screen and its real or preview view models, including HTTP
 * header values.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.teachers.list

import androidx.compose.runtime.State
import com.ralmelor.bc.repository.http.IBCHttpValues
import com.ralmelor.bc.ui.screens.childcare.admin.settings.ViewTeacherEdition

interface IAdminTeachersListViewModel: IBCHttpValues {
    val childcareId: Long

    fun loadTeachers()
    val teachers: State<List<ViewTeacherEdition>>
}
