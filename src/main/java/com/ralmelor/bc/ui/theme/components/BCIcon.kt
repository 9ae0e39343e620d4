package com.ralmelor.bc.ui.theme.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource

/**
 * A drawable resource shown as an icon, tinted through [colorFilter] when one is given.
 */
@Composable
fun BCIcon(
    @DrawableRes resId: Int,
    modifier: Modifier = Modifier,
    colorFilter: ColorFilter? = null,
) {
    Image(painter = painterResource(resId), contentDescription = null, modifier = modifier, colorFilter = colorFilter)
}

/**
 * The flat icons the screens pick by name.
 */
enum class FLIcon(val imageVector: ImageVector) {
    EDIT(Icons.Filled.Edit),
}

/**
 * The content that draws [defaultIcon] in the secondary colour.
 */
fun bcImageDefaults(defaultIcon: FLIcon, modifier: Modifier = Modifier): @Composable () -> Unit = {
    Icon(
        imageVector = defaultIcon.imageVector,
        contentDescription = defaultIcon.name,
        modifier = modifier,
        tint = MaterialTheme.colorScheme.secondary,
    )
}
