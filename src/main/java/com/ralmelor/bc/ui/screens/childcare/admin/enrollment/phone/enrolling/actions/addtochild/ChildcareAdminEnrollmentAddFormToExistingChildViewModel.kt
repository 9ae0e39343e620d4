/*
 * Drives a screen where an admin attaches an enrolling form, under a document name, to one
 * existing child of a childcare. The childcare and form ids come from saved navigation state, and
 * load fills children with that childcare's children, all unselected. The UI toggles each child's
 * selecting state; selectChild commits it to selected and cancelChild reverts it. add checks that
 * a child is selected and the name is not blank, then calls the use case with the first selected
 * child; on success it pops back and shows a toast.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling.actions.addtochild

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ralmelor.bc.R
import com.ralmelor.bc.business.childcares.children.GetChildrenUseCase
import com.ralmelor.bc.business.childcares.enrollment.forms.AddEnrollingFormToExistingChildUseCase
import com.ralmelor.bc.repository.http.IBCHttpValues
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.launchLoading
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.theme.components.IToastHandler
import com.ralmelor.bc.utils.MyContextWrapper

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class ChildcareAdminEnrollmentAddFormToExistingChildViewModel @Inject constructor(
    @ApplicationContext private val applicationContext: Context,
    savedStateHandle: SavedStateHandle,
    nav: ScreenChildcareAdminEnrollmentAddFormToExistingNav,
    private val getChildren: GetChildrenUseCase,
    private val addFormToExistingChild: AddEnrollingFormToExistingChildUseCase,
    private val toast: IToastHandler,
    private val httpValues: IBCHttpValues
) : ViewModel(), IChildcareAdminEnrollmentAddFormToExistingChildViewModel {
    // Wrapped on each access so the current locale settings are applied
    private val context: Context
        get() = MyContextWrapper.wrap(applicationContext)
    /**
     * Both ids are read once at construction, so they stay fixed for the life of this ViewModel.
     */
    private val childcareId = nav.extractChildCareId(savedStateHandle)
    private val formId = nav.extractFormId(savedStateHandle)

    override val loading = mutableStateOf(false)
    /**
     * The list starts empty, not null; add treats a null list the same as having no child
     * selected.
     */
    override val children = mutableStateOf<List<ChildData>?>(emptyList())
    override val childError = mutableStateOf<String?>(null)
    override val document = TextFieldValueHolder()

    override fun load() {
        launchLoading(loading) {
            // Every child is mapped with selected false, so calling load again drops any earlier
            // selection.
            children.value = getChildren(childcareId).map {
                ChildData(it.id, it.name, it.pictureUri, false)
            }
        }
    }

    override fun add(nav: AdminChildcareNavController) {
        // Errors from the previous attempt are cleared first, so only the current problems are
        // shown.
        document.clearErrors()
        childError.value = null

        // Both checks run even when the first one fails, so the user sees every missing field at
        // once.
        var error = false

        children.value?.let {
            if (!it.any { it.selected }) {
                error = true
                childError.value = context.getString(R.string.enrollment_add_form_to_existing_child_error_child_mandatory)
            }
        } ?: run {
            error = true
            childError.value = context.getString(R.string.enrollment_add_form_to_existing_child_error_child_mandatory)
        }

        if (document.isBlank()) {
            error = true
            document.setError(context.getString(R.string.enrollment_add_form_to_existing_child_error_document_name_mandatory))
        }

        if (!error) {
            // The !! holds because a null list already set error above; if several children were
            // committed, only the first selected one is used.
            children.value!!.first { it.selected }.also { child ->
                viewModelScope.launch {
                    addFormToExistingChild(formId, document.textOrBlank(), child.id)
                        .onSuccess {
                            nav.popBackStack()
                            toast.show(context.getString(R.string.enrollment_add_form_to_existing_child_document_added, child.name))
                        }
                        .manageErrors(context = context)
                }
            }
        }
    }

    // Commits the pending selection of each child
    override fun selectChild() = true.also {
        // copy keeps the same selecting and displayed state objects, so only selected changes; for
        // example, selecting true and selected false becomes selected true.
        children.value = children.value?.map {
            it.copy(
                selected = it.selecting.value
            )
        }
    }

    // Resets the pending selection to the committed one
    override fun cancelChild() {
        // A new MutableState is built from selected, so an uncommitted change is dropped; for
        // example, selected false and selecting true becomes selecting false.
        children.value = children.value?.map {
            it.copy(
                selecting = mutableStateOf(it.selected)
            )
        }
    }

    override fun headers() = httpValues.headers()

    /**
     * selecting defaults to a fresh state seeded from selected; displayed is not read in this
     * class.
     */
    data class ChildData(
        val id: Long,
        val name: String,
        val photo: String?,
        val selected: Boolean = false,
        val displayed: MutableState<Boolean> = mutableStateOf(true),
        val selecting: MutableState<Boolean> = mutableStateOf(selected)
    )

}
