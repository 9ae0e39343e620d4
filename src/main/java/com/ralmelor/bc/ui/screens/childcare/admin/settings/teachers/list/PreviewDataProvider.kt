/*
 * Feeds the teachers list previews with one stubbed view model whose state is already filled, so
 * nothing is loaded from a server.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.teachers.list

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.ralmelor.bc.ui.screens.childcare.admin.settings.ViewTeacherEdition
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

class PreviewDataProvider : DCThemingPreviewDataProvider<IAdminTeachersListViewModel>() {
    override fun data(): List<IAdminTeachersListViewModel> {
        return listOf(
            object : PreviewAdminTeachersListViewModel() {
                // Each of the four entries fills one more of the optional fields than the one
                // before it, so a single preview shows rows ranging from only a name up to every
                // optional field set; the state is never changed afterwards.
                override val teachers: State<List<ViewTeacherEdition>> = mutableStateOf(
                    listOf(
                        ViewTeacherEdition(1, "Teacher 1", null, null, null, emptyList(), null),
                        ViewTeacherEdition(2, "Teacher 2", "teacher2@teachers.example", null, null, emptyList(), null),
                        ViewTeacherEdition(3, "Teacher 3", "teacher3@teachers.example", "(555) 555 0100", null, emptyList(), null),
                        ViewTeacherEdition(4, "Teacher 4", "teacher4@teachers.example", "(555) 555 0100", "http://localhost:8888/pictures/1234", emptyList(), null)
                    )
                )
            }
        )
    }
}
