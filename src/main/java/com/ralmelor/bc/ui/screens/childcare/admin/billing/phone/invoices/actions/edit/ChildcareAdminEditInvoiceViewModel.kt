/*
 * Loads one regular invoice for an admin edit screen and saves the admin's changes back. load()
 * must run before anything else: it sets the currency, fills the invoice state with formatted
 * labels, parents and transactions, decides from the status, charges and transactions what may
 * still be edited, and then initializes the shared charge editor. The UI reads and writes the
 * Compose mutableStateOf fields. changeParent swaps in the parent the UI has marked as selected.
 * save sends the picker's due date, that parent and the editor's charges through editInvoice, and
 * goes back when it succeeds.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.edit

import android.content.Context
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.DisplayMode
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.style.TextDecoration
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralmelor.bc.R
import com.ralmelor.bc.business.childcares.GetChildcareUseCase
import com.ralmelor.bc.business.childcares.billing.invoices.EditInvoiceUseCase
import com.ralmelor.bc.business.childcares.billing.invoices.GetRegularInvoiceUseCase
import com.ralmelor.bc.business.childcares.billing.invoices.GetTransactionsUseCase
import com.ralmelor.bc.business.childcares.children.GetChildUseCase
import com.ralmelor.bc.business.childcares.model.ChargeCommon
import com.ralmelor.bc.business.childcares.model.ChargeType
import com.ralmelor.bc.business.childcares.model.InvoiceStatus
import com.ralmelor.bc.business.childcares.model.TransactionMethod
import com.ralmelor.bc.business.childcares.model.TransactionStatus
import com.ralmelor.bc.business.childcares.model.TransactionType
import com.ralmelor.bc.repository.http.IBCHttpValues
import com.ralmelor.bc.ui.launchLoading
import com.ralmelor.bc.ui.toCurrencyLabel
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.IInvoiceManagerDefaults.toDecoration
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.IInvoiceManagerDefaults.toViewData
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.InvoiceViewData
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.charges.EditChargeVMActions
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.charges.IEditChargeActions
import com.ralmelor.bc.utils.MyContextWrapper
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Currency
import java.util.Locale
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

/**
 * Gets its IEditChargeActions and IBCHttpValues members by Kotlin delegation to editChargeVM and
 * httpValues, so the charge state that load initializes through editChargeVM.init belongs to that
 * delegate rather than to this class.
 */
