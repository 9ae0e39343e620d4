package com.ralmelor.bc.ui.theme.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.IndeterminateCheckBox
import androidx.compose.ui.graphics.vector.ImageVector

/** A check mark. */
val BC_ICON_CHECK: ImageVector get() = Icons.Filled.Check

/** A square with a minus sign. */
val icon_fa_square_minus: ImageVector get() = Icons.Filled.IndeterminateCheckBox
