package com.ralmelor.bc.ui.theme.components

import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * A text that starts at its style's size and shrinks, down to the constraint's minimum, until it
 * fits in maxLines; past the minimum, overflow applies. textStyle and defaultTextStyle are other
 * names for style; autoSizeConstraint, autoSize and fontSizeConstraint other names for constraint.
 */
@Composable
fun AutoSizeText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = bcTextStyleDefaults(),
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    constraint: AutoSizeConstraint = AutoSizeConstraint(),
    fontWeight: FontWeight? = null,
    textAlign: TextAlign? = null,
    textStyle: TextStyle? = null,
    defaultTextStyle: TextStyle? = null,
    autoSizeConstraint: AutoSizeConstraint? = null,
    autoSize: AutoSizeConstraint? = null,
    fontSizeConstraint: AutoSizeConstraint? = null,
) {
    val textStyleUsed = textStyle ?: defaultTextStyle ?: style
    val min = (autoSizeConstraint ?: autoSize ?: fontSizeConstraint ?: constraint).min
    // An em size is relative to the default 14sp body size.
    val max = textStyleUsed.fontSize.let {
        when {
            it.isSp -> it
            it.isEm -> (it.value * 14).sp
            else -> 14.sp
        }
    }
    val lowest = if (min.isSp) min else MIN_SIZE
    Text(
        text = AnnotatedString(text),
        modifier = modifier,
        fontWeight = fontWeight,
        textAlign = textAlign,
        overflow = overflow,
        maxLines = maxLines,
        autoSize = if (lowest < max) TextAutoSize.StepBased(lowest, max, 0.5.sp) else null,
        style = textStyleUsed,
    )
}

/**
 * The same text with styled spans.
 */
@Composable
fun AutoSizeText(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    style: TextStyle = bcTextStyleDefaults(),
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    constraint: AutoSizeConstraint = AutoSizeConstraint(),
) {
    val min = constraint.min
    val max = if (style.fontSize.isSp) style.fontSize else 14.sp
    val lowest = if (min.isSp) min else MIN_SIZE
    Text(
        text = text,
        modifier = modifier,
        overflow = overflow,
        maxLines = maxLines,
        autoSize = if (lowest < max) TextAutoSize.StepBased(lowest, max, 0.5.sp) else null,
        style = style,
    )
}

private val MIN_SIZE: TextUnit = 8.sp
