/*
 * Backs the billing families list for a childcare admin. It loads the childcares the user may bill
 * and the parents of the selected childcare whose children are active or not yet started, and
 * filters those parents locally by search text. loadAsync fetches childcares only on its first run
 * and then reloads parents. selectChildcare moves the selection flag, updates childcareIdFlow and
 * calls load(). allParents keeps the unfiltered list, and search() derives parents from it.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.list

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import com.ralmelor.bc.business.childcares.GetChildcaresUseCase
import com.ralmelor.bc.business.childcares.model.ChildStatus
import com.ralmelor.bc.business.childcares.parents.GetParentsUseCase
import com.ralmelor.bc.business.childcares.settings.GetChildcareSettingsUseCase
import com.ralmelor.bc.business.childcares.signinkiosk.SIKGetSignInKioskUseCase
import com.ralmelor.bc.business.user.GetUserPrivilegesUseCase
import com.ralmelor.bc.business.user.model.Privilege
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.format
import com.ralmelor.bc.ui.screens.childcare.admin.AChildcareAdminLayoutViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.ChildcareAdminMenuScreen
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Currency
import javax.inject.Inject
import kotlinx.coroutines.flow.first

@HiltViewModel
class ChildcareAdminBillingFamiliesViewModel @Inject constructor(
    @ApplicationContext applicationContext: Context,
    private val savedStateHandle: SavedStateHandle,
    private val nav: ScreenChildcareAdminBillingFamiliesNav,
    private val getChildcares: GetChildcaresUseCase,
    private val getParents: GetParentsUseCase,
    private val getSettings: GetChildcareSettingsUseCase,
    userPrivileges: GetUserPrivilegesUseCase,
    signInKioskConfiguration: SIKGetSignInKioskUseCase,
) : AChildcareAdminLayoutViewModel(
    applicationContext = applicationContext,
    screen = ChildcareAdminMenuScreen.PARENT_BILLING_FAMILIES,
    userPrivileges = userPrivileges,
    signInKioskConfiguration = signInKioskConfiguration,
    childcareId = nav.extractChildCareId(savedStateHandle),
), IChildcareAdminBillingFamiliesViewModel {

    override val searchField = TextFieldValueHolder()
    /**
     * Each entry owns its own selected state, so the dropdown and selectedChildcare read the
     * selection from the entries themselves rather than from a separate field.
     */
    override val childcares = mutableStateOf(emptyList<Childcare>())
    override val parents = mutableStateOf(emptyList<Parent>())
    /**
     * Throws if no childcare is selected, which happens when the current id matches none of
     * the childcares loaded by loadChildcares().
     */
    override val selectedChildcare: Childcare
        get() = childcares.value.first { it.selected.value }

    /**
     * This is the unfiltered source for search(). Keeping it apart from parents is what lets
     * clearing the search bring back every family without another fetch.
     */
    private val allParents = mutableStateOf(emptyList<Parent>())

    override suspend fun loadAsync() {
        // The childcares are fetched only once. Later loads reuse them, so selection flags set by
        // selectChildcare survive.
        if (childcares.value.isEmpty()) {
            loadChildcares()
        }
        // This runs after childcares exist because each parent's hasAutoPay depends on the
        // selected childcare's onlinePaymentActive.
        loadParents()
    }

    override fun selectChildcare(childcare: IChildcareDropdownViewModel.ViewChildcare) {
        // Every flag is rewritten, so at most the matching entry stays true. If no id matches,
        // none is selected and selectedChildcare throws.
        childcares.value.forEach { it.selected.value = it.id == childcare.id }
        childcareIdFlow.value = childcare.id
        load()
    }

    private suspend fun loadParents() {
        // Parents are sorted by name. nextInvoice formats the latest invoice date, or is null when
        // there are none. hasAutoPay is null unless a selected childcare has online payment
        // active.
        this@ChildcareAdminBillingFamiliesViewModel.parents.value =
            getParents(
                childcareId = childcareId,
                childrenStatus = listOf(ChildStatus.ACTIVE, ChildStatus.NOT_STARTED),
            ).sortedBy { it.name }.map { parent ->
                Parent(
                    id = parent.id,
                    name = parent.name,
                    email = parent.email,
                    children = parent.children.map { it.name },
                    nextInvoice = parent.nextInvoices.sortedByDescending { it.date }.firstOrNull()?.date?.format(),
                    hasAutoPay = (if (childcares.value.firstOrNull { it.selected.value }?.onlinePaymentActive == true) parent.hasAutoPay else null),
                )
            }
        // This copies the fresh list unfiltered, so a search typed before the reload is not
        // reapplied until search() runs again.
        allParents.value = this@ChildcareAdminBillingFamiliesViewModel.parents.value
    }

    private suspend fun loadChildcares() {
        // Only the first emission of the flow is used, and a null result becomes empty. Settings
        // are fetched one childcare at a time, and missing settings make both online-payment flags
        // false.
        childcares.value = getChildcares(
            Privilege.ACCESS_PARENT_BILLING,
        ).first().orEmpty().sortedBy { it.name }.map { childcare ->
            val settings = getSettings(childcare.id)
            Childcare(
                id = childcare.id,
                name = childcare.name,
                selected = mutableStateOf(childcareId == childcare.id),
                currency = childcare.currency,
                onlinePaymentActive = settings?.canUseOnlinePayments ?: false,
                onlinePaymentAvailableForCountry = settings?.onlinePaymentEnrollmentSettings?.activeForCountry ?: false,
            )
        }
        // This keeps childcareIdFlow in step with the entry that matched the current id. If
        // nothing matched, the flow is left unchanged.
        childcares.value.find { it.selected.value }?.let { selectChildcare ->
            childcareIdFlow.value = selectChildcare.id
        }
    }

    override fun search() {
        // A blank field restores the full list.
        if (!searchField.isBlank()) {
            val value = searchField.textOrBlank().lowercase()
            // The match is a case-insensitive substring on email, on any child name or on the
            // parent name. For example, "ann" matches a parent whose child is "Joanna". A null
            // email simply fails its test.
            parents.value = allParents.value.filter { parent ->
                parent.email?.lowercase()?.contains(value) == true
                        || parent.children.any { it.lowercase().contains(value) }
                        || parent.name.lowercase().contains(value)
            }
        } else {
            parents.value = allParents.value
        }
    }

    /**
     * The id, name and selected values are passed through to the dropdown base type, so the
     * dropdown shares the same selected state.
     */
    data class Childcare(
        override val id: Long,
        override val name: String,
        override val selected: MutableState<Boolean>,
        val currency: Currency,
        val onlinePaymentActive: Boolean,
        val onlinePaymentAvailableForCountry: Boolean,
    ) : IChildcareDropdownViewModel.ViewChildcare(id = id, name = name, selected = selected)

    data class Parent(
        val id: Long,
        val name: String,
        val email: String?,
        val children: List<String>,
        val nextInvoice: String?,
        val hasAutoPay: Boolean?,
    )

}
