/*
 * Holds the administrators of one childcare for the list screen. childcareId is read once, at
 * construction, from the saved navigation arguments. loadAdmins fetches through the use case, maps
 * each result to its view form with the application context, sorts it by name and replaces the
 * observable state. HTTP header access is delegated to the injected BCHttpValues.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.admins.list

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralmelor.bc.business.childcares.staff.admins.GetAdminsUseCase
import com.ralmelor.bc.repository.http.BCHttpValues
import com.ralmelor.bc.repository.http.IBCHttpValues
import com.ralmelor.bc.ui.screens.childcare.admin.settings.ViewAdminExisting
import com.ralmelor.bc.ui.screens.childcare.admin.settings.toViewAdmin
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.launch
import javax.inject.Inject

@HiltViewModel
class AdminAdminsListViewModel @Inject constructor(
    @ApplicationContext
    private val context: Context,
    savedStateHandle: SavedStateHandle,
    private val bcHttpValues: BCHttpValues,
    private val getAdmins: GetAdminsUseCase,
    nav: ScreenChildcareAdminsNav
) : ViewModel(), IAdminAdminsListViewModel, IBCHttpValues by bcHttpValues {

    override val childcareId: Long =
        nav.extractChildcareId(savedStateHandle)

    /**
     * Starts empty, so no rows show until the first load completes.
     */
    override val admins: MutableState<List<ViewAdminExisting>> = mutableStateOf(listOf())

    override fun loadAdmins() {
        // Each call launches its own coroutine, and nothing cancels an earlier one, so with
        // overlapping calls the last to finish sets the list.
        viewModelScope.launch { reloadAdmins() }
    }

    private suspend fun reloadAdmins() {
        admins.value = getAdmins(childcareId)
            .map { it.toViewAdmin(context) }
            .sortedBy { it.name }
    }
}
