package com.ralmelor.bc.business.subscription.model

class SubscriptionSettings(
    val subscriptionId: Long,
    val meals: SubscriptionMealSettings?
) {

    /**
     * check if there is a CACFP meals in the subscription
     */
    fun isMealCacfpMealsActivatedForChildcare(childcareId: Long): Boolean =
        meals?.let {
            // The active flag overrides any childcare list; null meals yields false.
            it.active && (it.activeOnAllChildcares || childcareId in it.activeChildcares)
        } ?: false
}
