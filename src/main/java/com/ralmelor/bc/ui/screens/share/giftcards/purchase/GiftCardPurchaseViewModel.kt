/*
 * Loads gift card billing products and runs a gift card purchase, handing results to the screen
 * through LiveData and Compose state. loadGiftCards posts the product collection when the use case
 * succeeds. purchase stores the returned code, then either raises the email confirmation flag or
 * posts the code to open the print screen, depending on the support value. A failed purchase sets
 * the error flag unless the user cancelled it.
 */
package com.ralmelor.bc.ui.screens.share.giftcards.purchase

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider

import com.android.billingclient.api.BillingFlowParams
import com.ralmelor.bc.business.offercodes.giftcards.GetGiftCardProductsResultKo
import com.ralmelor.bc.business.offercodes.giftcards.GetGiftCardProductsResultOk
import com.ralmelor.bc.business.offercodes.giftcards.GetGiftCardProductsUseCase
import com.ralmelor.bc.business.offercodes.giftcards.PurchaseGiftCardUseCase
import com.ralmelor.bc.business.purchases.BillingProduct
import com.ralmelor.bc.business.purchases.GiftCardProduct
import com.ralmelor.bc.business.purchases.GiftCardPurchaseKo
import com.ralmelor.bc.business.purchases.GiftCardPurchaseOk
import com.ralmelor.bc.ui.ViewModelFactory

class GiftCardPurchaseViewModel(activity: GiftCardPurchaseActivity) : AndroidViewModel(activity.application), IGiftCardPurchaseViewModel {

    companion object {
        fun create(activity: GiftCardPurchaseActivity?): IGiftCardPurchaseViewModel {
            // A null activity throws IllegalArgumentException with this message instead of
            // building a view model.
            val owner = requireNotNull(activity) { "You can only access the viewModel after onActivityCreated()" }
            val createVM: GiftCardPurchaseActivity.() -> GiftCardPurchaseViewModel = {
                GiftCardPurchaseViewModel(this)
            }
            // ViewModelProvider returns the instance already held for this activity's store, so
            // the factory's createVM lambda only runs when none exists yet.
            return ViewModelProvider(owner, ViewModelFactory(owner, GiftCardPurchaseViewModel::class.java, createVM))
                    .get(GiftCardPurchaseViewModel::class.java)
        }

    }
    private val getGiftCardProducts = GetGiftCardProductsUseCase()
    private val purchaseGiftCard = PurchaseGiftCardUseCase()

    override val productsDetails = MutableLiveData<Collection<BillingProduct>>()
    override val launchPurchaseWorkflow = MutableLiveData<BillingFlowParams>()
    override val launchPrintCardActivity = MutableLiveData<String>()
    override val displayEmailSentSoonScreen = androidx.compose.runtime.mutableStateOf(false)
    override val giftCardCreationError = androidx.compose.runtime.mutableStateOf(false)
    override val code = androidx.compose.runtime.mutableStateOf("")

    override fun loadGiftCards() {
        // The result comes back through a callback, and postValue lets that callback run off the
        // main thread.
        getGiftCardProducts {
            val result = it
            // On failure nothing is posted, so observers keep the previous product list, or none
            // if nothing was loaded before.
            when (result) {
                is GetGiftCardProductsResultOk -> productsDetails.postValue(result.products)
                is GetGiftCardProductsResultKo -> { }
            }
        }
    }

    override fun purchase(activity: GiftCardPurchaseActivity, giftedTo: String, duration: Int, support: String, email: String, message: String, product: GiftCardProduct) {
        purchaseGiftCard(activity, product, giftedTo, duration, support, email, message) {
            val res = it
            when (res) {
                is GiftCardPurchaseOk -> {
                    // The code is stored before branching so the print path below posts this same
                    // value.
                    this@GiftCardPurchaseViewModel.code.value = res.giftCardCode
                    // Exact, case-sensitive match: any other support value, such as "Email", takes
                    // the print path.
                    if (support == "email")
                        displayEmailSentSoonScreen.value = true
                    else
                        launchPrintCardActivity.postValue(this@GiftCardPurchaseViewModel.code.value)
                }
                is GiftCardPurchaseKo -> {
                    // A user cancellation leaves the error flag false, so no error is shown.
                    if (!res.userCancelled)
                        giftCardCreationError.value = true
                }
            }
        }
    }
}
