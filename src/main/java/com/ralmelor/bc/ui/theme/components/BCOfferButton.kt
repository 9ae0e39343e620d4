package com.ralmelor.bc.ui.theme.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

object BCOfferButton {
        /**
         * Save colours with all default values
         */
        val colourfulSaveColors = SaveColors()

        /**
         * Save colours using the theme's tertiary container colours
         */
        val erasedSelectedSaveColors
            /**
             * The getter is composable because it reads the theme, so these colours follow the
             * current colour scheme on each read.
             */
            @Composable
            get() = SaveColors(
                selectedContainer = MaterialTheme.colorScheme.tertiaryContainer,
                selectedText = MaterialTheme.colorScheme.onTertiaryContainer
            )

        data class Save(val text: String, val maxLines: Int = 1) {
            /** The same saving, with its line count named factor. */
            constructor(factor: Int, text: String) : this(text, factor)
        }
}
