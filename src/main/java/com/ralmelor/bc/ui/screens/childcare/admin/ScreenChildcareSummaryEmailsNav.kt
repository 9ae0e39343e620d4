/*
 * Registers the admin destination for a childcare's summary email screen, keyed by one Long
 * childcare id in the path. goToSummaryEmails builds the concrete path, and Display shows the
 * screen with a Hilt-provided view model.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import com.ralmelor.bc.ui.screens.childcare.admin.summaryemail.ChildcareSummaryEmailViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.summaryemail.DisplayChildcareSummaryEmail

object ScreenChildcareSummaryEmailsNav: AdminChildcareNavigation {

    private const val prefix = "childcares"
    private const val postfix = "summary-emails"




    private const val CHILDCAREID = "childcareid"



    override val route: String
        get() = "${prefix}/{${CHILDCAREID}}/${postfix}"


    override val arguments: List<AdminChildcareNavigation.AdminChildcareNavigationArg<*>> =
        listOf(
            AdminChildcareNavigation.AdminChildcareNavigationArg(CHILDCAREID, NavType.LongType)
        )


    /**
     * checkNotNull throws IllegalStateException if the key is missing from the handle, rather than
     * falling back to a default id.
     */
    fun SavedStateHandle.extractchildCareId(): Long = checkNotNull(this[CHILDCAREID])


    /**
     * With childcareId 7 the path is childcares/7/summary-emails, which has the same shape as the
     * route template so it can match. launchSingleTop keeps a repeat navigation from stacking a
     * second copy.
     */
    fun BCNavController.goToSummaryEmails(childcareId: Long): Unit =
        navigate("${prefix}/${childcareId}/${postfix}") {
            launchSingleTop = true
        }



    @Composable
    override fun Display(nav: BCNavController) {

        val viewModel: ChildcareSummaryEmailViewModel = hiltViewModel()


        DisplayChildcareSummaryEmail(nav = nav, viewModel = viewModel)

    }
}
