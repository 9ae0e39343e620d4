/*
 * Backs the admin screen that lists a childcare's parents and exposes the results as Compose
 * state. It loads parents through a use case, maps each one to a view object with its kids' ages
 * and invite status, and sorts them by name. Both invite actions run under launchLoading with a
 * loading flag and then reload the list. Adding a parent first opens a bottom sheet of children,
 * which are loaded once and then reused. The UI must assign showChildren before
 * showChildrenToAddParent or goToAddParent runs.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.parents.list

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralmelor.bc.R
import com.ralmelor.bc.business.childcares.children.GetChildrenUseCase
import com.ralmelor.bc.business.childcares.model.InvitationLevel
import com.ralmelor.bc.business.childcares.model.Parent
import com.ralmelor.bc.business.childcares.parents.ClearParentsCacheUseCase
import com.ralmelor.bc.business.childcares.parents.GetParentsUseCase
import com.ralmelor.bc.business.childcares.parents.InviteAllParentsUseCase
import com.ralmelor.bc.business.childcares.parents.InviteParentUseCase
import com.ralmelor.bc.repository.http.BCHttpValues
import com.ralmelor.bc.repository.http.IBCHttpValues
import com.ralmelor.bc.ui.launchLoading
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.theme.components.BottomSheetState
import com.ralmelor.bc.utils.MyContextWrapper
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.threeten.bp.LocalDate
import org.threeten.bp.Period
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class ChildcareParentsViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    @ApplicationContext private val applicationContext: Context,
    private val bcHttpValues: BCHttpValues,
    private val getParents: GetParentsUseCase,
    private val doInviteParent: InviteParentUseCase,
    private val doInviteAllParents: InviteAllParentsUseCase,
    private val loadChildren: GetChildrenUseCase,
    private val clearParentsCache: ClearParentsCacheUseCase,
    nav: ScreenChildcareParentsNav,
) : ViewModel(), IChildcareParentsViewModel, IBCHttpValues by bcHttpValues {

    /**
     * Read once from saved state at construction, so it stays fixed for the ViewModel's lifetime.
     */
    override val childcareId: Long = nav.extractChildcareId(savedStateHandle)

    override val parents: MutableState<List<ChildcareParentsViewParent>> =
        mutableStateOf(listOf())

    override val children: MutableState<List<ChildcareParentsViewKid>> = mutableStateOf(listOf())

    /**
     * Lateinit, so calling any method that opens or closes the sheet before the UI assigns this
     * throws.
     */
    override lateinit var showChildren: (BottomSheetState) -> Unit

    override val showNoParentMessage = mutableStateOf(false)

    override val invitingAllParents = mutableStateOf(false)

    /**
     * wrap is called on every read instead of being cached.
     */
    private val context: Context
        get() = MyContextWrapper.wrap(applicationContext)

    override fun loadParents() {
        viewModelScope.launch {
            reloadParents()
        }
    }

    private suspend fun reloadParents() {
        // Mapping happens before sorting, so the sort key is the view name, not the domain object.
        parents.value = getParents(childcareId).map(::toView).sortedBy { it.name }
        // Derived from the freshly assigned list, so the message appears only after a load that
        // returns zero parents.
        showNoParentMessage.value = parents.value.isEmpty()
    }

    override fun inviteAllParents() {
        launchLoading(this, invitingAllParents) {
            doInviteAllParents(childcareId)
            // Reloading after the invite refreshes the status of every parent in one pass.
            reloadParents()
        }
    }

    override fun inviteParent(parentId: Long) {
        val parent = parents.value.find { it.id == parentId }
        // If the id is not in the list, a throwaway flag is used, so the call still runs but no
        // row shows loading.
        launchLoading(this, parent?.invitingParent ?: mutableStateOf(false)) {
            doInviteParent(childcareId, parentId)
            reloadParents()
        }
    }

    override fun showChildrenToAddParent() {
        // Children are fetched only while the cached list is empty, and the cache then lasts for
        // the ViewModel's lifetime.
        if (children.value.isEmpty()) {
            viewModelScope.launch {
                val result = loadChildren(childcareId).map { child ->
                    ChildcareParentsViewKid(child.id, child.name, "", pictureUri = child.pictureUri)
                }
                // The sheet opens before the list is assigned, so it fills in once the state
                // updates.
                showChildren(BottomSheetState.OPEN)
                children.value = result
            }
        } else {
            // Every cached child is marked displayed again before the sheet reopens.
            children.value.forEach {
                it.displayed.value = true
            }
            showChildren(BottomSheetState.OPEN)
        }
    }

    override fun goToAddParent(
        nav: AdminChildcareNavController,
        childId: Long,
    ) {
        viewModelScope.launch {
            // The cache is cleared before the sheet closes and navigation starts.
            clearParentsCache(childcareId)
            showChildren(BottomSheetState.CLOSE)
            nav.goToAddParent(context, childcareId, childId)
        }
    }

    private fun toView(parent: Parent): ChildcareParentsViewParent {
        val kidViews = parent.children.map { kid ->
            val kidAge = kid.birthdate?.let {
                // A birthdate of 10 Jan 2023 checked on 5 Mar 2024 gives 1 year and 1 month, so
                // the years plural is used. Under one year the months plural is used, and a child
                // younger than one month shows 0 months.
                val p = Period.between(it, LocalDate.now())
                if (p.years == 0) {
                    context.resources.getQuantityString(
                        R.plurals.adminchildcare_parentslist_kid_age_months,
                        p.months,
                        p.months
                    )
                } else {
                    context.resources.getQuantityString(
                        R.plurals.adminchildcare_parentslist_kid_age_years,
                        p.years,
                        p.years
                    )
                }
            }.orEmpty()
            ChildcareParentsViewKid(kid.id, kid.name, kidAge)
        }
        // A status is computed only for parents with no linked user. Either the invited flag or a
        // pending or invited level yields INVITED, and anything else yields NOT_INVITED.
        val status = if (parent.userId == null) {
            if (parent.invited) {
                ChildcareParentsViewParentInviteStatus.INVITED
            } else {
                when (parent.invitationLevel) {
                    InvitationLevel.INVITE_PENDING -> ChildcareParentsViewParentInviteStatus.INVITED
                    InvitationLevel.INVITED -> ChildcareParentsViewParentInviteStatus.INVITED
                    else -> ChildcareParentsViewParentInviteStatus.NOT_INVITED
                }
            }
        } else {
            // Null marks a parent who already has a user account.
            null
        }
        return ChildcareParentsViewParent(
            parent.id,
            parent.name,
            parent.email,
            parent.phone,
            kidViews,
            status
        )
    }
}
