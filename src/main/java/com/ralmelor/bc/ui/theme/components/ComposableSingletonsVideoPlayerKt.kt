/*
 * Holds one prebuilt composable lambda for the video player: a 38 dp play icon tinted onBackground
 * on a background-colored circle.
 */
package com.ralmelor.bc.ui.theme.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * As a val in an object, the lambda is built once and shared by every caller instead of being
 * rebuilt at each call.
 */
internal object ComposableSingletonsVideoPlayerKt {
    // Round play icon shown over the video preview
    internal val `lambda$167600370`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Rounded.PlayArrow,
            contentDescription = "",
            modifier = Modifier.width(38.dp).height(38.dp).background(MaterialTheme.colorScheme.background, shape = CircleShape),
            tint = MaterialTheme.colorScheme.onBackground
        )
    }
}
