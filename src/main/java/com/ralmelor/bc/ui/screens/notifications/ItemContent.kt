/*
 * Draws one notification row in a lazy list as a swipe-to-dismiss card. The row looks up the
 * notification by index and wraps it in a SwipeToDismissBox driven by the notification's own
 * dismiss state. Behind the card it paints a background whose colour, icon and icon size follow
 * the swipe. Only end-to-start swipes can dismiss. The card's foreground is drawn by the
 * activity's NotificationItem, and its width is capped on tablets.
 */
package com.ralmelor.bc.ui.screens.notifications

import android.app.Activity
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Done
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import com.ralmelor.bc.utils.BCUtils

/**
 * The items list is only read by index, so every index passed to invoke must be within its bounds
 * or items[index] throws.
 */
class ItemContent(
    private val items: List<ListNotificationsViewModel.Notification>,
    private val activity: ListNotificationsActivity,

    ) {

    /**
     * Declared as an extension on LazyItemScope so it can be called as a lazy list's item content
     * with the item's position.
     */
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {

        val item = items[index]

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top

        ) {

            // The state comes from the notification itself, so the box and its background read the
            // same swipe progress.
            val state = item.dismissState
            // The cast throws if the composition's context is not an Activity instance.
            val context = LocalContext.current as Activity

            // Padding is applied before the width choice, so the 500.dp tablet width or the full
            // width is measured inside the padding.
            SwipeToDismissBox(
                state = state,
                modifier = Modifier
                    .padding(start = 16.dp, top = 3.dp, end = 16.dp, bottom = 3.dp)
                    .then(
                        if (BCUtils.isTablet(context)) Modifier.width(500.dp)
                        else Modifier.fillMaxWidth()
                    ),
                backgroundContent = {
                    val direction = item.dismissState.dismissDirection
                    val target =
                        item.dismissState.targetValue

                    val color by animateColorAsState(
                        when (target) {
                            // Colour is keyed on targetValue: grey while settled, green for
                            // start-to-end, red for end-to-start, animated between changes.
                            SwipeToDismissBoxValue.Settled -> Color.LightGray
                            SwipeToDismissBoxValue.StartToEnd -> Color.Green
                            SwipeToDismissBoxValue.EndToStart -> Color(0xFFFF1744)
                        },
                        label = ""
                    )

                    val alignment = when (direction) {
                        // Alignment and icon follow dismissDirection rather than targetValue, so
                        // the icon moves to the swiped side as soon as dragging starts. The colour
                        // only switches once the target flips.
                        SwipeToDismissBoxValue.Settled -> Alignment.Center
                        SwipeToDismissBoxValue.StartToEnd -> Alignment.CenterStart
                        SwipeToDismissBoxValue.EndToStart -> Alignment.CenterEnd
                    }
                    val icon = when (direction) {
                        // When settled there is no icon, so the background is a plain grey box.
                        SwipeToDismissBoxValue.Settled -> null
                        SwipeToDismissBoxValue.StartToEnd -> Icons.Default.Done
                        SwipeToDismissBoxValue.EndToStart -> Icons.Default.Delete

                    }
                    val scale by animateFloatAsState(
                        if (target == SwipeToDismissBoxValue.Settled) 0.75f else 1f,
                        label = ""
                    )

                    Box(
                        Modifier
                            .fillMaxSize()
                            .clip(MaterialTheme.shapes.small)
                            .background(color),
                        contentAlignment = alignment
                    ) {
                        // Skipped when icon is null; otherwise it is drawn at 0.75 scale until the
                        // target leaves Settled, then grows to 1.
                        icon?.let {
                            Icon(
                                it,
                                contentDescription = "Localized description",
                                modifier = Modifier.scale(scale)
                            )
                        }
                    }
                },
                enableDismissFromStartToEnd = false,
                enableDismissFromEndToStart = true,
                content = {
                    activity.NotificationItem(item)

                }
            )
        }
    }

}
