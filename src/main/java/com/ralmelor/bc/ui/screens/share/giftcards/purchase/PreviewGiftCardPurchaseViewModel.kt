/*
 * Implements the purchase view model contract with fixed state and no behaviour, so the screen can
 * be rendered without an activity, use cases or billing. No LiveData ever receives a value after
 * construction. The only input, displayPayment, decides whether the email sent screen is shown
 * from the start, and code always holds a fixed sample value.
 */
package com.ralmelor.bc.ui.screens.share.giftcards.purchase

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.android.billingclient.api.BillingFlowParams
import com.ralmelor.bc.business.purchases.BillingProduct
import com.ralmelor.bc.business.purchases.GiftCardProduct

class PreviewGiftCardPurchaseViewModel(displayPayment: Boolean = false) : IGiftCardPurchaseViewModel {
    override val launchPurchaseWorkflow = MutableLiveData<BillingFlowParams>(null)
    override val launchPrintCardActivity = MutableLiveData<String>()
    override val displayEmailSentSoonScreen = mutableStateOf(displayPayment)
    override val code = mutableStateOf("9999-8888-7777")
    override val giftCardCreationError = mutableStateOf(false)
    override val productsDetails: LiveData<Collection<BillingProduct>> = MutableLiveData<Collection<BillingProduct>>()

    /**
     * Does nothing, so productsDetails stays empty and no product list appears.
     */
    override fun loadGiftCards() { }

    /**
     * Does nothing, so no flag, code or navigation changes after a purchase action.
     */
    override fun purchase(activity: GiftCardPurchaseActivity, giftedTo: String, duration: Int, support: String, email: String, message: String, product: GiftCardProduct) { }
}
