/*
 * Backs the childcare admin screen that lists enrolled children and their families for one
 * childcare. loadAsync fills the childcare dropdown once from the first emission of the childcares
 * use case, then starts a coroutine that fetches the children for childcareId, maps them to Family
 * rows and sorts them by status. Choosing a dropdown entry updates the selected flags, pushes the
 * id into childcareIdFlow and calls load(). markChildArchived edits the loaded rows without
 * fetching again, and the screen observes the childcares and families Compose states.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ralmelor.bc.business.childcares.GetChildcaresUseCase
import com.ralmelor.bc.business.childcares.enrollment.GetEnrollmentChildrenUseCase
import com.ralmelor.bc.business.childcares.signinkiosk.SIKGetSignInKioskUseCase
import com.ralmelor.bc.business.user.GetUserPrivilegesUseCase
import com.ralmelor.bc.business.user.model.Privilege
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.toAge
import com.ralmelor.bc.ui.screens.childcare.admin.AChildcareAdminLayoutViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.ChildcareAdminMenuScreen
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.data.EnrollmentStatusData
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.data.toEnrollmentStatusData
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle
import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel

/**
 * The starting childcareId is read from the navigation arguments held in the saved state handle
 * before the base class is built.
 */
@HiltViewModel
class ChildcareAdminEnrollmentFamiliesListViewModel @Inject constructor(
    @ApplicationContext applicationContext: Context,
    private val savedStateHandle: SavedStateHandle,
    private val nav: ScreenChildcareAdminEnrollmentFamiliesListNav,
    private val getChildCares: GetChildcaresUseCase,
    userPrivileges: GetUserPrivilegesUseCase,
    private val getFamilies: GetEnrollmentChildrenUseCase,
    signInKioskConfiguration: SIKGetSignInKioskUseCase,
) : AChildcareAdminLayoutViewModel(
    applicationContext = applicationContext,
    screen = ChildcareAdminMenuScreen.ENROLLMENT_FAMILIES,
    userPrivileges = userPrivileges,
    signInKioskConfiguration = signInKioskConfiguration,
    childcareId = nav.extractChildCareId(savedStateHandle),
), IChildcareAdminEnrollmentFamiliesListViewModel {

    override val searchField: TextFieldValueHolder = TextFieldValueHolder()
    override val childcares = mutableStateOf(emptyList<Childcare>())
    /**
     * Null means the rows have not arrived yet, which is distinct from an empty list.
     */
    override val families = mutableStateOf<List<Family>?>(null)
    override val scope get() = viewModelScope

    override suspend fun loadAsync() {
        // Childcares are fetched only while the dropdown list is empty, so later reloads fetch
        // only the families.
        if (childcares.value.isEmpty())
            loadChildCares()
        // loadFamilies launches its own coroutine and returns at once, so loadAsync finishes
        // before families is set.
        loadFamilies()
    }

    override fun selectChildcare(childcare: IChildcareDropdownViewModel.ViewChildcare) {
        // Only the entry whose id equals the chosen id is marked selected, and every other flag is
        // cleared in place without replacing the list.
        childcares.value.forEach { it.selected.value = (childcare.id == it.id) }
        // update the childcare id flow
        childcareIdFlow.value = childcare.id
        load()
    }

    override fun markChildArchived(childId: String) {
        // A null list stays null, and a matching row keeps its position because nothing here
        // re-sorts.
        families.value = families.value?.map {
            it.copy(status = when (childId) {
                it.childId -> EnrollmentStatusData.ARCHIVED
                else -> it.status
            })
        }
    }

    private fun loadFamilies() {
        viewModelScope.launch {
            // Rows end up with all other statuses first, then ADMITTED, then ARCHIVED. For
            // example, ARCHIVED, another status and ADMITTED sort to the other status, ADMITTED,
            // ARCHIVED. Rows with the same status, or with two different other statuses, compare
            // as 0, so sortedWith keeps their fetched order.
            families.value = getFamilies(childcareId = childcareId)
                .map {
                    Family(
                            id = it.familyId,
                            childId = it.id,
                            childName = it.name,
                            parents = it.parents,
                            status = it.status.toEnrollmentStatusData(),
                            age = it.birthday?.let{ b -> toAge(b, context) },
                            startDate = it.startDate?.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)),
                    )
                }
                .sortedWith { item1: Family, item2: Family ->
                    when {
                        // sort by status only
                        (item1.status == item2.status) -> 0
                        (item1.status == EnrollmentStatusData.ADMITTED)
                                && (item2.status == EnrollmentStatusData.ARCHIVED) -> -1
                        (item2.status == EnrollmentStatusData.ADMITTED)
                                && (item1.status == EnrollmentStatusData.ARCHIVED) -> 1

                        (item1.status == EnrollmentStatusData.ADMITTED) -> 1
                        (item1.status == EnrollmentStatusData.ARCHIVED) -> 1

                        (item2.status == EnrollmentStatusData.ADMITTED) -> -1
                        (item2.status == EnrollmentStatusData.ARCHIVED) -> -1
                        else -> 0
                    }
                }
        }
    }

    private suspend fun loadChildCares() {
        // Only the first emission is used, a null result becomes an empty list, and sorting by
        // name happens before mapping.
        childcares.value = getChildCares(Privilege.ACCESS_ENROLLMENT)
            .first()
            .orEmpty()
            .sortedBy { it.name }
            .map {
                Childcare(
                    id = it.id,
                    name = it.name,
                    selected = mutableStateOf(it.id == childcareId),
                )
            }

        // this is to reset the childcareIdFlow once we determined the childcare
        childcares.value.firstOrNull { it.selected.value }?.let { childcare ->
            childcareIdFlow.value = childcare.id
        }
    }
    override fun search() {}

    /**
     * selected is kept as a MutableState so a new selection redraws the dropdown without building
     * a new list.
     */
    data class Childcare(
        override val id: Long,
        override val name: String,
        override val selected: MutableState<Boolean>,
    ) : IChildcareDropdownViewModel.ViewChildcare(id, name, selected)
    /**
     * Row shown for one child. age and startDate are already formatted text for display.
     */
    data class Family(
            val id: Long,
            val childId: String,
            val childName: String,
            val parents: List<String>,
            val status: EnrollmentStatusData,
            val age: String?,
            val startDate: String?,
    )
}
