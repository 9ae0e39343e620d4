/*
 * Gives previews a fixed address and an empty header map. Because it is abstract, it is used
 * through anonymous subclasses.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.open

abstract class PreviewChildcareAdminOpenInvoicesViewModel : IChildcareAdminOpenInvoicesViewModel {
    override val url = "..."

    override fun headers(): Map<String, String> = emptyMap()
}
