/*
 * Builds subscription-screen preview states by crossing a submit action with a selected offer, a
 * trial flag and a full-screen flag. For each case, screenData builds a fresh list of three
 * offerings: two family tiers backed by placeholder RevCat Offering objects, and one professional
 * offering. It then wraps that list, the selected offering and its first package in new Compose
 * state holders. data() gives the preview framework sixteen cases. valuess holds the same sixteen
 * combinations in the same order, built when the provider is constructed.
 */
package com.ralmelor.bc.ui.screens.purchases.display

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.em

import com.revenuecat.purchases.Offering
import com.revenuecat.purchases.Package
import com.ralmelor.bc.ui.screens.purchases.Offers
import com.ralmelor.bc.ui.screens.purchases.display.offers.DisplayOffering
import com.ralmelor.bc.ui.screens.purchases.display.offers.DisplayProfessionalOffering
import com.ralmelor.bc.ui.screens.purchases.display.offers.DisplayRevCatOffering
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

/**
 * Shared title for every preview case, so the cases differ only in offers, trial state and submit
 * content.
 */
private const val titleLabel = "The Easier Way to Run Your Childcare Business \uD83D\uDE80"

class PreviewSubscriptionScreenData : DCThemingPreviewDataProvider<SubscriptionScreenData>() {

    val valuess: Sequence<SubscriptionScreenData> =
        sequenceOf(
            screenData(titleLabel, true, Offers.FAMILY, SubmitContent.Subscribe("Start free trial & subscribe") {}),
            screenData(titleLabel, true, Offers.PROFESSIONAL, SubmitContent.Subscribe("Start free trial") {}),
            screenData(titleLabel, false, Offers.FAMILY, SubmitContent.Subscribe("Subscribe") {}),
            screenData(titleLabel, false, Offers.PROFESSIONAL, SubmitContent.FreeToProWebView {}),
            screenData(titleLabel, false, Offers.PROFESSIONAL, SubmitContent.StripeChangePayment {}, isStripeLinked = true),
            screenData(titleLabel, false, Offers.PROFESSIONAL, SubmitContent.ProTrialSetupPayment {}),
            screenData(titleLabel, false, Offers.PROFESSIONAL, SubmitContent.ChangeToProWebView {}),
            screenData(titleLabel, false, Offers.PROFESSIONAL, SubmitContent.ProUpgradeHelp),
            screenData(titleLabel, true, Offers.FAMILY, SubmitContent.Subscribe("Start free trial & subscribe") {}, fullScreen = false),
            screenData(titleLabel, true, Offers.PROFESSIONAL, SubmitContent.Subscribe("Start free trial") {}, fullScreen = false),
            screenData(titleLabel, false, Offers.FAMILY, SubmitContent.Subscribe("Subscribe") {}, fullScreen = false),
            screenData(titleLabel, false, Offers.PROFESSIONAL, SubmitContent.FreeToProWebView {}, fullScreen = false),
            screenData(titleLabel, false, Offers.PROFESSIONAL, SubmitContent.StripeChangePayment {}, isStripeLinked = true, fullScreen = false),
            screenData(titleLabel, false, Offers.PROFESSIONAL, SubmitContent.ProTrialSetupPayment {}, fullScreen = false),
            screenData(titleLabel, false, Offers.PROFESSIONAL, SubmitContent.ChangeToProWebView {}, fullScreen = false),
            screenData(titleLabel, false, Offers.PROFESSIONAL, SubmitContent.ProUpgradeHelp, fullScreen = false),
        )

