/*
 * Renders one child's entry inside a button: a private class holds the kid and view model, and its
 * composable invoke builds a full-width row whose start-aligned inner row shows a 40 dp picture, a
 * 10 dp gap and the name on one line.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.parents.list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AccountCircle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.ralmelor.bc.ui.theme.components.BCAsyncImage
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BCTextStyleDefaults

// Button content showing a child's picture and name.
private class KidButtonContent(private val kid: ChildcareParentsViewKid, private val vm: IChildcareParentsViewModel) {
        /**
         * Declared as an operator invoke, so an instance can be called like a composable function,
         * e.g. KidButtonContent(kid, vm)(this) from a row-scoped slot.
         */
        @Composable
        operator fun invoke(rowScope: RowScope) {
            // The positional arguments are the horizontal arrangement, then the vertical
            // alignment, and the 10 dp bottom padding spaces this entry from what follows.
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(bottom = 10.dp),
                Arrangement.SpaceBetween,
                Alignment.CenterVertically
            ) {
                // The inner row keeps the image and name together at the start, so SpaceBetween
                // does not spread them apart.
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                    // The view model is handed to the image loader, and the rounded account icon
                    // is passed as both trailing painter arguments.
                    BCAsyncImage(
                        kid.pictureUri,
                        kid.name,
                        vm,
                        Modifier
                            .width(40.dp)
                            .height(40.dp),
                        rememberVectorPainter(Icons.Rounded.AccountCircle),
                        rememberVectorPainter(Icons.Rounded.AccountCircle)
                    )
                    Spacer(Modifier.width(10.dp))

                    // A long name is cut to one line with an ellipsis, so the row height stays the
                    // same.
                    BCText(
                        text = kid.name,
                        style = BCTextStyleDefaults(),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        }
    }
