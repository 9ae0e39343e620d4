/*
 * Builds sample offers and packages for Compose previews. previewOfferings passes each RevCat
 * offer's subscriptionCode to previewRevCatPackages, so every package carries the code of the
 * offer it belongs to. Each selected flag sits in its own MutableState, so a preview can change
 * the selection. The RevenueCat Offering objects are built with an empty map and an empty list, so
 * the packages shown come only from previewRevCatPackages.
 */
package com.ralmelor.bc.ui.screens.purchases.display

import androidx.compose.runtime.mutableStateOf

import com.revenuecat.purchases.Offering
import com.ralmelor.bc.ui.screens.purchases.Offers
import com.ralmelor.bc.ui.screens.purchases.display.offers.DisplayOffering
import com.ralmelor.bc.ui.screens.purchases.display.offers.DisplayProfessionalOffering
import com.ralmelor.bc.ui.screens.purchases.display.offers.DisplayRevCatOffering
import com.ralmelor.bc.ui.screens.purchases.display.packages.DisplayRevCatPackage

/**
 * The three offers are in a fixed order. Only the entry equal to selectedKey starts selected, so
 * exactly one is selected. The professional offer has no RevCat offering, trial end date or Stripe link.
 */
internal fun previewOfferings(selectedKey: Offers): List<DisplayOffering<*>> = listOf(
    DisplayRevCatOffering(
        trial = true,
        selected = mutableStateOf(selectedKey == Offers.FAMILY),
        minPrice = 499,
        offer = Offers.FAMILY,
        offering = Offering("preview.family", "preview", emptyMap(), emptyList()),
        packages = previewRevCatPackages(Offers.FAMILY.subscriptionCode),
    ),
    DisplayRevCatOffering(
        trial = true,
        selected = mutableStateOf(selectedKey == Offers.FAMILY_PLUS),
        minPrice = 699,
        offer = Offers.FAMILY_PLUS,
        offering = Offering("preview.family_plus", "preview", emptyMap(), emptyList()),
        packages = previewRevCatPackages(Offers.FAMILY_PLUS.subscriptionCode),
    ),
    DisplayProfessionalOffering(
        selected = mutableStateOf(selectedKey == Offers.PROFESSIONAL),
        trial = true,
        offer = Offers.PROFESSIONAL,
        trialEndDate = null,
        isStripeLinked = null,
    ),
)

/**
 * Maps each triple of month count, monthly price and optional saving label to one package. Only
 * the package whose nbMonth equals selectedNbMonth starts selected. The default of 6 selects the
 * middle package, while a value such as 3 selects none.
 */
internal fun previewRevCatPackages(
    subscriptionCode: String,
    selectedNbMonth: Int = 6,
): List<DisplayRevCatPackage> = listOf(
    Triple(1, "$9.99", null),
    Triple(6, "$7.99", "Save 20%"),
    Triple(12, "$5.99", "Save 40%"),
).map { (nbMonth, monthPrice, discount) ->
    DisplayRevCatPackage(
        selected = mutableStateOf(nbMonth == selectedNbMonth),
        subscriptionCode = subscriptionCode,
        nbMonth = nbMonth,
        pricePerMonth = monthPrice,
        save = discount,
    )
}