@HiltViewModel
class ChildcareAdminEditInvoiceViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    @ApplicationContext private val applicationContext: Context,
    private val getChildcare: GetChildcareUseCase,
    private val getTransactions: GetTransactionsUseCase,
    private val getInvoice: GetRegularInvoiceUseCase,
    private val editInvoice: EditInvoiceUseCase,
    private val getChild: GetChildUseCase,
    nav: ScreenChildcareAdminEditInvoiceNav,
    private val editChargeVM: EditChargeVMActions,
    private val httpValues: IBCHttpValues
) : ViewModel(), IChildcareAdminEditInvoiceViewModel,
    IEditChargeActions by editChargeVM,
    IBCHttpValues by httpValues {

    /**
     * Both ids come from the navigation arguments stored in the SavedStateHandle, so they are set
     * before load runs.
     */
    override val childcareId: Long = nav.extractChildCareId(savedStateHandle)
    private val invoiceId = nav.extractInvoiceId(savedStateHandle)
    /**
     * load assigns this only when getChildcare returns a childcare, and every currency label that
     * load builds later reads it.
     */
    override lateinit var currency: Currency
    /**
     * This screen always reports attendance as not managed.
     */
    override val isAttendanceManaged = false

    /**
     * Wraps the application context again on each access. getString labels and manageErrors read
     * it at the moment they run.
     */
    private val context: Context
        get() = MyContextWrapper.wrap(applicationContext)

    /**
     * A snapshot of the loaded invoice. Its fields are immutable, so changing the parent means
     * replacing the whole value with copy. The dueDate picker state and each parent's selected
     * flag can still change in place.
     */
    data class InvoiceData(
        val id: Long, val name: String, val total: String,
        val paid: String, val paidWithFee: String, val sentOn: String?,
        val parent: ParentData, val parents: List<ParentData>,
        val status: InvoiceViewData.InvoiceStatusViewData,
        val decoration: TextDecoration = TextDecoration.None,
        val parentsEditable: Boolean, val transactions: List<TransactionData>,
        val dueDate: DatePickerState
    ) {
        // This is empty when no date is selected. The millis are read in UTC.
        val dueLabel: String
            get() = dueDate.selectedDateMillis?.let { dueDateEpochMillis ->
                ZonedDateTime.ofInstant(
                    Instant.ofEpochMilli(dueDateEpochMillis),
                    ZoneOffset.UTC
                ).format(
                    DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
                )
            } ?: ""
    }

    /**
     * The selected flag is a MutableState so the UI can tick a parent without copying the data. It
     * defaults to false, and the invoice's own current parent is built with that default.
     */
    data class ParentData(
        val id: Long, val name: String, val photoUrl: String,
        val selected: MutableState<Boolean> = mutableStateOf(false)
    )

    /**
     * Every field except status is a finished display string, formatted with the invoice currency
     * or a localized medium date.
     */
    data class TransactionData(
        val date: String, val type: String, val method: String,
        val customer: String, val paidBy: String, val note: String,
        val status: TransactionStatus, val amount: String, val amountWithFee: String
    )

    /**
     * Stays null until load finds the invoice, and save does nothing while it is null.
     */
    override val invoice = mutableStateOf<InvoiceData?>(null)
    /**
     * load sets this to true when at least one of charges, parent or due date can be edited.
     */
    override val editable = mutableStateOf(true)
    override val parentEditable = mutableStateOf(true)
    /**
     * Nothing in this class changes this, so it stays false.
     */
    override val canDeleteInvoices = mutableStateOf(false)

    /**
     * load recomputes this from the invoice status. It is true only when the status is outside the
     * locked list.
     */
    override val dueDateEditable = mutableStateOf(true)
    /**
     * Set only when a distribution or subsidy charge locks the parent on a non-draft invoice.
     */
    override val parentNotEditableMessage = mutableStateOf<String?>(null)

    /**
     * Nothing is fetched in parallel. The childcare, the invoice, each child and then the
     * transactions are awaited in turn inside one coroutine.
     */
    override fun load() {
        viewModelScope.launch {
            // If the childcare is missing, currency stays unassigned.
            getChildcare(childcareId)?.let { childcare -> currency = childcare.currency }
            // If the invoice is not found, load stops here: invoice stays null and every edit flag
            // keeps its default.
            val regularInvoice = getInvoice(childcareId, invoiceId) ?: return@launch
            // Children that getChild cannot find are dropped and take no part in the parent
            // intersection.
            val children = regularInvoice.kidIds.mapNotNull { kidId ->
                getChild(childcareId, kidId)
            }
            // parents shared by all the children of the invoice
            val parents = children.map { child ->
                child.parents.map { parent ->
                    ParentData(
                        parent.id,
                        parent.name ?: "",
                        parent.pictureUri,
                        mutableStateOf(parent.id == regularInvoice.parentId)
                    )
                }
            }.reduceOrNull { idx, child ->
                idx.filter { parent -> child.any { other -> other.id == parent.id } }
            } ?: emptyList()
            // Fetched after the parents are built. The same list feeds both the transaction rows
            // and the check on whether charges can be edited.
            val transactions = getTransactions(childcareId, invoiceId)
            // Example of the parent intersection above: children with parents {1,2} and {2,3}
            // leave only parent 2. A single child keeps all its parents, and no children gives an
            // empty list. The ParentData objects that survive come from the first child.
            invoice.value = InvoiceData(
                id = regularInvoice.id,
                name = regularInvoice.number,
                total = regularInvoice.total.toCurrencyLabel(currency),
                paid = regularInvoice.paid.toCurrencyLabel(currency),
                paidWithFee = regularInvoice.paidWithFee.toCurrencyLabel(currency),
                sentOn = regularInvoice.sendDate?.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)),
                parent = ParentData(
                    regularInvoice.parentId,
                    regularInvoice.parentName,
                    regularInvoice.parentPhotoUrl
                ),
                parents = parents,
                status = regularInvoice.status.toViewData(),
                decoration = regularInvoice.status.toDecoration(),
                parentsEditable = false,
                transactions = transactions.map { transaction ->
                    TransactionData(
                        date = transaction.date.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)),
                        type = when (transaction.type) {
                            // The when is an expression covering every TransactionType, so a new
                            // enum constant will not compile until it gets a label here.
                            TransactionType.OFFLINE_PAYMENT -> context.getString(R.string.invoice_transaction_offline_payment)
                            TransactionType.PAYMENT -> context.getString(R.string.invoice_transaction_payment)
                            TransactionType.REFUND -> context.getString(R.string.invoice_transaction_refund)
                            TransactionType.REFUNDED -> context.getString(R.string.invoice_transaction_refunded)
                            TransactionType.VOID -> context.getString(R.string.invoice_transaction_void)
                            TransactionType.VOIDED -> context.getString(R.string.invoice_transaction_voided)
                            TransactionType.CREDIT -> context.getString(R.string.invoice_transaction_credit)
                            TransactionType.LATE_FEE -> context.getString(R.string.invoice_transaction_late_fee)
                            TransactionType.UNKNOWN -> context.getString(R.string.invoice_transaction_unknown)
                            TransactionType.CANCELED -> context.getString(R.string.invoice_transaction_canceled)
                        },
                        paidBy = transaction.paidBy ?: "",
                        method = when (transaction.method) {
                            // Method labels follow the same exhaustive-when rule as the type
                            // labels above.
                            TransactionMethod.UNKNOWN -> context.getString(R.string.invoice_transaction_method_unknown)
                            TransactionMethod.E_TRANSFER -> context.getString(R.string.invoice_transaction_method_e_transfer)
                            TransactionMethod.CHECK -> context.getString(R.string.invoice_transaction_method_check)
                            TransactionMethod.CASH -> context.getString(R.string.invoice_transaction_method_cash)
                            TransactionMethod.GIFT_CARD -> context.getString(R.string.invoice_transaction_method_gift_card)
                            TransactionMethod.BANK_TRANSFER -> context.getString(R.string.invoice_transaction_method_bank_transfer)
                            TransactionMethod.CREDIT -> context.getString(R.string.invoice_transaction_method_credit)
                            TransactionMethod.LATE_FEE -> context.getString(R.string.invoice_transaction_method_late_fee)
                            TransactionMethod.CARD -> context.getString(R.string.invoice_transaction_method_card)
                        },
                        customer = transaction.customer,
                        note = transaction.note ?: "",
                        status = transaction.status,
                        amount = (if (transaction.totalRefunded > 0f) -transaction.totalRefunded else transaction.amount).toCurrencyLabel(
                            currency
                        ),
                        amountWithFee = transaction.amountWithFee.toCurrencyLabel(currency)
                    )
                },
                dueDate = DatePickerState(
                    Locale.getDefault(),
                    regularInvoice.dueDate.let { dueDate ->
                        dueDate.atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli()
                    },
                    regularInvoice.dueDate.let { dueDate ->
                        dueDate.atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli()
                    },
                    yearRange = DatePickerDefaults.YearRange,
                    DisplayMode.Picker
                )
            )

            // editable permissions on option charges
            // can edit options if there is no transaction at all
            var chargesEditable = transactions.isEmpty()
            // The transactions cause is set only when at least one transaction exists. The checks
            // below may replace it.
            var chargesNotEditableCause: String? = if (chargesEditable) {
                null
            } else {
                context.getString(R.string.invoice_edition_charges_disabled_cause_transactions)
            }

            // if invoice status is draft, edition is free
            if (regularInvoice.status != InvoiceStatus.DRAFT) {
                // Distribution is tested before subsidy, so an invoice that has both shows the
                // divided cause.
                if (regularInvoice.charges.any { charge -> charge.type == ChargeType.DISTRIBUTION }) {
                    // if there is a distribution, do not allow any edition
                    chargesNotEditableCause =
                        context.getString(R.string.invoice_edition_charges_disabled_cause_divided)
                    // The parent is locked with the same message that explains the locked charges.
                    parentEditable.value = false
                    parentNotEditableMessage.value = chargesNotEditableCause
                    chargesEditable = false
                } else if (regularInvoice.charges.any { charge -> charge.type == ChargeType.SUBSIDY }) {
                    // if there is a subsidy, do not allow any edition
                    chargesNotEditableCause =
                        context.getString(R.string.invoice_edition_charges_disabled_cause_subsidies)
                    // Same lock as for distributions, with the subsidy cause.
                    parentEditable.value = false
                    parentNotEditableMessage.value = chargesNotEditableCause
                    chargesEditable = false
                } else if (regularInvoice.status in listOf(
                        InvoiceStatus.CLOSED,
                        InvoiceStatus.PAID,
                        InvoiceStatus.CARRIED_OVER,
                        InvoiceStatus.PARTIALLY_PAID,
                        InvoiceStatus.UNKNOWN
                    )
                ) {
                    // in these states the parent can't be changed
                    // and charges can't be edited
                    parentEditable.value = false
                    // In these states no new cause is set, so the charges message stays the
                    // transactions cause or null. For example, a PAID invoice with no transactions
                    // has locked charges and no cause. DRAFT never reaches these checks, and it is
                    // not in the due-date lock list below either.
                    chargesEditable = false
                }
            }
            // due date can be edited depending on status
            dueDateEditable.value = !listOf(
                InvoiceStatus.UNKNOWN,
                InvoiceStatus.PAID,
                InvoiceStatus.CLOSED,
                InvoiceStatus.ARCHIVED,
                InvoiceStatus.DELETE,
                InvoiceStatus.VOID,
                InvoiceStatus.CARRIED_OVER
            ).contains(regularInvoice.status)

            // view is editable, depending on all categories
            editable.value = chargesEditable || parentEditable.value || dueDateEditable.value

            // Runs after every editability decision, so the editor receives the final
            // chargesEditable and cause. Each invoice charge becomes common charge data tagged
            // with the invoice currency.
            editChargeVM.init(
                childcareId = childcareId,
                currency = currency,
                editable = chargesEditable,
                notEditableCause = chargesNotEditableCause,
                chargesOfInvoice = regularInvoice.charges.map { charge ->
                    EditChargeVMActions.ChildcareBillingEditCommonChargeData(
                        id = charge.id,
                        name = charge.name,
                        description = charge.description,
                        note = charge.note,
                        quantity = charge.quantity,
                        amount = charge.amount,
                        currency = currency,
                        childName = charge.childName
                    )
                }
            )
        }
    }

    /**
     * Keeps the parents list as it is and only replaces parent with the first one whose selected
     * flag is true. first throws NoSuchElementException when no parent is selected. If the invoice
     * has not loaded, the state stays null.
     */
    override fun changeParent() {
        invoice.value = invoice.value?.let { invoiceData ->
            invoiceData.copy(
                parent = invoiceData.parents.first { parent -> parent.selected.value }
            )
        }
    }

    /**
     * Passed to launchLoading together with this view model when a save starts.
     */
    override val saving = mutableStateOf(false)
    /**
     * The due date picker stores UTC midnight millis, and load builds them from the invoice date
     * at UTC start of day, so reading them back in UTC gives the same calendar date.
     */
    override fun save(nav: AdminChildcareNavController) {
        launchLoading(this, saving) {
            // Before load has produced an invoice, a save sends nothing.
            val invoice = invoice.value ?: return@launchLoading
            // If the picker has no selection, today's date (LocalDate.now()) is sent. Only charges
            // that are ChildcareBillingEditCommonChargeData are sent, and others are dropped by
            // the safe cast. Each charge sent gets a new random UUID id and type CHARGE. A null
            // description becomes an empty string and a null amount becomes 0. The Boolean
            // returned by manageErrors decides whether the screen is left.
            if (editInvoice(
                    childcareId,
                    invoiceId,
                    dueDate = invoice.dueDate.selectedDateMillis?.let { dueDateEpochMillis ->
                        ZonedDateTime.ofInstant(
                            Instant.ofEpochMilli(dueDateEpochMillis),
                            ZoneOffset.UTC
                        ).toLocalDate()
                    } ?: LocalDate.now(),
                    parentId = invoice.parent.id,
                    charges = charges.value.mapNotNull { charge ->
                        charge as? EditChargeVMActions.ChildcareBillingEditCommonChargeData
                    }.map { charge ->
                        ChargeCommon(
                            UUID.randomUUID().toString(),
                            charge.name,
                            charge.description ?: "",
                            charge.note,
                            charge.quantity,
                            charge.amount ?: 0f,
                            type = ChargeType.CHARGE
                        )
                    }
                ).manageErrors(context = context)
            ) {
                // Reached only when manageErrors returns true. Otherwise the user stays on the
                // screen with their edits.
                nav.popBackStack()
            }
        }
    }
}
