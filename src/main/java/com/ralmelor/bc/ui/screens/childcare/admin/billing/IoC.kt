/*
 * Supplies the singleton-component Hilt bindings for the childcare admin billing area. Hilt
 * constructs every billing screen's navigation object, and provideBillingNav gathers them into one
 * BillingNav list that can be injected wherever the billing routes are needed. The entry point
 * lets code that is not created by Hilt fetch the invoices actions handler from the same
 * component.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing

import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.enrollonlinepayment.ScreenChildcareAdminEnrollOnlinePaymentNav
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.actions.addcredit.ScreenChildcareAdminParentAddCreditNav
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.actions.onlinepayment.ScreenChildcareAdminFamiliesOnlinePaymentNav
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.actions.recordofflinepayment.ScreenChildcareAdminParentRecordOfflinePaymentNav
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.list.ScreenChildcareAdminBillingFamiliesNav
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.InvoicesActionsHandler
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.addcredit.ScreenChildcareAdminInvoiceAddCreditNav
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.edit.ScreenChildcareAdminEditInvoiceNav
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.edit.transactions.ScreenChildcareAdminShowInvoiceTransactionsNav
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.open.ScreenChildcareAdminOpenInvoicesNav
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.recordofflinepayment.ScreenChildcareAdminInvoiceRecordOfflinePaymentNav
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.refund.ScreenChildcareAdminInvoiceRefundNav
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.takepayment.ScreenChildcareAdminInvoicePaymentNav
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.creation.ScreenChildcareAdminCreateInvoiceNav
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.list.ScreenChildcareAdminInvoicesNav
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit.ScreenChildcareAdminBillingProgramNav
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.list.ScreenChildcareAdminBillingProgramsNav
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.reports.list.ScreenChildcareAdminBillingReportsNav
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.reports.report.ScreenChildcareAdminBillingReportNav
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.bankaccount.ScreenChildcareAdminBillingSettingsBankAccountNav
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.branding.ScreenChildcareAdminBillingSettingsBrandingNav
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.chargelibrary.ScreenChildcareAdminBillingSettingsChargeLibraryNav
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.main.ScreenChildcareAdminBillingSettingsNav
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.notifications.ScreenChildcareAdminBillingSettingsNotificationsNav
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.payment.ScreenChildcareAdminBillingSettingsPaymentNav
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.tax.ScreenChildcareAdminBillingSettingsTaxNav
import com.ralmelor.bc.ui.screens.childcare.admin.billing.tablet.ScreenChildcareAdminBillingNav

import dagger.Module
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.Provides

@Module
@InstallIn(SingletonComponent::class)
object IoC {
    /**
     * Code that Hilt does not inject can obtain InvoicesActionsHandler through this interface, for
     * example with EntryPoints.get on the application context.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface InvoicesActionsContentProvider{
        fun billingInvoicesActionsHandler(): InvoicesActionsHandler
    }

    @Provides
    fun provideBillingNav(
        programs: ScreenChildcareAdminBillingProgramsNav,
        program: ScreenChildcareAdminBillingProgramNav,
        invoices: ScreenChildcareAdminInvoicesNav,
        htmlInvoice: ScreenChildcareAdminOpenInvoicesNav,
        invoiceAddCredit: ScreenChildcareAdminInvoiceAddCreditNav,
        invoiceRefund: ScreenChildcareAdminInvoiceRefundNav,
        invoiceOfflinePayment: ScreenChildcareAdminInvoiceRecordOfflinePaymentNav,
        invoicePayment: ScreenChildcareAdminInvoicePaymentNav,
        editInvoice: ScreenChildcareAdminEditInvoiceNav,
        createInvoice: ScreenChildcareAdminCreateInvoiceNav,
        viewInvoiceTransactions: ScreenChildcareAdminShowInvoiceTransactionsNav,
        settings: ScreenChildcareAdminBillingSettingsNav,
        settingsBranding: ScreenChildcareAdminBillingSettingsBrandingNav,
        settingsChargeLibrary : ScreenChildcareAdminBillingSettingsChargeLibraryNav,
        settingsPayment : ScreenChildcareAdminBillingSettingsPaymentNav,
        settingsTax : ScreenChildcareAdminBillingSettingsTaxNav,
        settingsBankAccount : ScreenChildcareAdminBillingSettingsBankAccountNav,
        settingsNotifications : ScreenChildcareAdminBillingSettingsNotificationsNav,
        families: ScreenChildcareAdminBillingFamiliesNav,
        reports : ScreenChildcareAdminBillingReportsNav,
        report : ScreenChildcareAdminBillingReportNav,
        billingTablet : ScreenChildcareAdminBillingNav,
        onlineBillingEnrollment: ScreenChildcareAdminEnrollOnlinePaymentNav,
        parentOfflinePayment: ScreenChildcareAdminParentRecordOfflinePaymentNav,
        parentAddCredit: ScreenChildcareAdminParentAddCreditNav,
        parentOnlinePayment : ScreenChildcareAdminFamiliesOnlinePaymentNav,
    ): BillingNav {
        // List order follows the add calls, 26 entries for 26 parameters. A new screen needs both
        // a parameter and an add call: a parameter without an add is still constructed but never
        // reaches the list. Adding the same object twice would leave a duplicate entry, because
        // ArrayList does not drop repeats.
        return BillingNav().also {
            // Program list and program editing come first, followed by the invoice list and the
            // per-invoice actions: open, add credit, refund, offline payment, payment, edit,
            // create and transactions.
            it.add(programs)
            it.add(program)
            it.add(invoices)
            it.add(htmlInvoice)
            it.add(invoiceAddCredit)
            it.add(invoiceRefund)
            it.add(invoiceOfflinePayment)
            it.add(invoicePayment)
            it.add(editInvoice)
            it.add(createInvoice)
            it.add(viewInvoiceTransactions)
            // The main settings screen and its branding, charge library, payment, tax, bank
            // account and notifications subpages.
            it.add(settings)
            it.add(settingsBranding)
            it.add(settingsChargeLibrary)
            it.add(settingsPayment)
            it.add(settingsTax)
            it.add(settingsBankAccount)
            it.add(settingsNotifications)
            // Family billing list plus the reports list and single-report screens.
            it.add(families)
            it.add(reports)
            it.add(report)
            // The tablet billing screen shares this list with the phone screens, so both layouts'
            // routes come from the same injected collection.
            it.add(billingTablet)
            // Online payment enrollment and the per-parent actions: offline payment, add credit
            // and online payment.
            it.add(onlineBillingEnrollment)
            it.add(parentOfflinePayment)
            it.add(parentAddCredit)
            it.add(parentOnlinePayment)
        }
    }
}
