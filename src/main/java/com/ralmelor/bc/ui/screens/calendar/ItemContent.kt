/*
 * Renders one ingredient row of a lazy list from the item at the given index. The row has a
 * category-coloured bar on the left, the name and an optional quantity, and on the right either
 * the choices widget or a single choice text. A divider with spacing on both sides follows the
 * row. The instance holds the item list and the view model and is itself the item lambda, so it
 * can be passed wherever a composable (LazyItemScope, Int) -> Unit is expected.
 */
package com.ralmelor.bc.ui.screens.calendar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralmelor.bc.ui.theme.components.AutoSizeText
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults

class ItemContent(
    private val items: List<Any>,
    private val vm: ICACFPEventDetailViewModel,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, i: Int) {
        // The index must be within bounds of items. The item there must be an IngredientView,
        // otherwise the cast throws.
        val view = items[i] as CACFPEventDetailViewModel.IngredientView

        // drawBehind paints the 6dp bar at the full row height beneath the content. The 15dp start
        // padding then leaves a 9dp gap between the bar and the text.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .drawBehind {
                    // Category colour bar along the left edge
                    drawRect(
                        color = view.category.color,
                        topLeft = Offset(0f, 0f),
                        size = Size(6.dp.toPx(), size.height)
                    )
                }
                .padding(start = 15.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives this column the width the right side leaves over. Next to a single
            // choice at weight 0.5f, the column gets 1/1.5, or two thirds, of the remaining width.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                BCText(
                    view.name,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 5
                )
                // When quantity is null the line is skipped entirely, so the name alone sets the
                // column height.
                if (view.quantity != null)
                    BCText(
                        view.quantity!!,
                        style = bcTextStyleDefaults(
                            fontSize = 14.sp,
                            fontStyle = FontStyle.Italic,
                            color = MaterialTheme.colorScheme.secondary
                        )
                    )
            }
            // choices takes precedence. The single choice text appears only when choices is null.
            // When both are null nothing is drawn on the right and the column spans the row.
            view.choices?.let {
                DisplayChoices(
                    scope = this,
                    model = vm,
                    view = view
                )
            } ?: view.choice?.let {
                AutoSizeText(
                    text = it,
                    modifier = Modifier
                        .weight(0.5f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 5,
                    style = bcTextStyleDefaults(
                        fontSize = 16.sp,
                        fontStyle = FontStyle.Italic,
                    )
                )
            }

        }
        // 10dp above and below the divider separate consecutive ingredient rows.
        Spacer(modifier = Modifier.height(10.dp))
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
        )
        Spacer(modifier = Modifier.height(10.dp))
    }
}
