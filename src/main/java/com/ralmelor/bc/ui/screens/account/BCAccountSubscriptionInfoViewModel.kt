/*
 * Holds the state for the account subscription screen: it loads store offerings, picks which plan
 * to offer from the active user's subscription code, and runs the purchase. loadOffer fills the
 * two private offerings and then calls presentAccordingToUser, which publishes offer and labels.
 * purchase later reads offer.value, so it needs that step to have chosen a non-null offering.
 * Users under a gift card only get underGiftCard set, and no offerings are fetched for them.
 */
package com.ralmelor.bc.ui.screens.account

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelProvider
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Offering
import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.interfaces.LogInCallback
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback
import com.ralmelor.bc.R
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.ui.ViewModelFactory
import com.ralmelor.bc.ui.purchases.SubscribeBCActivity
import com.ralmelor.bc.utils.BCConnectAsynchResult
import com.ralmelor.bc.utils.BCUtils
import org.json.JSONObject
import java.util.logging.Level

class BCAccountSubscriptionInfoViewModel(activity: BCAccountSubscriptionInfoActivity): AndroidViewModel(activity.application) {
    companion object {
        /**
         * Returns the activity-scoped instance through ViewModelProvider, so the factory lambda
         * builds a new view model only when the activity has none stored yet.
         */
        fun create(activity: BCAccountSubscriptionInfoActivity): BCAccountSubscriptionInfoViewModel {
            return ViewModelProvider(
                activity,
                ViewModelFactory(
                    activity,
                    BCAccountSubscriptionInfoViewModel::class.java) {
                    return@ViewModelFactory BCAccountSubscriptionInfoViewModel(this)
                }
            )[BCAccountSubscriptionInfoViewModel::class.java]
        }
    }
    /**
     * Resource ids for the plan name, the switch text and the button, plus a children count per
     * plan: 15 for PROFESSIONAL and 5 for FAMILY.
     */
    enum class SubscriptionInfo(val subscriptionLabel: Int, val subscriptionChildrenCount: Int, val switchPlanLabel: Int, val switchPlanButton: Int){
        PROFESSIONAL(R.string.Professional, 15, R.string.SwitchToFamily, R.string.SwitchToFamilyButton),
        FAMILY(R.string.Family, 5, R.string.SwitchToPro,  R.string.UpgradeToProButton)
    }
    /**
     * underGiftCard becomes true only in loadOffer and is never reset here.
     */
    val underGiftCard = mutableStateOf(false)
    val offer = mutableStateOf<Offering?>(null)
    /**
     * These are set only by a successful getOfferings callback and stay null until then, so
     * presentAccordingToUser can publish a null offer.
     */
    private var familyOffer : Offering? = null
    private var profesionnalOffer : Offering? = null
    val labels = mutableStateOf<SubscriptionInfo?>(null)
    /**
     * onError fires only when the offerings request fails; the gift-card path returns without
     * calling any callback.
     */
    fun loadOffer(onError: (PurchasesError) -> Unit) {
        if (BCUser.getActiveUser().isUnderGiftCard()) {
            underGiftCard.value = true
        } else {
            Purchases.sharedInstance.getOfferings(object :
                ReceiveOfferingsCallback {
                override fun onReceived(offerings: Offerings) {
                    BCUtils.log(Level.INFO, "Purchases.getOfferings.onReceived: ")
                    // Offerings are looked up by these exact identifiers; getOffering returns null
                    // for an unknown one.
                    familyOffer = offerings.getOffering("Premium Family")
                    profesionnalOffer = offerings.getOffering("Premium Professional")
                    presentAccordingToUser()
                }

                override fun onError(error: PurchasesError) {
                    BCUtils.log(Level.INFO, "Purchases.getOfferings.onError")
                    onError(error)
                }
            })

        }
    }
    fun purchase(activity: BCAccountSubscriptionInfoActivity, onError: (String) -> Unit, onNotLogged: () -> Unit, onSuccess: () -> Unit) {
        // Logs the store SDK in with the active user's id before buying; a login failure forwards
        // only the error message.
        Purchases.sharedInstance.logIn(BCUser.getActiveUser().userId.toString(), object: LogInCallback {
            override fun onReceived(customerInfo: CustomerInfo, created: Boolean) {
                BCUtils.log(Level.INFO, "Purchases.identify.onReceived")
                // offer.value!! throws if no offering has been chosen yet or the chosen one was
                // missing; monthly selects that offering's monthly package.
                SubscribeBCActivity.purchase(activity, offer.value!!.monthly,
                    object : BCConnectAsynchResult {
                        override fun redirectToLogin() {
                            onNotLogged()
                        }

                        override fun onSuccess(result: JSONObject) {
                            // The backend result becomes the new active user, so
                            // presentAccordingToUser re-reads its subscription code and may switch
                            // offer and labels before onSuccess runs.
                            BCUser.setAndSaveActiveUser(result)
                            presentAccordingToUser()
                            onSuccess()
                        }

                        override fun onError(error: String, code: Int) {
                            onError(error)
                        }
                    })
            }
            override fun onError(error: PurchasesError) {
                BCUtils.log(Level.INFO, "Purchases.identify.onError")
                onError(error.message)
            }
        })
    }

    // A "PF" subscription is offered the professional plan; any other is offered the family plan.
    fun presentAccordingToUser() {
        val sub = BCUser.getActiveUser().getSub()
        when {
            sub.startsWith("PF") -> {
                offer.value = profesionnalOffer
                // Labels always name the plan other than the one offered: a sub starting with "PF"
                // offers professional but shows FAMILY labels, whose switch text is SwitchToPro.
                labels.value = SubscriptionInfo.FAMILY
            }
            else -> {
                offer.value = familyOffer
                labels.value = SubscriptionInfo.PROFESSIONAL
            }
        }
    }

}
