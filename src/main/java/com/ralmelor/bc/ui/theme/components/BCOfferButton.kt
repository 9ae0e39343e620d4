package com.ralmelor.bc.ui.theme.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

object BCOfferButton {
        /**
         * Save colours with all default values
         */
        val ColourfulSaveColors = SaveColors()

        /**
         * Save colours using the theme's tertiary container colours
         */
        val ErasedSelectedSaveColors
            /**
             * The getter is composable because it reads the theme, so these colours follow the
             * current colour scheme on each read.
             */
            @Composable
            get() = SaveColors(
                pressedCta = MaterialTheme.colorScheme.tertiaryContainer,
                pressedText = MaterialTheme.colorScheme.onTertiaryContainer
            )

        data class Save(val text: String, val maxLines: Int = 1)
}
