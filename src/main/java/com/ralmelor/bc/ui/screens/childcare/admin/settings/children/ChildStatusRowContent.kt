/*
 * Draws one child's entry as a row: a 40 dp avatar, then a column with the name beside a coloured
 * status label and, under them, the room names joined by commas. The class holds the child and the
 * view model from its constructor, and calling it emits the composables, so it must run from
 * composable code. The view model goes to the image loader, and each status value picks its own
 * label colours.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.children

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AccountCircle
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralmelor.bc.ui.theme.invoiceArchived
import com.ralmelor.bc.ui.theme.invoiceArchivedContainer
import com.ralmelor.bc.ui.theme.components.AutoSizeText
import com.ralmelor.bc.ui.theme.components.BCAsyncImage
import com.ralmelor.bc.ui.theme.components.BCGreenLabel
import com.ralmelor.bc.ui.theme.components.BCLabel
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults

// Button content of a child entry: avatar, name, status label and rooms.
internal class ChildStatusRowContent(
    private val child: ChildcareChildrenViewModel.ViewChild,
    private val model: IChildcareChildrenViewModel,
) {
    /**
     * All content comes from the constructor values, so showing changed data needs a new instance
     * built with the new child.
     */
    @Composable
    operator fun invoke(
        rowScope: RowScope,
    ) {
        // Centring the avatar and the text column vertically keeps the avatar level with the
        // middle of a name that wraps to two lines.
        Row(
            verticalAlignment = androidx.compose.ui.Alignment.CenterVertically
        ) {
            // The account-circle vector is passed as both preview and fallback, so both states
            // show the same generic avatar.
            BCAsyncImage(
                path = child.picture,
                fullname = child.name,
                model = model,
                fallback = rememberVectorPainter(Icons.Rounded.AccountCircle),
                preview = rememberVectorPainter(Icons.Rounded.AccountCircle),
                modifier = Modifier
                    .width(40.dp)
                    .height(40.dp)
            )
            Spacer(modifier = Modifier.width(10.dp))
            // weight(1f) gives this column only the width left after the avatar and spacer, which
            // keeps fillMaxWidth from claiming the whole row.
            Column(
                modifier = Modifier.fillMaxWidth().weight(1f),
                horizontalAlignment = androidx.compose.ui.Alignment.Start
            ) {
                // SpaceBetween with Top alignment holds the label at the right edge, level with
                // the first line of a wrapped name.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = androidx.compose.ui.Alignment.Top
                ) {
                    // weight(1f) gives the name whatever width the label leaves, so the label
                    // keeps its natural width; a name longer than two lines ends in an ellipsis.
                    AutoSizeText(
                        text = child.name,
                        modifier = Modifier.weight(1f),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = bcTextStyleDefaults()
                    )

                    // Right status -> only wrap content width
                    when (child.status) {
                        // Active is the only status that uses the dedicated green label; every
                        // other branch passes BCLabel an explicit container and text colour pair.
                        ChildcareChildrenViewModel.ViewChildStatus.ACTIVE -> {
                            BCGreenLabel(stringResource(child.status.labelRes))
                        }

                        // Graduated reuses the archived-invoice theme colours.
                        ChildcareChildrenViewModel.ViewChildStatus.GRADUATED -> {
                            BCLabel(
                                label = stringResource(child.status.labelRes),
                                containerColor = invoiceArchivedContainer,
                                textColor = invoiceArchived
                            )
                        }

                        ChildcareChildrenViewModel.ViewChildStatus.NOT_STARTED -> {
                            BCLabel(
                                label = stringResource(child.status.labelRes),
                                containerColor = MaterialTheme.colorScheme.primaryContainer,
                                textColor = MaterialTheme.colorScheme.primary
                            )
                        }

                        // Inactive uses the theme's error colours, which sets it apart from
                        // not-started (primary) and removed (secondary).
                        ChildcareChildrenViewModel.ViewChildStatus.INACTIVE -> {
                            BCLabel(
                                label = stringResource(child.status.labelRes),
                                containerColor = MaterialTheme.colorScheme.errorContainer,
                                textColor = MaterialTheme.colorScheme.error
                            )
                        }

                        ChildcareChildrenViewModel.ViewChildStatus.REMOVED -> {
                            BCLabel(
                                label = stringResource(child.status.labelRes),
                                containerColor = MaterialTheme.colorScheme.secondaryContainer,
                                textColor = MaterialTheme.colorScheme.secondary
                            )
                        }
                    }
                }
                // When the list is empty the text is skipped, so no blank line adds height under
                // the name.
                if (child.rooms.isNotEmpty()) {
                    // Each room is turned into its name by RoomNameFormatter; for example, rooms
                    // named "A" and "B" become "A, B".
                    BCText(
                        text = child.rooms.joinToString(", ", transform = RoomNameFormatter),
                        style = bcTextStyleDefaults(fontSize = 12.sp)
                    )
                }
            }
        }
    }
}
