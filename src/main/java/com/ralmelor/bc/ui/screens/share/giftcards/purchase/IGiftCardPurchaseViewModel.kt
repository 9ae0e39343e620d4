/*
 * Contract between the gift card purchase screen and its view model, so the screen can use either
 * the real or the preview implementation. Products and print navigation are LiveData, while the
 * two flags are MutableState the UI may reset and code is read-only State.
 */
package com.ralmelor.bc.ui.screens.share.giftcards.purchase

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.LiveData

import com.android.billingclient.api.BillingFlowParams
import com.ralmelor.bc.business.purchases.BillingProduct
import com.ralmelor.bc.business.purchases.GiftCardProduct

interface IGiftCardPurchaseViewModel {
    val productsDetails: LiveData<Collection<BillingProduct>>
    val launchPurchaseWorkflow: LiveData<BillingFlowParams>
    val launchPrintCardActivity: LiveData<String>
    val displayEmailSentSoonScreen: MutableState<Boolean>
    val giftCardCreationError : MutableState<Boolean>
    val code: State<String>

    fun loadGiftCards()
    /**
     * support selects delivery; the real implementation treats only the exact string "email" as
     * email and everything else as print.
     */
    fun purchase(activity: GiftCardPurchaseActivity, giftedTo: String, duration: Int, support: String, email: String, message: String, product: GiftCardProduct)
}
