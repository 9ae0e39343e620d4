/*
 * Registers the admin destination for editing one teacher of a childcare, identified by two Long
 * ids in the path. goToTeacher fills both ids into the route, the two extractors read them back
 * from saved state, and Display renders the edit view with a Hilt view model.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import com.ralmelor.bc.ui.screens.childcare.admin.teachers.edit.ChildcareTeacherEditViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.teachers.edit.DisplayChildcareTeacherEditView

object ScreenChildcareTeacherEditNav: AdminChildcareNavigation {

    private const val prefix = "childcares"
    private const val infix = "teachers"



    private const val CHILDCAREID = "childcareid"
    private const val TEACHERID = "teacherid"



    /**
     * Order matters, since the childcare id comes before the teacher id both here and in
     * goToTeacher. For example, goToTeacher(3, 15) gives childcares/3/teachers/15.
     */
    override val route: String
        get() = "${prefix}/{${CHILDCAREID}}/${infix}/{${TEACHERID}}"


    override val arguments: List<AdminChildcareNavigation.AdminChildcareNavigationArg<*>> =
        listOf(
            AdminChildcareNavigation.AdminChildcareNavigationArg(CHILDCAREID, NavType.LongType),
            AdminChildcareNavigation.AdminChildcareNavigationArg(TEACHERID, NavType.LongType),
        )


    fun SavedStateHandle.extractchildCareId(): Long = checkNotNull(this[CHILDCAREID])
    /**
     * Each extractor throws IllegalStateException if its key is absent.
     */
    fun SavedStateHandle.extractTeacherId(): Long = checkNotNull(this[TEACHERID])


    fun BCNavController.goToTeacher(childcareId: Long, teacherId: Long): Unit =
        navigate("${prefix}/${childcareId}/${infix}/${teacherId}") {
            launchSingleTop = true
        }



    @Composable
    override fun Display(nav: BCNavController) {

        val viewModel: ChildcareTeacherEditViewModel = hiltViewModel()


        DisplayChildcareTeacherEditView(nav = nav, viewModel = viewModel)

    }
}
