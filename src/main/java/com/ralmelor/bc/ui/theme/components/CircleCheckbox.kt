/*
 * Draws a 24 dp round checkbox as an icon button, in two overloads. The deprecated overload takes
 * State values and alias parameters, turns them into plain values and forwards to the Boolean
 * overload, which picks the icon and colors and renders them. Neither overload changes the checked
 * value, so callers own that state and must flip it in the click callback.
 */
package com.ralmelor.bc.ui.theme.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralmelor.bc.ui.theme.components.icons.BCIcons
import com.ralmelor.bc.ui.theme.components.icons.roundedCheckboxSelectedRoundCheckMark
import com.ralmelor.bc.ui.theme.components.icons.RoundedCheckboxUnchecked

/**
 * Aliases resolve in listed order, so the first non-null wins: selected null and checked holding
 * true gives a checked box. With no state at all the box is unchecked and clicks do nothing. It is
 * enabled only when both enabled and onNextInvoiceAvailable are true.
 */
@Deprecated(
    message = "use CircleCheckbox(Boolean, modifier, enabled, onchecked) instead",
    replaceWith = ReplaceWith(
        "CircleCheckbox(selected = selected.value, modifier = modifier, enabled = enabled, onChecked = onChecked)"
    )
)
@Composable
fun CircleCheckbox(
    selected: State<Boolean>? = null,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    checked: State<Boolean>? = null,
    check: State<Boolean>? = null,
    onNextInvoiceAvailable: Boolean = true,
    onCheckedChange: (() -> Unit)? = null,
    onCheck: (() -> Unit)? = null,
    onClick: (() -> Unit)? = null,
    onChecked: (() -> Unit)? = null,
) =
    // The screens also name selected checked or check, enabled onNextInvoiceAvailable, and
    // onChecked onCheckedChange, onCheck or onClick.
    CircleCheckbox(
        selected = (selected ?: checked ?: check)?.value ?: false,
        modifier = modifier,
        enabled = enabled && onNextInvoiceAvailable,
        onChecked = onChecked ?: onCheckedChange ?: onCheck ?: onClick ?: {}
    )

@Composable
fun CircleCheckbox(selected: Boolean, modifier: Modifier = Modifier, enabled: Boolean = true, onChecked: () -> Unit) {
    // Selected pairs the check-mark icon with the primary color; otherwise the unchecked icon gets
    // the secondary color.
    val (icon, iconColor) = if (selected) {
        BCIcons.roundedCheckboxSelectedRoundCheckMark to MaterialTheme.colorScheme.primary
    } else {
        BCIcons.RoundedCheckboxUnchecked to MaterialTheme.colorScheme.secondary
    }
    val activeOpacity = .8f
    // When disabled, the tint drops to 80% alpha; when enabled, it stays fully opaque.
    val iconTintColor = iconColor.copy(alpha = if (enabled) 1f else activeOpacity)
    val iconBackground = MaterialTheme.colorScheme.background
    // Keying remember on onChecked keeps the same click lambda until a different callback instance
    // is passed.
    IconButton(
        onClick = remember(onChecked) { { onChecked() } },
        modifier = modifier.size(24.dp),
        enabled = enabled
    ) {
        // A background-colored circle sits behind the tinted icon.
        Icon(
            icon,
            contentDescription = "checkbox",
            modifier = Modifier.background(iconBackground, CircleShape),
            tint = iconTintColor
        )
    }
}
