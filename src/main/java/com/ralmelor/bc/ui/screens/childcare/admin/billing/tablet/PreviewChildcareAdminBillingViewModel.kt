/*
 * Fixed preview base for the billing screen, supplying French and childcare id 1; subclasses fill
 * the remaining members.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.tablet

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.ralmelor.bc.ui.screens.childcare.admin.APreviewChildcareAdminLayoutViewModel

abstract class PreviewChildcareAdminBillingViewModel : APreviewChildcareAdminLayoutViewModel(), IChildcareAdminBillingViewModel {
    override val language: State<String> = mutableStateOf("fr")
    override val childcareId: Long = 1
}
