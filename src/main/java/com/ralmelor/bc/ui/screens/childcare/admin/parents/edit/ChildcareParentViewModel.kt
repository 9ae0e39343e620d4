/*
 * Loads one parent of one childcare for the parent edit screen and exposes it as Compose state.
 * Both ids are read from the navigation SavedStateHandle when the view model is constructed.
 * loadParent must be called to fill parent: it runs GetParentUseCase in viewModelScope and maps
 * the domain Parent to ChildcareParentViewParent, turning children into names and the picture
 * string into a Uri. HTTP headers come from the injected BCHttpValues by delegation.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.parents.edit

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralmelor.bc.business.childcares.model.Parent
import com.ralmelor.bc.business.childcares.parents.GetParentUseCase
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.repository.http.BCHttpValues
import com.ralmelor.bc.repository.http.IBCHttpValues
import com.ralmelor.bc.ui.screens.childcare.admin.ScreenChildcareParentEditNav
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Hilt injects all four constructor parameters; the IBCHttpValues members are delegated to
 * bcHttpValues, so the screen gets headers without this class implementing them.
 */
@HiltViewModel
class ChildcareParentViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    @ApplicationContext
    private val context: Context,
    private val bcHttpValues: BCHttpValues,
    private val getParentUseCase: GetParentUseCase
) : ViewModel(), IChildcareParentViewModel, IBCHttpValues by bcHttpValues {
    /**
     * Read once at construction, so a later change in the saved state does not alter these ids.
     */
    override val childcareId = ScreenChildcareParentEditNav.extractchildCareId(savedStateHandle)
    override val parentId = ScreenChildcareParentEditNav.extractParentId(savedStateHandle)

    /**
     * Stays null until loadParent's coroutine finishes, and stays null if the use case returns
     * null, because of the safe call before toView.
     */
    override val parent: MutableState<ChildcareParentViewParent?> = mutableStateOf(null)

    /** Initial data for parent edition
     *
     */
    override fun loadParent() {
        // Each call launches a separate coroutine that is cancelled with the view model; if
        // several overlap, the last one to finish sets parent.
        viewModelScope.launch {
            parent.value = getParentUseCase(childcareId, parentId)
                ?.toView()
        }
    }

    /** Error handling for parent edition; currently does nothing
     *
     */
    private fun manageParentsErrors(
        result: Result<*>,
        unknownError: () -> String
    ): () -> Unit = {}

    /** Map Parent to ChildcareParentViewParent
     *
     * @receiver Parent
     * @return ChildcareParentViewParent
     */
    private fun Parent.toView() =
        ChildcareParentViewParent(
            id,
            name,
            email,
            phone,
            children.map { it.name },
            pinCode,
            pictureUri?.run(Uri::parse)
        )

}
