/*
 * Backs the parents list screen for one childcare. It reads the childcare id from saved state,
 * loads parents through use cases and maps them to view rows sorted by name, each with child ages
 * and an invite status. It exposes Compose mutable state that the screen reads. Invite actions run
 * in viewModelScope and then reload the list through the same path as the initial load. Adding a
 * parent takes two steps: showChildrenToAddParent shows a list of children to pick from, then
 * goToAddParent clears the parents cache and starts the add-parent activity for the chosen child.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.parents.list

import android.content.Context
import android.content.Intent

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
import com.ralmelor.bc.ui.login.AddNewParentActivity
import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController
import com.ralmelor.bc.ui.screens.childcare.admin.ScreenChildcareParentsNav

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlinx.coroutines.launch

import org.threeten.bp.LocalDate
import org.threeten.bp.Period

class ChildcareParentsViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    @ApplicationContext private val context: Context,
    private val bcHttpValues: BCHttpValues,

    private val getParents: GetParentsUseCase,
    private val doInviteParent: InviteParentUseCase,
    private val doInviteAllParents: InviteAllParentsUseCase,
    private val loadChildren: GetChildrenUseCase,
    private val clearParentsCache: ClearParentsCacheUseCase,

    ) : ViewModel(), IChildcareParentsViewModel, IBCHttpValues by bcHttpValues {

    /**
     * Fixed at construction from the navigation arguments; every use case call in this class
     * passes this id.
     */
    override val childcareId: Long = ScreenChildcareParentsNav.extractChildcareId(savedStateHandle)

    override val parents = mutableStateOf<List<ChildcareParentsViewParent>>(listOf())
    override val children = mutableStateOf<List<ChildcareParentsViewKid>>(listOf())
    override val showChildren = mutableStateOf(false)
    /**
     * Stays false until a load finishes; it becomes true only when that load returns no parents.
     */
    override val showNoParentMessage = mutableStateOf(false)

    /**
     * Load Parents
     */
    override fun loadParents() {
        viewModelScope.launch {
            reloadParents()
        }
    }
    /**
     * Shared by the load and invite paths; it replaces the whole list and derives the empty flag
     * from the new result.
     */
    private suspend fun reloadParents() {
        val loadedParents = getParents(childcareId)
        parents.value = loadedParents.map(::toView).sortedBy { it.name }
        showNoParentMessage.value = parents.value.isEmpty()
    }

    /**
     * Invitations
     */
    override fun inviteAllParents() {
        viewModelScope.launch {
            doInviteAllParents(childcareId)
            // Runs only after the invite call returns, so the list it fetches is read after the
            // invite.
            reloadParents()
        }
    }
    override fun inviteParent(parentId: Long) {
        viewModelScope.launch {
            doInviteParent(childcareId, parentId)
            reloadParents()
        }
    }

    /**
     * Add parent
     */
    override fun showChildrenToAddParent() {
        // Children are fetched only while the cached list is empty. Later calls reuse that list
        // and reset each row's displayed flag to true, so rows hidden earlier appear again.
        if (children.value.isEmpty()) {
            // load children when first click button
            viewModelScope.launch {
                val loadedChildren = loadChildren(childcareId)
                showChildren.value = true
                children.value = loadedChildren.map {
                    // Age is left empty in the picker list; ages are computed only in toView for
                    // parent rows.
                    ChildcareParentsViewKid(it.id, it.name, age="", pictureUri = it.pictureUri)
                }
            }
        } else {
            children.value.forEach {
                it.displayed.value = true
            }
            showChildren.value = true
        }
    }
    override fun goToAddParent(nav: BCNavController, childId: Long) {
        showChildren.value = false
        // clear the cached parents of this childcare
        clearParentsCache(childcareId)
        nav.startActivity(Intent(context, AddNewParentActivity::class.java).apply {
            // The extras use plain string keys, so the receiving activity must read exactly
            // "kidId" and "ccid".
            putExtra("kidId", childId)
            putExtra("ccid", childcareId)
        })
    }

    /**
     * Convert domain model to view model
     */
    private fun toView(parent: Parent): ChildcareParentsViewParent =
        ChildcareParentsViewParent(
            id = parent.id,
            name = parent.name,
            email = parent.email,
            phone = parent.phone,
            children = parent.children.mapIndexed { _, kid ->
                ChildcareParentsViewKid(
                    id = kid.id,
                    name = kid.name,
                    age = kid.birthdate?.let { birthdate ->
                        val period = Period.between(birthdate, LocalDate.now())
                        // Period counts whole units, so a child born five months ago gets the
                        // months plural with 5, while one born fourteen months ago is 1 year 2
                        // months and shows only "1" through the years plural; a null birthdate
                        // gives an empty string.
                        if (period.years == 0) {
                            context.resources.getQuantityString(
                                R.plurals.adminchildcare_parentslist_kid_age_months,
                                period.months,
                                period.months
                            )
                        } else {
                            context.resources.getQuantityString(
                                R.plurals.adminchildcare_parentslist_kid_age_years,
                                period.years,
                                period.years
                            )
                        }
                    } ?: "",
                )
            },
            inviteStatus = if (parent.userId == null) {
                // A status is set only for parents without a userId; parents with one get null.
                // The invited flag takes priority. Otherwise, INVITE_PENDING or INVITED level maps
                // to INVITED, and any other level maps to NOT_INVITED.
                if (parent.invited) {
                    ChildcareParentsViewParentInviteStatus.INVITED
                } else when (parent.invitationLevel) {
                    InvitationLevel.INVITE_PENDING,
                    InvitationLevel.INVITED -> ChildcareParentsViewParentInviteStatus.INVITED
                    else -> ChildcareParentsViewParentInviteStatus.NOT_INVITED
                }
            } else null
        )
}
