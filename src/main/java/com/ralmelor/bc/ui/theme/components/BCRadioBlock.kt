package com.ralmelor.bc.ui.theme.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

/**
 * What a [BCRadioBlock] shows: its label, an icon in the given colour, and whether it is on.
 */
data class BCRadioBlockData(
    val label: String,
    val color: Color? = null,
    val icon: ImageVector? = null,
    val selected: Boolean = false,
)

/**
 * A row with a radio button, the icon and the label. A tap anywhere on it calls onSelect with the
 * opposite of its current state.
 */
@Composable
fun BCRadioBlock(data: BCRadioBlockData, onSelect: (Boolean) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onSelect(!data.selected) }
            .padding(vertical = 5.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        RadioButton(selected = data.selected, onClick = { onSelect(!data.selected) })
        data.icon?.let { Icon(it, contentDescription = null, tint = data.color ?: MaterialTheme.colorScheme.secondary) }
        Text(data.label, style = bcTextStyleDefaults())
    }
}
