/*
 * Holds preformatted price strings, trial and Stripe-link flags, and a click callback for
 * displaying a package.
 */
package com.ralmelor.bc.ui.screens.purchases.display.packages

data class DisplayProfessionalPackageData(
    val pricePerMonthPerChild: String,
    val minimumPrice: String,
    val freeTrial: Boolean,
    val isStripeLinked: Boolean?,
    val onClick: () -> Unit
)
