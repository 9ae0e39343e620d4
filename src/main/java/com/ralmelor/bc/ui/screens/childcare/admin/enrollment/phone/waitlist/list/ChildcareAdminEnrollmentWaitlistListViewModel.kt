/*
 * Backs a screen that shows one childcare waitlist and lets an admin reorder or remove children in
 * it. load fetches the waitlist and maps it into ChildData rows, whose order field records each
 * child's loaded position. moveChild and markChildArchived only edit the in-memory list. save
 * compares current positions with those recorded orders, sends one move for the most displaced
 * child, and on success replaces the list with the returned waitlist.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.waitlist.list

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralmelor.bc.business.childcares.enrollment.MoveChildInEnrollmentWaitlistUseCase
import com.ralmelor.bc.business.childcares.enrollment.waitlists.EnrollmentGetWaitListUseCase
import com.ralmelor.bc.business.childcares.model.EnrollmentChild
import com.ralmelor.bc.dao.Success
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.toAge
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.data.EnrollmentStatusData
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.data.toEnrollmentStatusData
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel
import com.ralmelor.bc.utils.MyContextWrapper
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.launch
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle
import javax.inject.Inject
import kotlin.math.absoluteValue
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class ChildcareAdminEnrollmentWaitlistListViewModel @Inject constructor(
    @ApplicationContext private val applicationContext: Context,
    savedStateHandle: SavedStateHandle,
    nav: ScreenChildcareAdminEnrollmentWaitlistListNav,
    private val getWaitlist: EnrollmentGetWaitListUseCase,
    private val move: MoveChildInEnrollmentWaitlistUseCase,
) : ViewModel(), IChildcareAdminEnrollmentWaitlistListViewModel {
    override val searchField = TextFieldValueHolder()
    /**
     * Null until the first fetch completes; every edit assigns a new list instead of mutating the
     * current one.
     */
    override val children = mutableStateOf<List<ChildData>?>(null)
    override val scope = viewModelScope
    override val childcareId = nav.extractChildCareId(savedStateHandle)
    val waitlistId = nav.extractWaitlistId(savedStateHandle)

    /**
     * Rebuilt through MyContextWrapper on every read; used for error handling and age text.
     */
    val context: Context
        get() = MyContextWrapper.wrap(applicationContext)

    override fun load() {
        viewModelScope.launch {
            loadWaitlist()
        }
    }

    /**
     * Works on a copy and leaves order values untouched, so they still hold the loaded positions
     * that save compares against. For [A0, B1, C2], moveChild(0, 2) gives [B1, C2, A0].
     */
    override fun moveChild(from: Int, to: Int) {
        children.value = children.value?.toMutableList()?.also { move ->
            val removed = move.removeAt(from)
            move.add(to, removed)
        }
    }

    override fun save() {
        children.value?.let { list ->
            // Only the child displaced the furthest from its original position is sent
            list.mapIndexedNotNull { index, child ->
                val diff = (child.order - index).absoluteValue
                // With [B1, C2, A0], B and C are off by 1 and A by 2, so only A is sent, as a move
                // from 0 to 2. On a tie maxByOrNull keeps the first match, and an unchanged list
                // sends nothing.
                if (diff > 0) {
                    Triple(child, diff, index)
                } else {
                    null
                }
            }
                .maxByOrNull { it.second }
                ?.let { (child, _, newPosition) ->
                    viewModelScope.launch {
                        val result = move(childcareId, waitlistId, child.order, newPosition)
                        // Only when manageErrors returns true is the result cast to Success and
                        // the list replaced, which resets every order to its new index.
                        if (result.manageErrors(context = context)) {
                            @Suppress("UNCHECKED_CAST")
                            children.value = toData((result as Success<List<EnrollmentChild>>).result)
                        }
                    }
                }
        }
    }

    /**
     * Removes the row locally without a server call; the remaining order values keep their loaded
     * positions.
     */
    override fun markChildArchived(childId: String) {
        children.value = children.value?.filter { it.id != childId }
    }

    private fun loadWaitlist() {
        viewModelScope.launch {
            val waitlist = getWaitlist(childcareId, waitlistId)
            children.value = toData(waitlist)
        }
    }

    /**
     * order is the index in the given list, so after each load or save it matches the displayed
     * position. A null birthday or startDate gives null text.
     */
    private fun toData(waitlist: List<EnrollmentChild>) = waitlist.mapIndexed { index, child ->
        ChildData(
            id = child.id,
            familyId = child.familyId,
            order = index,
            name = child.name,
            status = child.status.toEnrollmentStatusData(),
            age = child.birthday?.toAge(context),
            startDate = child.startDate?.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))
        )
    }

    data class ChildData(
        val id: String,
        val familyId: Long,
        val order: Int,
        val name: String,
        val status: EnrollmentStatusData,
        val age: String?,
        val startDate: String?,
    )

    data class Childcare(
        override val id: Long,
        override val name: String,
        override val selected: MutableState<Boolean>,
    ) : IChildcareDropdownViewModel.ViewChildcare(id, name, selected)
}
