/*
 * Draws a rounded, bordered horizontal bar of offer buttons, sorted by minimum price, where the
 * selected button is filled with the primary color. OffersBar hands each offer to its
 * DisplayButton along with a click callback that passes that offer back to data.onClick.
 * DisplayOfferBarButton renders one entry: a button followed by a thin vertical separator unless
 * the entry is flagged last.
 */
package com.ralmelor.bc.ui.screens.purchases.display.offers

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.ralmelor.bc.ui.screens.purchases.display.PreviewDisplayOfferBarButtonData
import com.ralmelor.bc.ui.screens.purchases.display.PreviewOffersBarData
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.colorTransparent

@Composable
internal fun DisplayOfferBarButton(
    data: DisplayOfferBarButtonData
) {
    // remember has no key, so the selected holder from the first composition is reused on later
    // recompositions of this button.
    val buttonSelected = remember {
        data.selected
    }

    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The fill comes from the clipped background modifier rather than the button container,
        // which is transparent and rectangular, so the 10dp rounded clip decides the visible
        // outline of both colors.
        Button(
            onClick = data.onClick,
            modifier = Modifier
                .clip(RoundedCornerShape(10.dp))
                .background(
                    color = if (buttonSelected.value)
                        MaterialTheme.colorScheme.primary
                    else
                        MaterialTheme.colorScheme.background
                ),
            shape = RectangleShape,
            colors = ButtonDefaults.buttonColors(containerColor = colorTransparent)
        ) {
            Text(
                text = data.title,
                color = if (buttonSelected.value)
                    MaterialTheme.colorScheme.onPrimary
                else
                    MaterialTheme.colorScheme.onBackground
            )
        }

        // A 1dp wide, 25dp tall divider painted with the tertiary color acts as a vertical
        // separator between neighboring buttons; an entry marked last gets none, so no separator
        // trails the bar.
        if (!data.last) {
            HorizontalDivider(
                modifier = Modifier
                    .width(1.dp)
                    .height(25.dp)
                    .background(MaterialTheme.colorScheme.tertiary)
            )
        }
    }
}

@Preview
@Composable
private fun DisplayOfferBarButtonPreview(
    @PreviewParameter(PreviewDisplayOfferBarButtonData::class) data: ThemingPreviewData<DisplayOfferBarButtonData>
) = ThemingPreview(data) {
    // Preview data may be null, in which case nothing is drawn inside the themed preview.
    data.data?.let { displayData ->
        DisplayOfferBarButton(displayData)
    }
}

@Composable
fun OffersBar(
    data: OffersBarData
){
    LazyRow(
        modifier = Modifier
            .clip(RoundedCornerShape(10.dp))
            .border(BorderStroke(2.dp, MaterialTheme.colorScheme.primary), RoundedCornerShape(10.dp))
            .wrapContentWidth()
            .background(MaterialTheme.colorScheme.background),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Items are laid out in ascending minPrice order: offers with minimum prices 30, 10, 20
        // appear as 10, 20, 30. sortedBy builds a new list, so the source list keeps its own
        // order.
        items(
            data.offers.value.sortedBy { it.minPrice }
        ) { currItem ->
            currItem.DisplayButton(
                last = data.offers.value.last() == currItem,
                onClick = { data.onClick(currItem) }
            )
        }
    }
}

@Preview
@Composable
private fun OffersBarPreview(
    @PreviewParameter(PreviewOffersBarData::class) data: ThemingPreviewData<OffersBarData>
) = ThemingPreview(data) {
    data.data?.let { displayData ->
        Surface {
            OffersBar(
                data = displayData
            )
        }
    }
}
