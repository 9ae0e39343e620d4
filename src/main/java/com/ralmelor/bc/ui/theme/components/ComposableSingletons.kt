/*
 * Holds two composable content lambdas that show the offer buttons with fixed literal data. The
 * first lambda lays out a grid of BCOfferButton calls in three rows: one without a save, one with
 * a save, and one with a save plus explicit colors. In each row a selected button sits beside an
 * unselected one. The second lambda passes a list of three BCOfferButtonData values to
 * DisplayOffersRow. Each selection is a remembered MutableState, and every onClick handler is an
 * empty lambda.
 */
package com.ralmelor.bc.ui.theme.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Sample content showing the offer buttons in their selected, unselected and "save" variants.
 */
internal object `ComposableSingletons$BCButtonKt` {
  /**
   * Each row puts the selected state on the left and the unselected state on the right, so both
   * states of one variant can be compared side by side.
   */
  val `lambda$-1286709475` = @Composable {
    Column {
        Row(modifier = Modifier.fillMaxWidth()) {
            BCOfferButton(
                data = BCOfferButtonData(
                    onClick = {  },
                    selected = remember {
                        // remember keeps this MutableState across recompositions; without it every
                        // recomposition would build a new state reset to its initial value. The
                        // remember calls are unconditional, so their order stays stable between
                        // compositions.
                        mutableStateOf(true)
                    },
                    title = "A title",
                    subtitle = "A subtitle",
                    save = null,
                    explanation = "* compared to 1-month subscription",
                ),
                width = 150.dp,
            )

            // With two 150.dp buttons and this 20.dp gap, each row needs 320.dp of width to show
            // both buttons fully.
            Spacer(modifier = Modifier.width(20.dp))

            BCOfferButton(
                data = BCOfferButtonData(
                    onClick = {  },
                    selected = remember {
                        mutableStateOf(false)
                    },
                    title = "A title",
                    subtitle = "A subtitle",
                    save = null,
                    explanation = "an explanation",
                ),
                width = 150.dp,
            )
        }

        // This vertical gap separates the rows; it is placed only between rows, not after the last
        // one.
        Spacer(modifier = Modifier.height(20.dp))

        // This row differs from the first only in having a non-null save of "17 %" and a shared
        // explanation text.
        Row(modifier = Modifier.fillMaxWidth()) {
            BCOfferButton(
                data = BCOfferButtonData(
                    onClick = {  },
                    selected = remember {
                        mutableStateOf(true)
                    },
                    title = "A title",
                    subtitle = "A subtitle",
                    save = BCOfferButton.Save("17 %"),
                    explanation = "an explanation",
                ),
                width = 150.dp,
            )

            Spacer(modifier = Modifier.width(20.dp))

            BCOfferButton(
                data = BCOfferButtonData(
                    onClick = {  },
                    selected = remember {
                        mutableStateOf(false)
                    },
                    title = "A title",
                    subtitle = "A subtitle",
                    save = BCOfferButton.Save("17 %"),
                    explanation = "an explanation",
                ),
                width = 150.dp,
            )
        }

        Spacer(modifier = Modifier.height(20.dp))

        // This row repeats the second row's data but passes BCOfferButton.erasedSelectedSaveColors
        // as colors. The earlier rows omit colors, so they use whatever BCOfferButton applies when
        // none is given.
        Row(modifier = Modifier.fillMaxWidth()) {
            BCOfferButton(
                data = BCOfferButtonData(
                    onClick = {  },
                    selected = remember {
                        mutableStateOf(true)
                    },
                    title = "A title",
                    subtitle = "A subtitle",
                    save = BCOfferButton.Save("17 %"),
                    explanation = "an explanation",
                ),
                colors = BCOfferButton.erasedSelectedSaveColors,
                width = 150.dp,
            )

            Spacer(modifier = Modifier.width(20.dp))

            BCOfferButton(
                data = BCOfferButtonData(
                    onClick = {  },
                    selected = remember {
                        mutableStateOf(false)
                    },
                    title = "A title",
                    subtitle = "A subtitle",
                    save = BCOfferButton.Save("17 %"),
                    explanation = "an explanation",
                ),
                colors = BCOfferButton.erasedSelectedSaveColors,
                width = 150.dp,
            )
        }
    }
  }

  /**
   * This sample hands the layout to DisplayOffersRow instead of building rows and spacers by hand,
   * and it passes no width.
   */
  val `lambda$1454542509` = @Composable {
    // None of the three entries passes explanation, so that parameter of BCOfferButtonData has a
    // default value.
    DisplayOffersRow(
            offers = listOf(
                BCOfferButtonData(
                    onClick = {  },
                    selected = remember {
                        // Each remember inside listOf gets its own slot, so the three selection
                        // states are independent objects.
                        mutableStateOf(false)
                    },
                    title = "1 month",
                    subtitle = "$9.99/month",
                    save = null,
                ),
                BCOfferButtonData(
                    onClick = {  },
                    selected = remember {
                        // The "6 months" entry is the only offer that starts selected; the other
                        // two start false.
                        mutableStateOf(true)
                    },
                    title = "6 months",
                    subtitle = "$7.99/month",
                    save = BCOfferButton.Save("20 %"),
                ),
                BCOfferButtonData(
                    onClick = {  },
                    selected = remember {
                        mutableStateOf(false)
                    },
                    title = "12 months",
                    subtitle = "$5.99/month",
                    save = BCOfferButton.Save("40 %"),
                ),
            ),
        )
  }
}
