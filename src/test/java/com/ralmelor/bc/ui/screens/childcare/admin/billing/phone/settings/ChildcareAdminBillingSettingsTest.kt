/*
 * Tests the billing settings screens of childcare 10 against a backend seeded from a JSON file,
 * with the screens running under Robolectric. Each test calls open() to build the screens. It then
 * gets view models through app.viewModel, with the childcare id as their saved-state argument, and
 * fills their fields through type() before calling save. Saves run asynchronously, so a test waits
 * on the saving flag before it goes on. To check that a value reached the server, a test reads it
 * back through a second view model that loads it again. When validation fails, the test asserts
 * right after save without waiting, because saving never turned true.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings

import android.os.Looper
import androidx.compose.ui.text.input.TextFieldValue
import com.ralmelor.bc.R
import com.ralmelor.bc.testing.AdminScreens
import com.ralmelor.bc.testing.seededBackend
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.bankaccount.ChildcareAdminBillingSettingsBankAccountViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.branding.ChildcareAdminBillingSettingsBrandingViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.chargelibrary.ChildcareAdminBillingSettingsChargeLibraryViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.main.ChildcareAdminBillingSettingsViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.notifications.ChildcareAdminBillingSettingsNotificationsViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.payment.ChildcareAdminBillingSettingsPaymentViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.tax.ChildcareAdminBillingSettingsTaxViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The billing settings hub and what it opens: branding, charges, payment and reminders, tax, bank account, notifications. */
@RunWith(RobolectricTestRunner::class)
class ChildcareAdminBillingSettingsTest {
    @get:Rule
    val backend = seededBackend("/standin/billing-seed.json")

    /**
     * Passed as the saved-state argument to every view model. The key matches the {childcareid}
     * placeholder in the start route.
     */
    private val cc = "childcareid" to 10L
    /**
     * Set only by open(). A test that reads app before calling open() throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var app: AdminScreens

    /**
     * Replaces the whole TextFieldValue, so the selection goes back to its default, as when a user
     * clears the field and retypes. It only sets the text: any check runs later, in save.
     */
    private fun TextFieldValueHolder.type(text: String) {
        this.text.value = TextFieldValue(text)
    }

    /**
     * Signs in as the seed's admin and starts at the billing settings route. The route's
     * {childcareid} placeholder is filled from the saved-state pair in cc.
     */
    private fun open() {
        app = AdminScreens("ann@littleoaks.example", "secret1", "childcares/{childcareid}/billing-settings")
    }

    @Test
    fun theHubListsTheChildcareAndTaxAndChargeLibraryAreKept() {
        open()
        // signed up for online payments on the childcare's sign-up page (the seed offers it), with the bank account for payouts
        val auth = "Basic " + java.util.Base64.getEncoder().encodeToString("ann@littleoaks.example:secret1".toByteArray())
        // The header is HTTP Basic: the address and password joined by a colon, then
        // Base64-encoded. The third argument is the form body that the sign-up page would submit.
        // This sign-up is what makes showBankAccount true and gives the bank screen a number to
        // mask.
        app.page("payment-enrollment/10", mapOf("Authorization" to auth), "accountNumber=000123456789")
        val hub = app.viewModel(ChildcareAdminBillingSettingsViewModel::class.java, cc)
        // loadAsync suspends until loading ends, so runBlocking lets the next lines read the
        // childcares and the bank flag without a wait loop.
        runBlocking { hub.loadAsync() }
        // The seed has one childcare, and it shows as selected because cc names it.
        assertEquals(listOf("Little Oaks" to true), hub.childcares.value.map { it.name to it.selected.value })
        // With online payments there is a bank account entry.
        assertTrue(hub.showBankAccount.value)

        val tax = app.viewModel(ChildcareAdminBillingSettingsTaxViewModel::class.java, cc)
        tax.taxId.type("TX-123")
        // The save is asynchronous. Once saving has gone back to false, the server call has
        // finished.
        tax.save(app.nav)
        app.until("the tax id") { !tax.saving.value }
        // A second view model that loads again proves the tax id came from the server and not from
        // the first view model's memory.
        val taxAgain = app.viewModel(ChildcareAdminBillingSettingsTaxViewModel::class.java, cc)
        taxAgain.load()
        app.until("the tax id") { taxAgain.taxId.text.value.text == "TX-123" }

        val library = app.viewModel(ChildcareAdminBillingSettingsChargeLibraryViewModel::class.java, cc)
        // The round trip through libraryAgain below checks that this switch was stored.
        library.setAutoSave(true)
        library.save(app.nav)
        app.until("the charge library") { !library.saving.value }
        val libraryAgain = app.viewModel(ChildcareAdminBillingSettingsChargeLibraryViewModel::class.java, cc)
        libraryAgain.load()
        app.until("the charge library") { libraryAgain.autoSave.value }

        val bank = app.viewModel(ChildcareAdminBillingSettingsBankAccountViewModel::class.java, cc)
        bank.load()
        // The number stays null until loading finishes.
        app.until("the bank account") { bank.bankAccountNumber.value != null }
        // Only the last four digits show. The sign-up body above sent 000123456789, which comes
        // back as ****6789.
        assertEquals("****6789", bank.bankAccountNumber.value)
    }

