/*
 * Backs the childcare admin screen that lists enrollment forms, contracts and charges for one
 * childcare, with a childcare picker, tabs and deletion. loadAsync fetches the childcare list once
 * and then the forms, which loadForms splits by type into three Compose state lists. The starting
 * childcare comes from the navigation arguments in the saved state. Picking another childcare
 * rewrites the selection flags, pushes the id into childcareIdFlow and calls load.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.forms

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ralmelor.bc.R
import com.ralmelor.bc.business.childcares.GetChildcaresUseCase
import com.ralmelor.bc.business.childcares.enrollment.forms.DeleteFormUseCase
import com.ralmelor.bc.business.childcares.enrollment.forms.GetEnrollmentFormsUseCase
import com.ralmelor.bc.business.childcares.model.EnrollmentFormAdmission
import com.ralmelor.bc.business.childcares.model.EnrollmentFormCharge
import com.ralmelor.bc.business.childcares.model.EnrollmentFormContract
import com.ralmelor.bc.business.childcares.model.EnrollmentFormCustom
import com.ralmelor.bc.business.childcares.signinkiosk.SIKGetSignInKioskUseCase
import com.ralmelor.bc.business.user.GetUserPrivilegesUseCase
import com.ralmelor.bc.business.user.model.Privilege
import com.ralmelor.bc.ui.screens.childcare.admin.AChildcareAdminLayoutViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.ChildcareAdminMenuScreen
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.ChildcareAdminEnrollmentFamiliesListViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel
import com.ralmelor.bc.ui.theme.components.IToastHandler
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

@HiltViewModel
class ChildcareAdminEnrollmentFormListViewModel @Inject constructor(
    @ApplicationContext applicationContext: Context,
    private val savedStateHandle: SavedStateHandle,
    private val nav: ScreenChildcareAdminEnrollmentFormListNav,
    private val getChildCares: GetChildcaresUseCase,
    userPrivileges: GetUserPrivilegesUseCase,

    private val getEnrollmentForms: GetEnrollmentFormsUseCase,
    private val deleteForm: DeleteFormUseCase,
    private val toast: IToastHandler,
    signInKioskConfiguration: SIKGetSignInKioskUseCase,
) : AChildcareAdminLayoutViewModel(
    applicationContext,
    ChildcareAdminMenuScreen.ENROLLMENT_FORMS,
    userPrivileges,
    signInKioskConfiguration,
    childcareId = nav.extractChildCareId(savedStateHandle)
),
    IChildcareAdminEnrollmentFormListViewModel {

    /**
     * Dropdown entries stay empty until loadChildcares runs; at most one entry is marked selected.
     */
    override val childcares: MutableState<List<IChildcareDropdownViewModel.ViewChildcare>> =
        mutableStateOf(emptyList())
    override val tab = mutableStateOf(Tab.FORMS)

    /**
     * The three lists stay null until the first loadForms finishes, so null means not yet loaded
     * while an empty list means nothing of that kind.
     */
    override val forms = mutableStateOf<List<Form>?>(null)
    override val contracts = mutableStateOf<List<Form>?>(null)
    override val charges = mutableStateOf<List<Form>?>(null)


    /**
     * Childcares are fetched only while the list is empty, so later calls refresh just the forms;
     * a fetch that returns no childcares is repeated on the next call.
     */
    override suspend fun loadAsync() {
        if (childcares.value.isEmpty()) {
            loadChildcares()
        }
        loadForms()
    }

    override fun changeTab(tab: Tab) {
        this.tab.value = tab
    }

    /**
     * The lists are reloaded before onSuccess and the toast, so the caller sees refreshed data;
     * nothing happens when manageErrors reports a failure.
     */
    override fun delete(id: Long, onSuccess: () -> Unit) {
        viewModelScope.launch {
            if (deleteForm(childcareId, id).manageErrors(context = context)) {
                loadForms()
                onSuccess()
                toast.show(context.getString(R.string.enrollment_forms_form_deleted))
            }
        }
    }

    private suspend fun loadForms() {
        // One fetch feeds all three tabs, and items of any other type are dropped. For example,
        // two admissions, one custom form and one charge give three forms with admissions first,
        // no contracts and one charge.
        val list = getEnrollmentForms(childcareId)
        forms.value =
            list
                .filterIsInstance<EnrollmentFormAdmission>()
                .map {
                    Form(
                        id = it.id,
                        name = it.name,
                        detail = context.getString(R.string.enrollment_forms_admission_form),
                        sendable = true
                    )
                } +
                list.filterIsInstance<EnrollmentFormCustom>()
                    .map {
                        Form(
                            id = it.id,
                            name = it.name,
                            detail = context.getString(R.string.enrollment_forms_custom_form),
                            sendable = true
                        )
                    }
        // Contracts carry no detail line and, like forms, are sendable; charges below are not.
        contracts.value =
            list
                .filterIsInstance<EnrollmentFormContract>()
                .map {
                    Form(
                        id = it.id,
                        name = it.name,
                        sendable = true
                    )
                }
        charges.value =
            list
                .filterIsInstance<EnrollmentFormCharge>()
                .map {
                    Form(
                        id = it.id,
                        name = it.name,
                        sendable = false
                    )
                }
    }

    private suspend fun loadChildcares() {
        // Takes only the first emission of the flow, treats null as empty and sorts by name before
        // mapping.
        childcares.value = getChildCares(Privilege.ACCESS_ENROLLMENT).first().orEmpty()
            .sortedBy { it.name }
            .map { dto ->
                ChildcareAdminEnrollmentFamiliesListViewModel.Childcare(
                    id = dto.id,
                    name = dto.name,
                    selected = mutableStateOf(dto.id == childcareId)
                )
            }
        // Pushes the preselected id into childcareIdFlow only when the navigation id matched an
        // entry; otherwise the flow keeps its value.
        childcares.value.firstOrNull { it.selected.value }?.let {
            childcareIdFlow.value = it.id
        }
    }

    /**
     * Marks only the matching entry selected, or none if the id is absent, before switching the id
     * and reloading.
     */
    override fun selectChildcare(childcare: IChildcareDropdownViewModel.ViewChildcare) {
        childcares.value.forEach { childcareDropdownViewModel ->
            childcareDropdownViewModel.selected.value = childcare.id == childcareDropdownViewModel.id
        }
        childcareIdFlow.value = childcare.id
        load()
    }

    /**
     * UI row model; detail names the form kind and is set only for the Forms tab.
     */
    data class Form(
        val id: Long,
        val name: String,
        val detail: String? = null,
        val sendable: Boolean
    )

    enum class Tab {
        FORMS,
        CONTRACTS,
        CHARGES
    }
}

/**
 * Uses the medium localized date style of the default locale.
 */
private fun LocalDate.formattedLocalDate(): String = format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))
/**
 * Returns null for a null date instead of formatting.
 */
private fun LocalDate?.formattedNullableLocalDate(): String? = if (this != null) formattedLocalDate() else null
