/*
 * Base class for preview view models. It fixes both ids to 1, returns empty headers, makes every
 * load call a no-op and turns all three flags on. Subclasses must still supply parent and
 * invoices.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.parents.edit

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

abstract class PreviewChildcareParentViewModel: IChildcareParentViewModel {
    override val childcareId: Long = 1
    override val parentId: Long = 1
    /**
     * A standalone scope built on a fresh Job, not tied to any other scope.
     */
    override val scope: CoroutineScope = CoroutineScope(Job())

    override fun headers(): Map<String, String> {
        return mapOf()
    }

    override fun loadParent() {

    }

    override fun loadMoreInvoices() {
    }

    override fun reloadInvoices() {
    }

    override val canDeleteInvoices: State<Boolean> = mutableStateOf(true)

    override val onlinePaymentActive: State<Boolean> = mutableStateOf(true)
    override val onlinePaymentAvailableOnCountry: State<Boolean> = mutableStateOf(true)
}
