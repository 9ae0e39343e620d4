package com.ralmelor.bc.ui.screens.purchases.display

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import com.ralmelor.bc.ui.screens.purchases.display.packages.DisplayProfessionalPackageData

import kotlin.sequences.Sequence
import kotlin.sequences.sequenceOf

/**
 * DISPLAY
 *
 * we need a data provider because the data class
 * is composed of callbacks that we don't use nor care about
 **/
internal class PreviewDisplayProfessionalPackageData : PreviewParameterProvider<DisplayProfessionalPackageData> {
    /**
     * Four entries with identical prices alternate the unnamed third argument true, false, true,
     * false, so each value appears twice. isStripeLinked is null and the trailing callback is
     * empty.
     */
    override val values: Sequence<DisplayProfessionalPackageData> = sequenceOf(
        DisplayProfessionalPackageData(
            pricePerMonthPerChild = "1.4$",
            minimumPrice = "12.99$",
            true,
            isStripeLinked = null
        ) { },
        DisplayProfessionalPackageData(
            pricePerMonthPerChild = "1.4$",
            minimumPrice = "12.99$",
            false,
            isStripeLinked = null
        ) { },
        DisplayProfessionalPackageData(
            pricePerMonthPerChild = "1.4$",
            minimumPrice = "12.99$",
            true,
            isStripeLinked = null
        ) { },
        DisplayProfessionalPackageData(
            pricePerMonthPerChild = "1.4$",
            minimumPrice = "12.99$",
            false,
            isStripeLinked = null
        ) { },
    )
}
