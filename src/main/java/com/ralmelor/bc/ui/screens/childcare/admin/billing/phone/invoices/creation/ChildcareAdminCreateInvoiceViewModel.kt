/*
 * Backs the screen that creates a new one-time-charge invoice or edits an existing draft. Charge,
 * child and schedule editing are handed to injected helpers, and the view model implements their
 * interfaces by delegation, so their shared state (charges, children, schedule and the error
 * fields) is read here directly. load must run first: it reads the childcare currency, then either
 * starts empty editors when the invoice id is the -20 sentinel or fills them from the stored
 * invoice. Both save entry points pick create or update by that same sentinel and run validate
 * over the shared state. They then turn that state into ChargeCommon items and a schedule object,
 * call the matching use case, and pop back on success.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.creation

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralmelor.bc.R
import com.ralmelor.bc.business.childcares.GetChildcareUseCase
import com.ralmelor.bc.business.childcares.billing.charges.AddOneTimeChargeUseCase
import com.ralmelor.bc.business.childcares.billing.invoices.GetDraftInvoiceUseCase
import com.ralmelor.bc.business.childcares.billing.invoices.UpdateProductUseCase
import com.ralmelor.bc.business.childcares.children.GetChildUseCase
import com.ralmelor.bc.business.childcares.children.GetChildrenUseCase
import com.ralmelor.bc.business.childcares.model.ChargeCommon
import com.ralmelor.bc.business.childcares.model.ChargeType
import com.ralmelor.bc.business.childcares.model.ImmediateOneTimeChargeSchedule
import com.ralmelor.bc.business.childcares.model.InvoiceCreationStatus
import com.ralmelor.bc.business.childcares.model.NextInvoiceOneTimeChargeSchedule
import com.ralmelor.bc.repository.http.BCHttpValues
import com.ralmelor.bc.repository.http.IBCHttpValues
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.launchLoading
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.creation.schedule.EditScheduleActions
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.creation.schedule.IEditScheduleActions
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.IEditableNameData
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.charges.EditChargeVMActions
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.charges.IEditChargeActions
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.children.ChildcareAdminBillingChildSelection
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.children.EditChildrenVMActions
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.children.IEditChildrenVMActions
import com.ralmelor.bc.utils.MyContextWrapper
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Currency
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class ChildcareAdminCreateInvoiceViewModel @Inject constructor(
        savedStateHandle: SavedStateHandle,
        @ApplicationContext private val applicationContext: Context,
        private val getChildcare: GetChildcareUseCase,
        private val getInvoice: GetDraftInvoiceUseCase,
        private val getKids: GetChildrenUseCase,
        private val getKid: GetChildUseCase,
        private val createInvoice: AddOneTimeChargeUseCase,
        private val updateProduct: UpdateProductUseCase,
        nav: ScreenChildcareAdminCreateInvoiceNav,
        private val bcHttpValues: BCHttpValues,
        private val editChargeVM: EditChargeVMActions,
        private val editChildren: EditChildrenVMActions,
        private val editSchedule: EditScheduleActions,
) : ViewModel(),
    IChildcareAdminCreateInvoiceViewModel,
    IEditChargeActions by editChargeVM,
    IEditChildrenVMActions by editChildren,
    IBCHttpValues by bcHttpValues,
    IEditScheduleActions by editSchedule {

    /**
     * MyContextWrapper.wrap is called again on every read, because this is a getter, not a stored
     * value; error strings and manageErrors both go through it.
     */
    private val context get() = MyContextWrapper.wrap(applicationContext)
    /**
     * Assigned only inside load from the fetched childcare, before any charge editor is
     * initialised or any stored charge is mapped.
     */
    override lateinit var currency: Currency
    override val isAttendanceManaged: Boolean = false

    /**
     * Null until load assigns it. A new invoice gets id -20 and an empty name holder; a stored
     * draft gets its own id and name.
     */
    override val invoice = mutableStateOf<InvoiceData?>(null)

    /**
     * Both ids come from the navigation arguments in the saved state; an invoiceId of -20 selects
     * creation instead of editing everywhere below.
     */
    private val childcareId = nav.extractChildCareId(savedStateHandle)
    private val invoiceId = nav.extractInvoiceId(savedStateHandle)

    /**
     * Becomes true only when the loaded invoice's state is exactly "ACTIVE"; new invoices and
     * every other state leave it false.
     */
    override val activeOTCEdition = mutableStateOf(false)

    data class InvoiceData(
        val id: Long,
        override val name: TextFieldValueHolder,
    ) : IEditableNameData {
        fun clearErrors() {
            name.clearErrors()
        }
    }

    /**
     * Runs everything in one coroutine, so the currency is set before either branch reads it.
     */
    override fun load() {
        viewModelScope.launch {
            getChildcare(childcareId)?.let {
                currency = it.currency
            }
            // -20 is the id of an invoice that is being created
            if (invoiceId == -20L) {
                editChargeVM.init(childcareId, currency)
                // Keeps only children with at least one parent whose financiallyResponsible is
                // true; a null flag counts as not responsible. No child is preselected for a new
                // invoice.
                getKids(childcareId).filter { child -> child.parents.any { it.financiallyResponsible == true } }.also { children ->
                    editChildren.init(
                        children,
                        listOf(),
                    )
                }
                invoice.value = InvoiceData(-20L, TextFieldValueHolder())
            } else {
                // When no draft is returned, the rest of the block is skipped, so no editor init
                // call is made and invoice stays null.
                getInvoice(childcareId, invoiceId)?.also { invoice ->
                    this@ChildcareAdminCreateInvoiceViewModel.invoice.value = InvoiceData(
                        invoice.id,
                        TextFieldValueHolder(invoice.name),
                    )
                    // Stored charge ids are kept here for editing, but both save paths send fresh
                    // random ids instead.
                    val chargeDatas =
                            invoice.charges.map {
                                EditChargeVMActions.ChildcareBillingEditCommonChargeData(it.id,
                                                                                         it.name,
                                                                                         it.description,
                                                                                         it.note,
                                                                                         it.quantity,
                                                                                         it.amount,
                                                                                         currency,
                                                                                         it.childName)
                            }

                    editChargeVM.init(childcareId, currency, chargesOfInvoice = chargeDatas)

                    // Preselects the invoice's children by fetching each kid id one at a time; ids
                    // that getKid cannot resolve are dropped. The last flag is true for any state
                    // other than "ACTIVE".
                    getKids(childcareId).filter { child -> child.parents.any { it.financiallyResponsible == true } }.also { children ->
                        editChildren.init(children, invoice.kidIds.mapNotNull {  id -> getKid(childcareId, id) }, invoice.state != "ACTIVE")
                    }

                    // Must follow editChildren.init, because the selected ids are read from
                    // children.value. The when has only these two branches: an immediate schedule
                    // passes the negation of notifyParents, and a next-invoice schedule passes
                    // null.
                    editSchedule.init(
                        childcareId,
                        children.value.filter { it.selected.value }.map { it.id },
                        invoice.schedule is NextInvoiceOneTimeChargeSchedule,
                        invoice.schedule is ImmediateOneTimeChargeSchedule,
                        (invoice.schedule as? ImmediateOneTimeChargeSchedule)?.paymentDue,
                        when (invoice.schedule) {
                            is ImmediateOneTimeChargeSchedule -> !(invoice.schedule as ImmediateOneTimeChargeSchedule).notifyParents
                            is NextInvoiceOneTimeChargeSchedule -> null
                        },
                        invoice.state != "ACTIVE"
                    )

                    activeOTCEdition.value = invoice.state == "ACTIVE"
                }
            }
        }
    }

    /**
     * Returns the delegate's verdict at once. On success, the schedule is re-initialised with the
     * newly selected ids in a launched coroutine, which can finish after this method has returned.
     */
    override fun validateChildren(children: List<ChildcareAdminBillingChildSelection>): Boolean {
        val validate = editChildren.validateChildren(children)
        if (validate) {
            viewModelScope.launch {
                editSchedule.init(childcareId, children.filter { it.selected.value }.map { it.id })
            }
        }
        return validate
    }

    /**
     * A -20 id creates, any other id updates; drafts use the savingDraft flag as the loader.
     */
    override fun saveAsDraft(nav: AdminChildcareNavController) {
        if (invoiceId == -20L) {
            createInvoice(nav, InvoiceCreationStatus.DRAFT, savingDraft)
        } else {
            updateInvoice(nav, InvoiceCreationStatus.DRAFT, savingDraft)
        }
    }

    /**
     * Same choice as saveAsDraft, but with ACTIVE status and the saving flag as the loader.
     */
    override fun saveAndActivate(nav: AdminChildcareNavController) {
        if (invoiceId == -20L) {
            createInvoice(nav, InvoiceCreationStatus.ACTIVE, saving)
        } else {
            updateInvoice(nav, InvoiceCreationStatus.ACTIVE, saving)
        }
    }

    /**
     * Separate flags let the screen tell which of the two save actions is in progress.
     */
    override val saving = mutableStateOf(false)
    override val savingDraft = mutableStateOf(false)

    /**
     * Nothing is launched when validate fails; the error fields it set are left for the screen to
     * show.
     */
    private fun updateInvoice(nav: AdminChildcareNavController, status: InvoiceCreationStatus, loader: MutableState<Boolean>) {
        if (validate()) {
            launchLoading(loader) {
                val name = invoice.value!!.name.textOrBlank()
                // The non-null assertion relies on validate having rejected a null schedule.
                // Missing values take defaults, so immediately = true with null paymentDue and
                // sendInvoice becomes ImmediateOneTimeChargeSchedule(0, true).
                val schedule = schedule.value!!.let {
                    when (it.immediately) {
                        true -> {
                            ImmediateOneTimeChargeSchedule(
                                it.paymentDue ?: 0,
                                it.sendInvoice ?: true,
                            )
                        }
                        false -> {
                            NextInvoiceOneTimeChargeSchedule
                        }
                    }
                }
                val kidIds = children.value.filter { it.selected.value }.map { it.id }

                // Only ChildcareBillingEditCommonChargeData entries are sent, and entries of other
                // types are dropped. A null description becomes "" and a null amount becomes 0f,
                // and every item is typed CHARGE.
                val charges = charges.value
                    .filterIsInstance<EditChargeVMActions.ChildcareBillingEditCommonChargeData>()
                    .map {
                        ChargeCommon(
                            UUID.randomUUID().toString(),
                            it.name,
                            it.description ?: "",
                            note = it.note,
                            quantity = it.quantity,
                            amount = it.amount ?: 0f,
                            type = ChargeType.CHARGE,
                        )
                    }


                // manageErrors yields a Boolean, and only a true result navigates back; otherwise
                // the screen stays open.
                updateProduct(status, childcareId, invoiceId, kidIds, name, schedule, charges).manageErrors(context = context).let {
                    if (it) {
                        nav.popBackStack()
                    }
                }
            }
        }
    }

    /**
     * Mirrors updateInvoice, but sends the selected children's names instead of an invoice name.
     */
    private fun createInvoice(nav: AdminChildcareNavController, status: InvoiceCreationStatus, loader: MutableState<Boolean>) {
        if (validate()) {
            launchLoading(loader) {
                // Only drafts get a name. Two selected children named A and B give "A, B", while
                // an ACTIVE creation sends "".
                val childrenNames =
                        if (status == InvoiceCreationStatus.DRAFT) children.value.filter { it.selected.value }
                            .joinToString(", ") { it.name } else ""

                val schedule = schedule.value!!.let {
                    when (it.immediately) {
                        true -> {
                            ImmediateOneTimeChargeSchedule(
                                it.paymentDue ?: 0,
                                it.sendInvoice ?: true,
                            )
                        }
                        false -> {
                            NextInvoiceOneTimeChargeSchedule
                        }
                    }
                }

                val kidIds = children.value.filter { it.selected.value }.map { it.id }

                val charges = charges.value
                    .filterIsInstance<EditChargeVMActions.ChildcareBillingEditCommonChargeData>()
                    .map {
                        ChargeCommon(
                            UUID.randomUUID().toString(),
                            it.name,
                            it.description ?: "",
                            note = it.note,
                            quantity = it.quantity,
                            amount = it.amount ?: 0f,
                            type = ChargeType.CHARGE,
                        )
                    }

                // These six arguments match the injected AddOneTimeChargeUseCase, not this
                // three-parameter private method, so the call goes to the use case rather than
                // recursing.
                createInvoice(
                    childcareId,
                    kidIds,
                    childrenNames,
                    schedule,
                    charges,
                    status,
                ).manageErrors(context = context).let {
                    if (it) nav.popBackStack()
                }
            }
        }
    }

    /**
     * Runs all three checks without stopping at the first failure, so every missing part gets its
     * message in the same pass. No error field is cleared here; a check that passes leaves its
     * previous message in place. The result is true only when charges are non-empty, at least one
     * child is selected and a schedule exists.
     */
    private fun validate(): Boolean {
        var error = false
        if (charges.value.isEmpty()) {
            error = true
            chargesError.value = context.getString(R.string.invoice_create_charge_mandatory)
        }

        if (children.value.filter { it.selected.value }.isEmpty()) {
            error = true
            childrenError.value = context.getString(R.string.invoice_create_child_mandatory)
        }

        if (schedule.value == null) {
            error = true
            scheduleError.value = context.getString(R.string.invoice_create_schedule_mandatory)
        }

        return !error
    }
}