    @Test
    fun remindersNeedTheirFrequencyAndCountThenTheInvoicePrefixAndRemindersAreSaved() {
        open()
        val payment = app.viewModel(ChildcareAdminBillingSettingsPaymentViewModel::class.java, cc)
        payment.load()
        // No currency is selected until the settings load. The seed's selected currency is USD.
        app.until("the payment settings") { payment.currencies.items.any { it.selected.value } }
        assertEquals("USD", payment.currencies.items.single { it.selected.value }.element.currencyCode)
        // With reminders turned on and both reminder fields empty, save must refuse. Each field
        // gets its mandatory text, and saving stays false, so no wait is needed.
        payment.pastDueReminder.value = true
        payment.pastDueReminderDaysBetween.type("")
        payment.pastDueReminderNumberOfReminders.type("")
        payment.save(app.nav)
        assertEquals(app.activity.getString(R.string.billing_settings_invoice_payment_reminders_frequency_mandatory),
            payment.pastDueReminderDaysBetween.supportingText.value)
        assertEquals(app.activity.getString(R.string.billing_settings_invoice_payment_reminders_number_mandatory),
            payment.pastDueReminderNumberOfReminders.supportingText.value)
        assertFalse(payment.saving.value)

        // Once both reminder fields and the prefix are filled, save goes through. The check then
        // loads them all again from a fresh view model.
        payment.pastDueReminderDaysBetween.type("3")
        payment.pastDueReminderNumberOfReminders.type("2")
        payment.invoicePrefix.type("LO-")
        payment.save(app.nav)
        app.until("the payment settings") { !payment.saving.value }

        val again = app.viewModel(ChildcareAdminBillingSettingsPaymentViewModel::class.java, cc)
        again.load()
        app.until("the payment settings") { again.invoicePrefix.text.value.text == "LO-" }
        assertTrue(again.pastDueReminder.value)
        // Both numbers come back as the text that was typed.
        assertEquals(listOf("3", "2"), listOf(again.pastDueReminderDaysBetween, again.pastDueReminderNumberOfReminders).map { it.text.value.text })
    }

    @Test
    fun aDayCountThatIsNoWholeNumberIsFlaggedInsteadOfSaved() {
        open()
        val payment = app.viewModel(ChildcareAdminBillingSettingsPaymentViewModel::class.java, cc)
        payment.pastDueReminder.value = true
        payment.pastDueReminderDaysBetween.type("1.5")
        payment.pastDueReminderNumberOfReminders.type("2")
        payment.save(app.nav)
        assertEquals(app.activity.getString(R.string.billing_settings_invoice_payment_reminders_frequency_mandatory),
            payment.pastDueReminderDaysBetween.supportingText.value)
        assertFalse(payment.saving.value)
    }

    @Test
    fun brandingNeedsANameAndEmailAndNotificationsAreKeptPerAdmin() {
        open()
        val branding = app.viewModel(ChildcareAdminBillingSettingsBrandingViewModel::class.java, cc)
        branding.load()
        // The screen waits 3 s before it reads the settings.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        app.until("the branding") { branding.loaded.value }
        // An empty name must block the save and set the name's mandatory text, with saving left
        // false.
        branding.name.type("")
        branding.save(app.nav)
        assertEquals(app.activity.getString(R.string.billing_settings_branding_name_mandatory), branding.name.supportingText.value)
        assertFalse(branding.saving.value)
        branding.name.type("Little Oaks Billing")
        branding.email.type("billing@littleoaks.example")
        branding.customMessage.type("Thank you")
        branding.save(app.nav)
        app.until("the branding") { !branding.saving.value }
        // After a save that succeeds, the name's error text is cleared.
        assertNull(branding.name.supportingText.value)

        val notifications = app.viewModel(ChildcareAdminBillingSettingsNotificationsViewModel::class.java, cc)
        notifications.load()
        // selectedAdminId is set only after the admins load, so it marks the end of loading.
        app.until("the admins") { notifications.selectedAdminId.value != null }
        assertEquals(listOf("Ann Admin"), notifications.admins.value.map { it.name })
        // Push and email are kept as separate maps keyed by notification name. This sets one key
        // in each, and the checks below expect only those keys to be true.
        notifications.setPush("billingOverdue", true)
        notifications.setEmail("billingPayment", true)
        notifications.save(app.nav)
        app.until("the notifications") { !notifications.saving.value }
        val again = app.viewModel(ChildcareAdminBillingSettingsNotificationsViewModel::class.java, cc)
        again.load()
        app.until("the preferences") { again.pushState.value.isNotEmpty() }
        // filterValues keeps only the switches that are on. The keys left must be just the one
        // turned on for each channel.
        assertEquals(setOf("billingOverdue"), again.pushState.value.filterValues { it }.keys)
        assertEquals(setOf("billingPayment"), again.emailState.value.filterValues { it }.keys)
    }
}
