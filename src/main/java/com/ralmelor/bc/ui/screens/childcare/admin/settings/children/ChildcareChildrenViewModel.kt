/*
 * Backs the admin screen that lists a childcare's children. It loads the children that match the
 * selected status filter and turns each one into a view row with its room names filled in. A text
 * search then hides or shows rows. Filter selection is held in Compose state on each
 * ViewStatusFilter, and load requests the status of whichever filter is selected. search only
 * flips the displayed flag of rows already loaded, so it acts on the current list. Both navigation
 * actions clear the childcare's children cache before they navigate.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.children

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralmelor.bc.R
import com.ralmelor.bc.business.childcares.children.ClearChildrenCacheUseCase
import com.ralmelor.bc.business.childcares.children.GetChildrenUseCase
import com.ralmelor.bc.business.childcares.model.ChildStatus
import com.ralmelor.bc.business.childcares.rooms.GetOneRoomUseCase
import com.ralmelor.bc.business.children.LoadAndSetKidUseCase
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.repository.http.BCHttpValues
import com.ralmelor.bc.repository.http.IBCHttpValues
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.launchLoading
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.utils.MyContextWrapper
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class ChildcareChildrenViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    @ApplicationContext private val applicationContext: Context,
    private val bcHttpValues: BCHttpValues,
    private val getChildren: GetChildrenUseCase,
    private val getRoom: GetOneRoomUseCase,
    private val loadKid: LoadAndSetKidUseCase,
    private val clearChildrenCacheUseCase: ClearChildrenCacheUseCase,
    nav: ScreenChildcareChildrenNav
) : ViewModel(), IChildcareChildrenViewModel, IBCHttpValues by bcHttpValues {

    /**
     * Read once from saved state at construction; every fetch, room lookup and cache clear uses
     * this id.
     */
    override val childcareId = nav.extractChildcareId(savedStateHandle)
    override val search = TextFieldValueHolder()

    /**
     * Wraps the application context on each call; since filters is built in a property
     * initializer, its labels are resolved once when the view model is created.
     */
    private fun getContext(): Context = MyContextWrapper.wrap(applicationContext)

    /**
     * Starts with only ACTIVE selected. The first entry has a null status, which load passes as
     * null instead of a one-item status list.
     */
    override val filters = listOf(
        ViewStatusFilter(
            status = null,
            label = getContext().getString(R.string.adminchildcare_settings_children_all_children),
            selectedLabel = getContext().getString(R.string.adminchildcare_settings_children_show_all_children)
        ),
        ViewStatusFilter(
            status = ChildStatus.ACTIVE,
            label = getContext().getString(R.string.adminchildcare_settings_children_active_children),
            selectedLabel = getContext().getString(R.string.adminchildcare_settings_children_show_only_active_children),
            selected = mutableStateOf(true)
        ),
        ViewStatusFilter(
            status = ChildStatus.INACTIVE,
            label = getContext().getString(R.string.adminchildcare_settings_children_inactive_children),
            selectedLabel = getContext().getString(R.string.adminchildcare_settings_children_show_only_inactive_children)
        ),
        ViewStatusFilter(
            status = ChildStatus.GRADUATED,
            label = getContext().getString(R.string.adminchildcare_settings_children_graduated_children),
            selectedLabel = getContext().getString(R.string.adminchildcare_settings_children_show_only_graduated_children)
        ),
        ViewStatusFilter(
            status = ChildStatus.REMOVED,
            label = getContext().getString(R.string.adminchildcare_settings_children_withdrawn_children),
            selectedLabel = getContext().getString(R.string.adminchildcare_settings_children_show_only_withdrawn_children)
        ),
        ViewStatusFilter(
            status = ChildStatus.NOT_STARTED,
            label = getContext().getString(R.string.adminchildcare_settings_children_not_started_children),
            selectedLabel = getContext().getString(R.string.adminchildcare_settings_children_show_only_not_started_children)
        ),
    )

    /**
     * selected is Compose state, so changes made by filterOn reach the UI; selectedLabel falls
     * back to label when not given.
     */
    data class ViewStatusFilter(
        val status: ChildStatus?,
        val label: String,
        val selectedLabel: String = label,
        val selected: MutableState<Boolean> = mutableStateOf(false)
    )

    /**
     * Matches ChildStatus value for value, with a string resource for each status label.
     */
    enum class ViewChildStatus(val labelRes: Int) {
        ACTIVE(R.string.adminchildcare_settings_children_active),
        INACTIVE(R.string.adminchildcare_settings_children_inactive),
        GRADUATED(R.string.adminchildcare_settings_children_graduated),
        REMOVED(R.string.adminchildcare_settings_children_withdrawn),
        NOT_STARTED(R.string.adminchildcare_settings_children_not_started)
    }

    data class ViewRoom(val id: Long, val name: String)

    data class ViewChild(
        val id: Long,
        val name: String,
        val status: ViewChildStatus,
        val picture: String?,
        val rooms: List<ViewRoom>,
        val displayed: MutableState<Boolean> = mutableStateOf(true)
    ) {
        /**
         * Built once per row: a child named "Ana Ruiz" in rooms "Toddlers" and "Art" gets "ana
         * ruiz toddlers art".
         */
        val search =
            name.lowercase() + " " + rooms.joinToString(" ") { it.name.lowercase() }
    }

    override val children = mutableStateOf(listOf<ViewChild>())
    /**
     * Starts true so the screen shows loading before the first load finishes.
     */
    override val loading = mutableStateOf(true)

    override fun load() {
        launchLoading(loading) {
            // first throws if no filter is selected; the initial ACTIVE selection and filterOn
            // keep one selected, because filter statuses are distinct.
            val status = filters.first { it.selected.value }.status
            children.value = getChildren(
                childcareId,
                status?.let { listOf(it) }
            ).map {
                ViewChild(
                    id = it.id,
                    name = it.name,
                    status = when (it.status) {
                        ChildStatus.ACTIVE -> ViewChildStatus.ACTIVE
                        ChildStatus.INACTIVE -> ViewChildStatus.INACTIVE
                        ChildStatus.GRADUATED -> ViewChildStatus.GRADUATED
                        ChildStatus.REMOVED -> ViewChildStatus.REMOVED
                        ChildStatus.NOT_STARTED -> ViewChildStatus.NOT_STARTED
                    },
                    picture = it.pictureUri,
                    rooms = it.rooms.mapNotNull { roomId ->
                        getRoom(childcareId, roomId)?.let { room ->
                            ViewRoom(
                                id = roomId,
                                name = room.name
                            )
                        }
                    }
                )
            }
        }
    }

    override fun search() {
        // The child search key is lowercase, so the query is lowercased too
        val search = search.text.value.text.trim().lowercase()
        children.value.forEach {
            // contains("") is true, so an empty or all-space query shows every row. The query "
            // Art " becomes "art", which matches "ana ruiz toddlers art" but also any name
            // containing "art".
            it.displayed.value = it.search.isBlank() || it.search.contains(search)
        }
    }

    override fun gotoKidEdition(nav: AdminChildcareNavController, kid: ViewChild) {
        viewModelScope.launch {
            val activeUser = BCUser.getActiveUser()
            // Loads the kid only when there is no active user or the active user lacks this kid,
            // and finishes before navigating.
            if (activeUser?.getKid(kid.id) == null) {
                loadKid(kid.id)
            }
            // Cleared after the kid load and before navigation, in the same coroutine.
            clearChildrenCacheUseCase(childcareId)
            nav.goToKidEdition(kid.id)
        }
    }

    override fun gotoAddNewKid(nav: AdminChildcareNavController) {
        viewModelScope.launch {
            clearChildrenCacheUseCase(childcareId)
            nav.goToAddNewKid(childcareId)
        }
    }

    override fun filterOn(status: ViewStatusFilter) {
        // Selects every filter whose status equals the chosen one and clears the rest; this runs
        // before the reload so load reads the new choice.
        filters.forEach { it.selected.value = it.status == status.status }
        launchLoading(loading) { load() }
    }
}
