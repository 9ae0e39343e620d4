/*
 * Drives the admin billing view models of childcare 10 through invoice and family money flows,
 * each test opening its own AdminScreens session as the seeded admin. The helpers form a common
 * path: billFieldTrip creates and activates one charge for both seeded children, invoices() lists
 * the resulting regular invoices, and balanceOf reads one invoice's balance back through a fresh
 * view model. Each test then applies an action, waits with app.until because loads and saves
 * finish asynchronously, and checks the balance again. Tests that need online payments call
 * signUpForOnlinePayments before anything is billed, so that later list loads report online
 * payments as active.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices

import androidx.compose.ui.text.input.TextFieldValue
import com.ralmelor.bc.R
import com.ralmelor.bc.business.childcares.model.ChargeType
import com.ralmelor.bc.testing.AdminScreens
import com.ralmelor.bc.testing.seededBackend
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.actions.addcredit.ChildcareAdminParentAddCreditViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.list.ChildcareAdminBillingFamiliesViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.actions.onlinepayment.ChildcareAdminFamiliesOnlinePaymentViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.actions.recordofflinepayment.ChildcareAdminParentRecordOfflinePaymentViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.addcredit.ChildcareAdminInvoiceAddCreditViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.edit.ChildcareAdminEditInvoiceViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.edit.transactions.ChildcareAdminShowInvoiceTransactionsViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.open.ChildcareAdminOpenInvoicesViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.takepayment.ChildcareAdminInvoicePaymentViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.recordofflinepayment.ChildcareAdminInvoiceRecordOfflinePaymentViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.refund.ChildcareAdminInvoiceRefundViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.creation.ChildcareAdminCreateInvoiceViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.list.ChildcareAdminInvoicesViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.charges.EditChargeVMActions.ChildcareBillingEditCommonChargeData
import com.ralmelor.bc.ui.screens.childcare.admin.settings.parents.edit.ChildcareParentViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * An admin bills a one-time charge to two families, finds the invoices,
 * moves a family's balance with a credit, an offline payment and a refund,
 * edits and views an invoice, sees its transactions, and takes a family's or an
 * invoice's payment offline or on the web once signed up for online payments (a card is refused), against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class ChildcareAdminInvoiceActionsTest {
    /**
     * The rule is applied around each test method, so every test starts from the same billing seed
     * and a balance changed in one test does not leak into another.
     */
    @get:Rule
    val backend = seededBackend("/standin/billing-seed.json")

    /**
     * Passed as the "childcareid" argument to every view model and put into page paths, so all
     * screens act on the same childcare.
     */
    private val cc = 10L
    /**
     * Each test assigns this before calling a helper; a helper called earlier would throw because
     * the lateinit property is still unset.
     */
    private lateinit var app: AdminScreens

    /**
     * Replaces the whole field value rather than appending, like clearing the field and typing, so
     * typing into the same field twice leaves only the second text.
     */
    private fun TextFieldValueHolder.type(text: String) {
        this.text.value = TextFieldValue(text)
    }

    /** "Field trip", 2 x 25.00 for Ava and Ben, billed now and due in 7 days. */
    private fun billFieldTrip() {
        // Loads the creation form and waits until the invoice and both seeded children are
        // present, since the selection and the two-invoice checks below depend on them.
        val create = app.viewModel(ChildcareAdminCreateInvoiceViewModel::class.java, "childcareid" to cc, "invoiceid" to -20L)
        create.load()
        app.until("the children") { create.invoice.value != null && create.children.value.size == 2 }

        // Saving an empty form must not save anything; instead the charge, child and schedule
        // errors all appear together, which shows validation does not stop at the first failure.
        create.saveAndActivate(app.nav)
        assertEquals(app.activity.getString(R.string.invoice_create_charge_mandatory), create.chargesError.value)
        assertEquals(app.activity.getString(R.string.invoice_create_child_mandatory), create.childrenError.value)
        assertEquals(app.activity.getString(R.string.invoice_create_schedule_mandatory), create.scheduleError.value)

        // Switching to a plain charge fills editingCharge with common charge data; the cast on the
        // next line depends on this.
        create.switchChargeType(ChargeType.CHARGE, create.currency)
        val charge = create.editingCharge.value as ChildcareBillingEditCommonChargeData
        charge.nameField.type("Field trip")
        // An amount of 25 with quantity 2 gives 50 per invoice, which is the balance the tests
        // check first.
        charge.amountField.type("25")
        charge.quantityField.type("2")
        assertEquals(true, create.validateCharge(charge))
        // Every child is marked selected before validateChildren, so one invoice is made for each
        // child's family.
        val picked = create.children.value.map { it.copy() }.onEach { it.selected.value = true }
        assertEquals(true, create.validateChildren(picked))
        // Bills at once, and with a payment due of 7 the schedule validates without a start date.
        create.immediately.value = true
        create.paymentDue.type("7")
        assertEquals(true, create.validateSchedule())

        create.saveAndActivate(app.nav)
        // saving drops back to false once the save call returns; the callers read invoices only
        // after that.
        app.until("the charge is saved") { !create.saving.value }
    }

    /** The admin signs up for online payments on the childcare's sign-up page, with the bank account for payouts (the seed offers it). */
    private fun signUpForOnlinePayments() {
        // HTTP Basic credentials, base64 of "user:password", for the same admin the screens sign
        // in as.
        val auth = "Basic " + java.util.Base64.getEncoder().encodeToString("ann@littleoaks.example:secret1".toByteArray())
        // Posts the payout account as a form body to the enrollment page of childcare cc; later
        // view models read online payments as active from then on.
        app.page("payment-enrollment/$cc", mapOf("Authorization" to auth), "accountNumber=000123456789")
    }

    /**
     * Waits until the list is non-empty and keeps only the regular invoices, so other kinds of
     * entries in the list cannot break single() lookups by parent.
     */
    private fun invoices(): List<InvoiceViewData.InvoiceViewData.RegularInvoiceViewData> {
        val list = app.viewModel(ChildcareAdminInvoicesViewModel::class.java, "childcareid" to cc)
        runBlocking { list.loadAsync() }
        app.until("the invoices") { list.invoices.value.isNotEmpty() }
        return list.invoices.value.filterIsInstance<InvoiceViewData.InvoiceViewData.RegularInvoiceViewData>()
    }

    private fun balanceOf(invoiceId: Long): Float {
        // A new view model is made for each read, so the balance reflects the backend after the
        // latest action instead of a cached earlier load.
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
        // Two families, one invoice each, each with only its own child, and each invoice owing 25
        // × 2 = 50.
        assertEquals(setOf("Paula Parent", "Sam Smith"), billed.map { it.parent }.toSet())
        assertEquals(listOf(listOf("Ava"), listOf("Ben")), billed.sortedBy { it.parent }.map { it.children })
        billed.forEach { assertEquals(50f, balanceOf(it.id)) }

        val families = app.viewModel(ChildcareAdminBillingFamiliesViewModel::class.java, "childcareid" to cc)
        runBlocking { families.loadAsync() }
        assertEquals(listOf("Paula Parent" to listOf("Ava"), "Sam Smith" to listOf("Ben")), families.parents.value.map { it.name to it.children })
        // "ben" matches only the second family, whose child is Ben, so the search matches child
        // names regardless of case.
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
        // 60 is more than the 50 owed, and no credit name is set, so both field errors appear and
        // nothing is saved.
        credit.amount.type("60")
        credit.addCredit(app.nav)
        assertEquals(app.activity.getString(R.string.invoice_add_credit_name_mandatory), credit.creditName.supportingText.value)
        assertEquals(app.activity.getString(R.string.invoice_add_credit_amount_greater_than_balance), credit.amount.supportingText.value)
        credit.creditName.type("Sibling discount")
        credit.amount.type("10")
        // A named credit of 10 brings the balance from 50 to 40.
        credit.addCredit(app.nav)
        app.until("the credit") { !credit.saving.value }
        assertEquals(40f, balanceOf(paula))

        val payment = app.viewModel(ChildcareAdminInvoiceRecordOfflinePaymentViewModel::class.java, "childcareid" to cc, "invoiceid" to paula)
        payment.load()
        app.until("the invoice") { payment.invoice.value != null }
        payment.amount.type("15")
        // Without a payment mode the mode list is flagged and nothing is recorded.
        payment.recordPayment(app.nav)
        assertEquals(true, payment.paymentModes.error.value)
        payment.selectPaymentMode(payment.paymentModes.items.first { it.element.name == "CASH" }.element)
        payment.recordPayment(app.nav)
        app.until("the payment") { !payment.saving.value }
        // A 15 cash payment brings the balance from 40 to 25.
        assertEquals(25f, balanceOf(paula))

        // A family credit lowers what the family owes on its open invoice too.
        val familyCredit = app.viewModel(ChildcareAdminParentAddCreditViewModel::class.java, "childcareid" to cc, "parentid" to 2L)
        familyCredit.creditName.type("Gift")
        familyCredit.amount.type("5")
        familyCredit.save(app.nav)
        app.until("the family credit") { !familyCredit.saving.value }
        assertEquals(20f, balanceOf(paula))

        val refund = app.viewModel(ChildcareAdminInvoiceRefundViewModel::class.java, "childcareid" to cc, "invoiceid" to paula)
        refund.load()
        app.until("the transactions") { refund.transactions.value != null }
        // The transaction is picked by its amount text, which shows the 15 cash payment.
        val cash = refund.transactions.value!!.first { it.amount.contains("15") }
        refund.selectTransaction(cash)
        refund.refund(app.nav)
        // With a transaction selected, refund leaves no selection error.
        assertNull(refund.transactionSelectionError.value)
        app.until("the refund") { !refund.saving.value }
        // Refunding the 15 payment raises the balance from 20 back to 35.
        assertEquals(35f, balanceOf(paula))
    }

    @Test
    fun anUnpaidInvoicesChargeIsEditedAndItsPageShowsTheNewAmount() {
        app = AdminScreens("ann@littleoaks.example", "secret1", "childcares/{childcareid}/invoices")
        billFieldTrip()
        val paula = invoices().single { it.parent == "Paula Parent" }.id

        val edit = app.viewModel(ChildcareAdminEditInvoiceViewModel::class.java, "childcareid" to cc, "invoiceid" to paula)
        edit.load()
        app.until("the invoice") { edit.invoice.value != null && edit.charges.value.isNotEmpty() }
        // No payment has been made yet, so the charges can still be edited.
        assertTrue(edit.chargesEditable.value)
        assertEquals(listOf("Paula Parent"), edit.invoice.value!!.parents.map { it.name })
        edit.pickCharge(edit.charges.value.single())
        val trip = edit.editingCharge.value as ChildcareBillingEditCommonChargeData
        // Raising the unit amount from 25 to 30 with quantity 2 makes the invoice total 60.
        trip.amountField.type("30")
        assertTrue(edit.validateCharge(trip))
        edit.save(app.nav)
        app.until("the invoice is saved") { !edit.saving.value }
        assertEquals(60f, balanceOf(paula))

        val open = app.viewModel(ChildcareAdminOpenInvoicesViewModel::class.java, "childcareid" to cc, "invoiceid" to paula)
        // Loads the invoice's web page with the view model's own URL and headers; the HTML must
        // show the new line and total.
        val html = app.page(open.url, open.headers())
        assertTrue(html, html.contains("Field trip: 30.0 x 2.0") && html.contains("Total: 60.0"))
    }

    @Test
    fun aPaymentIsListedInTheTransactionsAndFreezesTheCharges() {
        app = AdminScreens("ann@littleoaks.example", "secret1", "childcares/{childcareid}/invoices")
        // Online payments are signed up for before billing so the online checks at the end of this
        // test find them active.
        signUpForOnlinePayments()
        billFieldTrip()
        val paula = invoices().single { it.parent == "Paula Parent" }.id
        val payment = app.viewModel(ChildcareAdminInvoiceRecordOfflinePaymentViewModel::class.java, "childcareid" to cc, "invoiceid" to paula)
        payment.load()
        app.until("the invoice") { payment.invoice.value != null }
        payment.amount.type("15")
        payment.selectPaymentMode(payment.paymentModes.items.first { it.element.name == "CHECK" }.element)
        payment.recordPayment(app.nav)
        app.until("the payment") { !payment.saving.value }

        val transactions = app.viewModel(ChildcareAdminShowInvoiceTransactionsViewModel::class.java, "childcareid" to cc, "invoiceid" to paula)
        transactions.load()
        app.until("the transactions") { transactions.transactions.value.isNotEmpty() }
        // The check payment is the invoice's only transaction and is shown as an offline payment,
        // with "Check" as its method.
        val check = transactions.transactions.value.single()
        assertEquals(app.activity.getString(R.string.invoice_transaction_offline_payment), check.type)
        assertEquals("Check", check.method)
        assertTrue(check.amount, check.amount.contains("15"))

        val edit = app.viewModel(ChildcareAdminEditInvoiceViewModel::class.java, "childcareid" to cc, "invoiceid" to paula)
        edit.load()
        app.until("the invoice") { edit.invoice.value != null }
        // Once a transaction exists the charges are locked, and the given cause names the
        // transactions.
        assertFalse(edit.chargesEditable.value)
        assertEquals(app.activity.getString(R.string.invoice_edition_charges_disabled_cause_transactions), edit.chargesNotEditableCause.value)

        // Taking the rest online: online payments are on, so the invoice's actions offer it, and its page takes a card,
        // which is refused (no payment processor): no money moves.
        val list = app.viewModel(ChildcareAdminInvoicesViewModel::class.java, "childcareid" to cc)
        runBlocking { list.loadAsync() }
        // The invoices list reports online payments as active, which is what makes the invoice
        // offer to take one online.
        assertTrue(list.selectedChildcare.onlinePaymentActive)
        val online = app.viewModel(ChildcareAdminInvoicePaymentViewModel::class.java, "childcareid" to cc, "invoiceid" to paula)
        online.load()
        app.until("the invoice") { online.invoice.value != null }
        // 50 billed less the 15 check leaves 35.
        assertEquals(35f, online.invoice.value!!.balance)
        assertTrue(online.creditCardAllowed.value)
        // The target path and its ?app=true are URL-encoded inside the path parameter; the page
        // shows the 15 already paid and offers a card.
        val html = app.page("web-auth-redirect?path=/invoices/pay/$paula%3Fapp%3Dtrue", online.headers())
        assertTrue(html, html.contains("paid: 15.0") && html.contains("Pay by card"))
        // The card form is posted to the invoice's card path; the page reports the refusal for the
        // full 35 due.
        val refused = app.page("invoices/pay/$paula/card", online.headers(), "card=4242424242424242&exp=12%2F30&cvc=123")
        assertTrue(refused, refused.contains("The card ending in 4242 was refused for 35.0 USD"))
        // After the refusal the balance is still 35, so nothing was charged.
        assertEquals(35f, balanceOf(paula))
    }

    @Test
    fun aParentsPageOffersOnlinePaymentsWhereTheCountryHasThemBeforeTheyAreOn() {
        app = AdminScreens("ann@littleoaks.example", "secret1", "childcares/{childcareid}/invoices")
        val parent = app.viewModel(ChildcareParentViewModel::class.java, "childcareid" to cc, "parentid" to 2L)
        parent.loadParent()
        // the load ends with the admin's privileges: waiting for them keeps it from outliving the test
        app.until("the parent and privileges") { parent.parent.value != null && parent.canDeleteInvoices.value }
        // For parent 2, online payments are off here because nothing was signed up for, yet they
        // are available in the childcare's country.
        assertEquals(false to true, parent.onlinePaymentActive.value to parent.onlinePaymentAvailableOnCountry.value)
    }

    @Test
    fun aFamilysOfflinePaymentNeedsAmountAndMethodAndSettlesItsInvoice() {
        app = AdminScreens("ann@littleoaks.example", "secret1", "childcares/{childcareid}/billing-families")
        signUpForOnlinePayments()
        billFieldTrip()
        val sam = invoices().single { it.parent == "Sam Smith" }.id

        // Parent 3 is the second family, the one whose invoice is followed in this test.
        val pay = app.viewModel(ChildcareAdminParentRecordOfflinePaymentViewModel::class.java, "childcareid" to cc, "parentid" to 3L)
        pay.load()
        app.until("the parent") { pay.parent.value != null }
        assertEquals("Sam Smith", pay.parent.value!!.name)
        // With neither amount nor method set, both errors show and saving never starts.
        pay.recordPayment(app.nav)
        assertEquals(app.activity.getString(R.string.record_offline_credit_amount_mandatory), pay.amount.supportingText.value)
        assertEquals(app.activity.getString(R.string.record_offline_credit_payment_method_mandatory), pay.paymentModes.supportingText.value)
        assertFalse(pay.saving.value)
        pay.amount.type("50")
        pay.selectPaymentMode(ChildcareAdminParentRecordOfflinePaymentViewModel.OfflinePaymentKindData.CASH)
        pay.recordPayment(app.nav)
        app.until("the payment") { !pay.saving.value }
        // A 50 cash payment pays off that family's 50 invoice exactly, leaving 0.
        assertEquals(0f, balanceOf(sam))

        // online payments are on: the family's actions offer to take one, and its page takes a card
        val families = app.viewModel(ChildcareAdminBillingFamiliesViewModel::class.java, "childcareid" to cc)
        runBlocking { families.loadAsync() }
        assertTrue(families.selectedChildcare.onlinePaymentActive)
        val online = app.viewModel(ChildcareAdminFamiliesOnlinePaymentViewModel::class.java, "childcareid" to cc, "parentid" to 3L)
        online.load()
        app.until("the parent") { online.parent.value != null && online.creditCardAllowed.value }
        // The family's pay page, reached by an encoded path with app and ccid, shows nothing owed
        // yet still offers a card.
        val html = app.page("web-auth-redirect?path=/parents/3/pay%3Fapp%3Dtrue%26ccid%3D$cc", online.headers())
        assertTrue(html, html.contains("Balance due: 0.0") && html.contains("Pay by card"))
    }
}
