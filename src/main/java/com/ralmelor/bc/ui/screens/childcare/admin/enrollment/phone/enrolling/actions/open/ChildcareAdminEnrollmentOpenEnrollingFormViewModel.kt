/*
 * Loads one enrolling form for display and reacts to its submission. Both ids are read from the
 * navigation arguments at construction, so this view model only works when created for that route.
 * load() fetches the childcare's enrolling forms, converts the one whose id matches using the
 * childcare's enrollment forms, and publishes it through form. It sets loading to true for the
 * duration of that work. onFormSubmitted shows a toast and then pops the back stack after a short
 * delay. HTTP header values are delegated to the injected httpValues.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling.actions.open

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ralmelor.bc.R
import com.ralmelor.bc.business.childcares.enrollment.forms.GetEnrollingFormsUseCase
import com.ralmelor.bc.business.childcares.enrollment.forms.GetEnrollmentFormsUseCase
import com.ralmelor.bc.repository.http.IBCHttpValues
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling.ChildcareAdminEnrollmentEnrollingListViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling.toEnrollingData
import com.ralmelor.bc.ui.theme.components.IToastHandler
import com.ralmelor.bc.utils.MyContextWrapper

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class ChildcareAdminEnrollmentOpenEnrollingFormViewModel @Inject constructor(
        @ApplicationContext private val applicationContext: Context,
        savedStateHandle: SavedStateHandle,
        nav: ChildcareAdminEnrollmentOpenEnrollingFormNav,
        private val getEnrollingForms: GetEnrollingFormsUseCase,
        private val getForms: GetEnrollmentFormsUseCase,
        private val toast: IToastHandler,
        httpValues: IBCHttpValues
) : ViewModel(), IChildcareAdminEnrollmentOpenEnrollingFormViewModel, IBCHttpValues by httpValues {
    /**
     * Holds the pending delayed back navigation, so a repeated submission cancels the earlier one
     * before scheduling its own.
     */
    private var job: Deferred<Unit>? = null
    private val childcareId = nav.extractChildCareId(savedStateHandle)

    override val formId = nav.extractFormId(savedStateHandle)
    override val loading: MutableState<Boolean> = mutableStateOf(false)
    override val form: MutableState<ChildcareAdminEnrollmentEnrollingListViewModel.EnrollingData?> = mutableStateOf(null)

    /**
     * Toast text is read through the context returned by MyContextWrapper.wrap rather than
     * directly from the application context.
     */
    private fun getContext(): Context = MyContextWrapper.wrap(applicationContext)

    override fun load() {
        viewModelScope.launch {
            loading.value = true
            try {
                val enrollingForms = getEnrollingForms(childcareId)
                // When no form has the requested id, the coroutine returns early and form keeps
                // its previous value. The finally block still resets loading.
                val actualForm = enrollingForms.find { it.id == formId } ?: return@launch
                form.value = actualForm.toEnrollingData(getForms(childcareId))
            } finally {
                loading.value = false
            }
        }
    }

    override fun onFormSubmitted(nav: AdminChildcareNavController) {
        toast.show(getContext().getString(R.string.enrollment_view_form_answer_form_submitted))

        viewModelScope.launch {
            job?.cancel()

            job = async {
                // The back navigation happens 500 ms after the toast is shown.
                delay(500)
                nav.popBackStack()
            }
        }
    }
}
