/*
 * Keeps the admin's childcare list as Compose state. It loads the list from a use case when
 * created, sorts it by name and marks one entry as selected. Each entry keeps its selection in its
 * own mutable state, so selectChildcare flips those flags in place and never replaces the list.
 * goToChildren clears an onboarding cache and then opens the kids-management screen with an origin
 * extra.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.childcares.list

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralmelor.bc.business.childcares.GetChildcaresUseCase
import com.ralmelor.bc.business.user.ClearOnboardingChildcareCacheUseCase
import com.ralmelor.bc.ui.login.ManageKids
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareListActivity
import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel.ViewChildcare
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.launch
import javax.inject.Inject

@HiltViewModel
class AdminChildcareListViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val getChildcares: GetChildcaresUseCase,
    private val clearOnboardingChildcareCache: ClearOnboardingChildcareCacheUseCase
) : ViewModel(), IAdminChildcareListViewModel {
    override val showBottomSheet = mutableStateOf(false)

    override val childcares = mutableStateOf(emptyList<ViewChildcare>())

    init {
        loadChildcares()
    }

    /**
     * Each call replaces the whole list, so any selection made through selectChildcare is rebuilt
     * from the remembered id or the first position.
     */
    override fun loadChildcares() {
        viewModelScope.launch {
            childcares.value =
                getChildcares().sortedBy {
                    it.name
                }.mapIndexed { index, childcare ->
                    ViewChildcare(
                        id = childcare.id,
                        name = childcare.name,
                        // Preselect the remembered childcare, or the first one when none is remembered
                        selected = mutableStateOf(
                            AdminChildcareListActivity.selectedChildcare?.let {
                                // If a remembered id is set but matches no loaded childcare, no
                                // entry is selected. With names "B", "A" and nothing remembered,
                                // "A" is selected because sorting runs before indexing.
                                childcare.id == it
                            } ?: (index == 0)
                        )
                    )
                }
        }
    }

    override fun goToChildren(nav: BCNavController) {
        viewModelScope.launch {
            // The clear runs in viewModelScope and is not awaited, and the intent below starts
            // right after this launch.
            clearOnboardingChildcareCache()
        }
        val manageKidsIntent = Intent(context, ManageKids::class.java)
        manageKidsIntent.putExtra("origin", "dc_admin_settings")
        nav.startActivity(manageKidsIntent)
    }

    /**
     * Sets true only on entries whose id matches. Unique ids leave at most one entry selected, and
     * an id missing from the list clears every entry.
     */
    override fun selectChildcare(childcare: ViewChildcare) {
        childcares.value.forEach {
            it.selected.value = (it.id == childcare.id)
        }
    }
}
