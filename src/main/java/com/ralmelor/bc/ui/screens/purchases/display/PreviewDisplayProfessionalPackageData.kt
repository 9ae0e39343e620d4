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
     * false, so each value appears twice. productDetails is null and the trailing callback is
     * empty.
     */
    override val values: Sequence<DisplayProfessionalPackageData> = sequenceOf(
        DisplayProfessionalPackageData(
            monthPrice = "1.4$",
            yearPrice = "12.99$",
            true,
            productDetails = null
        ) { },
        DisplayProfessionalPackageData(
            monthPrice = "1.4$",
            yearPrice = "12.99$",
            false,
            productDetails = null
        ) { },
        DisplayProfessionalPackageData(
            monthPrice = "1.4$",
            yearPrice = "12.99$",
            true,
            productDetails = null
        ) { },
        DisplayProfessionalPackageData(
            monthPrice = "1.4$",
            yearPrice = "12.99$",
            false,
            productDetails = null
        ) { },
    )
}
