package com.ralmelor.bc.ui.theme.components

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.takeOrElse
import com.ralmelor.bc.ui.theme.colorLabelGreenBackground
import com.ralmelor.bc.ui.theme.colorLabelGreenForeground
import com.ralmelor.bc.ui.theme.colorLabelOrangeBackground
import com.ralmelor.bc.ui.theme.colorLabelOrangeForeground

/**
 * The app's body text style: 16sp on the theme's onBackground colour. Every argument overrides one
 * attribute; the screens name some of them differently (size/textSize for fontSize, style for
 * fontStyle, align for textAlign, weight for fontWeight, textColor for color, background or
 * backgroundColor for the text background, decoration for the text decoration, lineHeightSp or
 * centralTextCase for the line height).
 */
@Composable
fun bcTextStyleDefaults(
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    color: Color = Color.Unspecified,
    lineHeight: TextUnit = TextUnit.Unspecified,
    fontStyle: FontStyle? = null,
    textAlign: TextAlign? = null,
    size: TextUnit = TextUnit.Unspecified,
    textSize: TextUnit = TextUnit.Unspecified,
    style: FontStyle? = null,
    align: TextAlign? = null,
    weight: FontWeight? = null,
    textColor: Color = Color.Unspecified,
    background: Color = Color.Unspecified,
    backgroundColor: Color = Color.Unspecified,
    decoration: TextDecoration? = null,
    lineHeightSp: TextUnit = TextUnit.Unspecified,
    centralTextCase: TextUnit = TextUnit.Unspecified,
): TextStyle = TextStyle(
    color = color.takeOrElse { textColor }.takeOrElse { MaterialTheme.colorScheme.onBackground },
    fontSize = fontSize.takeOrElse { size }.takeOrElse { textSize }.takeOrElse { 16.sp },
    fontWeight = fontWeight ?: weight,
    fontStyle = fontStyle ?: style,
    background = background.takeOrElse { backgroundColor },
    textDecoration = decoration,
    textAlign = textAlign ?: align ?: TextAlign.Unspecified,
    lineHeight = lineHeight.takeOrElse { lineHeightSp }.takeOrElse { centralTextCase },
)

/**
 * Same as [bcTextStyleDefaults] with every attribute at its default.
 */
@Composable
fun BCTextStyleDefaults(): TextStyle = bcTextStyleDefaults()

/**
 * A text in the app's body style. The positional order is text, modifier, style, overflow,
 * maxLines. The text may also come as value or as a string resource (textDid); top and bottom pad
 * it vertically. The other aliases are textStyle (style), textColor (color), textOverflow
 * (overflow), size (fontSize) and alignment (textAlign).
 */
@Composable
fun BCText(
    text: String? = null,
    modifier: Modifier = Modifier,
    style: TextStyle = bcTextStyleDefaults(),
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    textAlign: TextAlign? = null,
    textDecoration: TextDecoration? = null,
    value: String? = null,
    @StringRes textDid: Int? = null,
    textStyle: TextStyle? = null,
    textColor: Color = Color.Unspecified,
    textOverflow: TextOverflow? = null,
    size: TextUnit = TextUnit.Unspecified,
    alignment: TextAlign? = null,
    top: Dp = 0.dp,
    bottom: Dp = 0.dp,
) {
    Text(
        text = text ?: value ?: textDid?.let { stringResource(it) } ?: "",
        modifier = modifier.padding(top = top, bottom = bottom),
        color = color.takeOrElse { textColor },
        fontSize = fontSize.takeOrElse { size },
        fontWeight = fontWeight,
        textDecoration = textDecoration,
        textAlign = textAlign ?: alignment,
        overflow = textOverflow ?: overflow,
        maxLines = maxLines,
        style = textStyle ?: style,
    )
}

/**
 * A screen heading: the theme's headlineMedium on onBackground, with the given overrides
 * (alignment is another name for textAlign).
 */
@Composable
fun BCTitle(
    text: String,
    modifier: Modifier = Modifier,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    alignment: TextAlign? = null,
) {
    Text(
        text = text,
        modifier = modifier,
        color = MaterialTheme.colorScheme.onBackground,
        fontSize = fontSize,
        fontWeight = fontWeight,
        textAlign = textAlign ?: alignment,
        lineHeight = lineHeight,
        style = MaterialTheme.typography.headlineMedium,
    )
}

/**
 * A small rounded badge. The positional order is text, modifier, style, backgroundColor,
 * contentColor, shape, contentPadding; label, textStyle, containerColor, textColor and padding
 * are other names for text, style, backgroundColor, contentColor and contentPadding. color is the
 * text colour, except beside labelTextColor, where color is the badge colour and labelTextColor
 * the text colour.
 */
