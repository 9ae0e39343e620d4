/*
 * Describes a professional offering that carries no real price. The secondary constructor wraps
 * one package built from offer.subscriptionCode, trialEndDate and isStripeLinked.
 */
package com.ralmelor.bc.ui.screens.purchases.display.offers

import androidx.compose.runtime.MutableState
import com.ralmelor.bc.ui.screens.purchases.Offers
import com.ralmelor.bc.ui.screens.purchases.display.packages.DisplayProfessionalPackage
import org.threeten.bp.LocalDate

data class DisplayProfessionalOffering(
    override val trial: Boolean,
    override val selected: MutableState<Boolean>,
    override val packages: List<DisplayProfessionalPackage>,
    override val offer: Offers,
    val trialEndDate: LocalDate?,
    val isStripeLinked: Boolean?,
) : DisplayOffering<DisplayProfessionalPackage>() {
    /**
     * Fixed at Long.MAX_VALUE whatever the packages are, and it is not a constructor parameter, so
     * copy() cannot change it.
     */
    override val minPrice: Long = Long.MAX_VALUE

    constructor(
        selected: MutableState<Boolean>,
        trial: Boolean,
        offer: Offers,
        trialEndDate: LocalDate?,
        isStripeLinked: Boolean?,
    ) : this(
        trial = trial,
        selected = selected,
        packages = listOf(
            DisplayProfessionalPackage(
                offer.subscriptionCode,
                freeTrial = trialEndDate != null,
                isStripeLinked = isStripeLinked
            )
        ),
        offer = offer,
        trialEndDate = trialEndDate,
        isStripeLinked = isStripeLinked
    )
}