    /**
     * isStripeLinked reaches only the professional offering and stays null unless a case sets it.
     * trial goes to all three offerings, so the whole list shows either trial or non-trial
     * wording. fullScreen maps straight to displayFullScreen.
     */
    private fun screenData(
        titleLabel: String,
        trial: Boolean,
        selectedKey: Offers,
        submitContent: SubmitContent,
        isStripeLinked: Boolean? = null,
        fullScreen: Boolean = true,
    ): SubscriptionScreenData {
        // Each selected flag compares selectedKey with a different Offers constant, so exactly one
        // offering is selected per list. For example, PROFESSIONAL gives false, false, true. The
        // placeholder Offering objects carry no packages or metadata. The packages shown come from
        // previewRevCatPackages, keyed by each offer's subscriptionCode.
        val offerings: List<DisplayOffering<*>> = listOf(
            DisplayRevCatOffering(
                trial = trial,
                selected = mutableStateOf(selectedKey == Offers.FAMILY),
                minPrice = 499,
                offer = Offers.FAMILY,
                offering = Offering(
                    "preview.family",
                    "preview",
                    emptyMap<String, String>(),
                    emptyList<Package>(),
                ),
                packages = previewRevCatPackages(Offers.FAMILY.subscriptionCode)
            ),
            DisplayRevCatOffering(
                trial = trial,
                selected = mutableStateOf(selectedKey == Offers.FAMILY_PLUS),
                minPrice = 699,
                offer = Offers.FAMILY_PLUS,
                offering = Offering(
                    "preview.family_plus",
                    "preview",
                    emptyMap<String, String>(),
                    emptyList<Package>(),
                ),
                packages = previewRevCatPackages(Offers.FAMILY_PLUS.subscriptionCode)
            ),
            DisplayProfessionalOffering(
                mutableStateOf(selectedKey == Offers.PROFESSIONAL),
                trial,
                Offers.PROFESSIONAL,
                null,
                isStripeLinked,
            )
        )

        // Picks the single selected offering. A key matching none of the three constants above
        // would make first throw NoSuchElementException.
        val offering = offerings.first { it.selected.value }
        // Every call builds new mutableStateOf holders, so a selection change in one preview does
        // not leak into another. selectedPackage is null when the selected offering has no
        // packages, and onClose does nothing.
        return SubscriptionScreenData(
            title = SubscriptionTitle(
                title = titleLabel,
                fontSize = 1.3f.em,
                lineSpacing = 6f.em
            ),
            offers = mutableStateOf(offerings),
            selectedOffer = mutableStateOf(offering),
            selectedPackage = mutableStateOf(offering.packages.firstOrNull()),
            submitContent = submitContent,
            displayFullScreen = fullScreen,
            onClose = {},
        )
    }

    /**
     * The first eight cases use the default full-screen layout. The last eight repeat them with
     * fullScreen = false, so case i and case i + 8 differ only in displayFullScreen. Only the
     * first two cases of each half set trial to true. Only the StripeChangePayment cases set
     * isStripeLinked.
     */
    override fun data(): List<SubscriptionScreenData> {
        // No case here selects FAMILY_PLUS, so that offering always appears unselected in these
        // previews.
        return listOf(
            screenData(
                titleLabel,
                true,
                Offers.FAMILY,
                SubmitContent.Subscribe("Start free trial & subscribe") {}
            ),
            screenData(
                titleLabel,
                true,
                Offers.PROFESSIONAL,
                SubmitContent.Subscribe("Start free trial") {}),
            screenData(
                titleLabel,
                false,
                Offers.FAMILY,
                SubmitContent.Subscribe("Subscribe") {}),
            screenData(
                titleLabel,
                false,
                Offers.PROFESSIONAL,
                SubmitContent.FreeToProWebView {}),
            screenData(
                titleLabel,
                false,
                Offers.PROFESSIONAL,
                SubmitContent.StripeChangePayment {},
                isStripeLinked = true
            ),
            screenData(
                titleLabel,
                false,
                Offers.PROFESSIONAL,
                SubmitContent.ProTrialSetupPayment {}),
            screenData(
                titleLabel,
                false,
                Offers.PROFESSIONAL,
                SubmitContent.ChangeToProWebView {}),
            screenData(
                titleLabel,
                false,
                Offers.PROFESSIONAL,
                SubmitContent.ProUpgradeHelp),
            // Same screens without the full-screen offerings list
            screenData(
                titleLabel,
                true,
                Offers.FAMILY,
                SubmitContent.Subscribe("Start free trial & subscribe") {},
                fullScreen = false
            ),
            screenData(
                titleLabel,
                true,
                Offers.PROFESSIONAL,
                SubmitContent.Subscribe("Start free trial") {},
                fullScreen = false),
            screenData(
                titleLabel,
                false,
                Offers.FAMILY,
                SubmitContent.Subscribe("Subscribe") {},
                fullScreen = false),
            screenData(
                titleLabel,
                false,
                Offers.PROFESSIONAL,
                SubmitContent.FreeToProWebView {},
                fullScreen = false),
            screenData(
                titleLabel,
                false,
                Offers.PROFESSIONAL,
                SubmitContent.StripeChangePayment {},
                isStripeLinked = true,
                fullScreen = false
            ),
            screenData(
                titleLabel,
                false,
                Offers.PROFESSIONAL,
                SubmitContent.ProTrialSetupPayment {},
                fullScreen = false),
            screenData(
                titleLabel,
                false,
                Offers.PROFESSIONAL,
                SubmitContent.ChangeToProWebView {},
                fullScreen = false),
            screenData(
                titleLabel,
                false,
                Offers.PROFESSIONAL,
                SubmitContent.ProUpgradeHelp,
                fullScreen = false),

            )
    }
}
