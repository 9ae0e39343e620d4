package com.ralmelor.bc.ui.theme.components.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.RadioButtonUnchecked
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The app's own icons, drawn with the Material icons of the same meaning.
 */
object BCIcons {
    /** A chevron pointing towards the end of the line. */
    val ArrowRight: ImageVector get() = Icons.AutoMirrored.Filled.KeyboardArrowRight
}

/** An empty round check box. */
val BCIcons.RoundedCheckboxUnchecked: ImageVector get() = Icons.Filled.RadioButtonUnchecked

/** A round check box with its check mark. */
val BCIcons.roundedCheckboxSelectedRoundCheckMark: ImageVector get() = Icons.Filled.CheckCircle

/** The discreet tint of the edit icons beside the fields. */
@Composable
fun bcIconLightTint(): Color = MaterialTheme.colorScheme.secondary