@Composable
fun BCLabel(
    text: String? = null,
    modifier: Modifier = Modifier,
    style: TextStyle = bcTextStyleDefaults(12.sp),
    backgroundColor: Color = Color.Unspecified,
    contentColor: Color = Color.Unspecified,
    shape: Shape = RoundedCornerShape(5.dp),
    contentPadding: PaddingValues = PaddingValues(horizontal = 8.dp, vertical = 2.dp),
    label: String? = null,
    textStyle: TextStyle? = null,
    containerColor: Color = Color.Unspecified,
    textColor: Color = Color.Unspecified,
    color: Color = Color.Unspecified,
    labelTextColor: Color = Color.Unspecified,
    padding: PaddingValues? = null,
) {
    val badgeColor = backgroundColor.takeOrElse { containerColor }
        .takeOrElse { if (labelTextColor.isSpecified()) color else Color.Unspecified }
        .takeOrElse { MaterialTheme.colorScheme.primaryContainer }
    val fontColor = contentColor.takeOrElse { textColor }.takeOrElse { labelTextColor }
        .takeOrElse { if (labelTextColor.isSpecified()) Color.Unspecified else color }
        .takeOrElse { MaterialTheme.colorScheme.primary }
    Text(
        text = text ?: label ?: "",
        modifier = modifier
            .clip(shape)
            .background(badgeColor)
            .padding(padding ?: contentPadding),
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        style = (textStyle ?: style).copy(color = fontColor),
    )
}

private fun Color.isSpecified() = this != Color.Unspecified

/**
 * A green badge, for states that went well (paid, active, submitted...).
 */
@Composable
fun BCGreenLabel(text: String) =
    BCLabel(text, backgroundColor = colorLabelGreenBackground, contentColor = colorLabelGreenForeground)

/**
 * An orange badge, for states that wait for something (partial, pending...).
 */
@Composable
fun BCOrangeLabel(text: String) =
    BCLabel(text, backgroundColor = colorLabelOrangeBackground, contentColor = colorLabelOrangeForeground)

/**
 * A badge in the theme's primary colours.
 */
@Composable
fun BCPrimaryLabel(text: String) =
    BCLabel(
        text,
        backgroundColor = MaterialTheme.colorScheme.primaryContainer,
        contentColor = MaterialTheme.colorScheme.primary
    )

/**
 * An error message in the theme's error colour; shows nothing for a null or blank message. The
 * message may be given as text, error, message or errorMessage.
 */
@Composable
fun BCError(
    text: String? = null,
    modifier: Modifier = Modifier,
    error: String? = null,
    message: String? = null,
    errorMessage: String? = null,
) {
    val shown = text ?: error ?: message ?: errorMessage
    if (!shown.isNullOrBlank()) {
        Text(
            text = shown,
            modifier = modifier,
            style = bcTextStyleDefaults(12.sp, color = MaterialTheme.colorScheme.error),
        )
    }
}

/**
 * Shows this string as a label of the given size (a dimension converted to sp), aligned across
 * the available width.
 */
@Composable
fun String.ToText(
    fontSize: Dp,
    textAlign: TextAlign,
    horizontalAlignment: Alignment.Horizontal,
) {
    Column(Modifier.fillMaxWidth(), horizontalAlignment = horizontalAlignment) {
        Text(
            text = this@ToText,
            textAlign = textAlign,
            style = bcTextStyleDefaults(with(LocalDensity.current) { fontSize.toSp() }),
        )
    }
}

/**
 * A text followed by a tinted icon, as in a menu row.
 */
@Composable
fun BCTextWithIcon(
    text: String,
    imageVector: ImageVector,
    imageContentDescription: String?,
    tint: Color,
    style: TextStyle,
) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(text = text, style = style)
        Icon(imageVector = imageVector, contentDescription = imageContentDescription, tint = tint)
    }
}

/**
 * A speech bubble of the given colour whose pointed corner is on the side of [direction].
 */
@Composable
fun BCTextBubble(
    color: Color,
    direction: BubbleDirection,
    content: @Composable () -> Unit,
) {
    val shape = when (direction) {
        BubbleDirection.LEFT -> RoundedCornerShape(topStart = 4.dp, topEnd = 16.dp, bottomEnd = 16.dp, bottomStart = 16.dp)
        BubbleDirection.RIGHT -> RoundedCornerShape(topStart = 16.dp, topEnd = 4.dp, bottomEnd = 16.dp, bottomStart = 16.dp)
    }
    Column(Modifier.clip(shape).background(color)) {
        content()
    }
}

/**
 * A one-line message in a list (for an empty or failed list), with its icon. An error shows in the
 * error colour; an inset message is padded from the sides.
 */
@Composable
fun ListMessage(
    message: String,
    isError: Boolean = false,
    inset: Boolean = true,
    icon: (@Composable () -> Unit)? = null,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = if (inset) 20.dp else 0.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        icon?.invoke()
        Text(
            text = message,
            style = bcTextStyleDefaults(
                color = if (isError) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.secondary
            ),
        )
    }
}

/**
 * The title of an admin screen, under the name of the menu it belongs to when there is one.
 */
@Composable
fun ScreenTitle(title: String, subTitle: String? = null) {
    Column(Modifier.padding(horizontal = 20.dp, vertical = 10.dp)) {
        subTitle?.let {
            Text(text = it, style = bcTextStyleDefaults(12.sp, color = MaterialTheme.colorScheme.secondary))
        }
        Text(text = title, style = MaterialTheme.typography.titleLarge, color = MaterialTheme.colorScheme.onBackground)
    }
}
