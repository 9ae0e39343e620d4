// Draft, not yet compiled: belongs in src/test/java/com/ralmelor/bc/ui/screens/childcare/admin/billing/phone/invoices/ once the billing screens are in the build.
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices

import androidx.compose.ui.text.input.TextFieldValue
import com.ralmelor.bc.R
import com.ralmelor.bc.business.childcares.model.ChargeType
import com.ralmelor.bc.testing.AdminScreens
import com.ralmelor.bc.testing.seededBackend
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.actions.addcredit.ChildcareAdminParentAddCreditViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.list.ChildcareAdminBillingFamiliesViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.addcredit.ChildcareAdminInvoiceAddCreditViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.recordofflinepayment.ChildcareAdminInvoiceRecordOfflinePaymentViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.refund.ChildcareAdminInvoiceRefundViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.creation.ChildcareAdminCreateInvoiceViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.list.ChildcareAdminInvoicesViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.charges.EditChargeVMActions.ChildcareBillingEditCommonChargeData
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * An admin bills a one-time charge to two families (J176), finds the invoices (J175, J184) and
 * moves a family's balance with a credit, an offline payment and a refund (J180, J182, J181, J185),
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class ChildcareAdminInvoiceActionsTest {
    @get:Rule
    val backend = seededBackend("/standin/billing-seed.json")

    private val cc = 10L
    private lateinit var app: AdminScreens

    private fun TextFieldValueHolder.type(text: String) {
        this.text.value = TextFieldValue(text)
    }

    /** "Field trip", 2 x 25.00 for Ava and Ben, billed now and due in 7 days. */
    private fun billFieldTrip() {
        val create = app.viewModel(ChildcareAdminCreateInvoiceViewModel::class.java, "childcareid" to cc, "invoiceid" to -20L)
        create.load()
        app.until("the children") { create.invoice.value != null && create.children.value.size == 2 }

        create.saveAndActivate(app.nav)
        assertEquals(app.activity.getString(R.string.invoice_create_charge_mandatory), create.chargesError.value)
        assertEquals(app.activity.getString(R.string.invoice_create_child_mandatory), create.childrenError.value)
        assertEquals(app.activity.getString(R.string.invoice_create_schedule_mandatory), create.scheduleError.value)

        create.switchChargeType(ChargeType.CHARGE, create.currency)
        val charge = create.editingCharge.value as ChildcareBillingEditCommonChargeData
        charge.nameField.type("Field trip")
        charge.amountField.type("25")
        charge.quantityField.type("2")
        assertEquals(true, create.validateCharge(charge))
        val picked = create.children.value.map { it.copy() }.onEach { it.selected.value = true }
        assertEquals(true, create.validateChildren(picked))
        create.immediately.value = true
        create.paymentDue.type("7")
        assertEquals(true, create.validateSchedule())

        create.saveAndActivate(app.nav)
        app.until("the charge is saved") { !create.saving.value }
    }

    private fun invoices(): List<InvoiceViewData.InvoiceViewData.RegularInvoiceViewData> {
        val list = app.viewModel(ChildcareAdminInvoicesViewModel::class.java, "childcareid" to cc)
        runBlocking { list.loadAsync() }
        app.until("the invoices") { list.invoices.value.isNotEmpty() }
        return list.invoices.value.filterIsInstance<InvoiceViewData.InvoiceViewData.RegularInvoiceViewData>()
    }

    private fun balanceOf(invoiceId: Long): Float {
        val credit = app.viewModel(ChildcareAdminInvoiceAddCreditViewModel::class.java, "childcareid" to cc, "invoiceid" to invoiceId)
        credit.load()
        app.until("the invoice") { credit.invoice.value != null }
        return credit.invoice.value!!.balance
    }

    @Test
    fun aOneTimeChargeBillsEachChosenChildsFamily() {
        app = AdminScreens("ann@littleoaks.example", "secret1", "childcares/{childcareid}/invoices")
        billFieldTrip()

        val billed = invoices()
        assertEquals(setOf("Paula Parent", "Sam Smith"), billed.map { it.parent }.toSet())
        assertEquals(listOf(listOf("Ava"), listOf("Ben")), billed.sortedBy { it.parent }.map { it.children })
        billed.forEach { assertEquals(50f, balanceOf(it.id)) }

        val families = app.viewModel(ChildcareAdminBillingFamiliesViewModel::class.java, "childcareid" to cc)
        runBlocking { families.loadAsync() }
        assertEquals(listOf("Paula Parent" to listOf("Ava"), "Sam Smith" to listOf("Ben")), families.parents.value.map { it.name to it.children })
        families.searchField.type("ben")
        families.search()
        assertEquals(listOf("Sam Smith"), families.parents.value.map { it.name })
    }

    @Test
    fun creditPaymentAndRefundMoveTheFamilysBalance() {
        app = AdminScreens("ann@littleoaks.example", "secret1", "childcares/{childcareid}/invoices")
        billFieldTrip()
        val paula = invoices().single { it.parent == "Paula Parent" }.id

        val credit = app.viewModel(ChildcareAdminInvoiceAddCreditViewModel::class.java, "childcareid" to cc, "invoiceid" to paula)
        credit.load()
        app.until("the invoice") { credit.invoice.value != null }
        credit.amount.type("60")
        credit.addCredit(app.nav)
        assertEquals(app.activity.getString(R.string.invoice_add_credit_name_mandatory), credit.creditName.supportingText.value)
        assertEquals(app.activity.getString(R.string.invoice_add_credit_amount_greater_than_balance), credit.amount.supportingText.value)
        credit.creditName.type("Sibling discount")
        credit.amount.type("10")
        credit.addCredit(app.nav)
        app.until("the credit") { !credit.saving.value }
        assertEquals(40f, balanceOf(paula))

        val payment = app.viewModel(ChildcareAdminInvoiceRecordOfflinePaymentViewModel::class.java, "childcareid" to cc, "invoiceid" to paula)
        payment.load()
        app.until("the invoice") { payment.invoice.value != null }
        payment.amount.type("15")
        payment.recordPayment(app.nav)
        assertEquals(true, payment.paymentModes.error.value)
        payment.selectPaymentMode(payment.paymentModes.items.first { it.item.name == "CASH" }.item)
        payment.recordPayment(app.nav)
        app.until("the payment") { !payment.saving.value }
        assertEquals(25f, balanceOf(paula))

        // A family credit (J185) lowers what the family owes on its open invoice too.
        val familyCredit = app.viewModel(ChildcareAdminParentAddCreditViewModel::class.java, "childcareid" to cc, "parentid" to 2L)
        familyCredit.creditName.type("Gift")
        familyCredit.amount.type("5")
        familyCredit.save(app.nav)
        app.until("the family credit") { !familyCredit.saving.value }
        assertEquals(20f, balanceOf(paula))

        val refund = app.viewModel(ChildcareAdminInvoiceRefundViewModel::class.java, "childcareid" to cc, "invoiceid" to paula)
        refund.load()
        app.until("the transactions") { refund.transactions.value != null }
        val cash = refund.transactions.value!!.first { it.amount.contains("15") }
        refund.selectTransaction(cash)
        refund.refund(app.nav)
        assertNull(refund.transactionSelectionError.value)
        app.until("the refund") { !refund.saving.value }
        assertEquals(35f, balanceOf(paula))
    }
}
