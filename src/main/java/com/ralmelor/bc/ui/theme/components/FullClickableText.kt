/*
 * Composables that draw text as one tappable ClickableText. The first FullClickableText paints all
 * of its text in the primary color and hands its url to startWebView. ClickableTextWithUrl paints
 * only the first occurrence of url in the text and runs an onClick with the current Context. The
 * second FullClickableText paints the whole text in a chosen color and calls a plain callback.
 * Each one takes the first non-null of its alternate parameter names, then builds an
 * AnnotatedString with SpanStyle ranges. The click offset from ClickableText is ignored, so a tap
 * anywhere on the text fires the action.
 */
package com.ralmelor.bc.ui.theme.components

import android.content.Context
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.TextUnit
import com.ralmelor.bc.ui.startWebView

@Composable
fun FullClickableText(
    text: String? = null,
    url: String? = null,
    modifier: Modifier = Modifier,
    str: String? = null,
    label: String? = null,
    link: String? = null,
) {
    // The screens also name text str or label, and url link.
    val text = text ?: str ?: label ?: ""
    // When both url and link are null, startWebView receives an empty string.
    val url = url ?: link ?: ""
    val context = LocalContext.current
    val styledText = buildAnnotatedString {
        append(text)
        addStyle(
            style = SpanStyle(
                color = MaterialTheme.colorScheme.primary,
            ),
            start = 0,
            end = text.length,
        )
    }
    // The callback is keyed on context and url, so a new lambda is built only when one of them
    // changes.
    val onClickCallback: ((Int) -> Unit) = remember(context, url) {
        {
            startWebView(context, url)
        }
    }
    ClickableText(
        text = styledText,
        modifier = modifier,
        onClick = onClickCallback
    )
}

@Composable
fun ClickableTextWithUrl(
    text: String,
    url: String,
    fontSize: TextUnit = MaterialTheme.typography.bodyMedium.fontSize,
    onClick: (Context) -> Unit = {
        startWebView(it, url)
    },
) {
    // A TextStyle in the third position resolves to the overload below, whose third parameter is
    // style; the default onClick captures this url.
    ClickableTextWithUrl(text, url, TextStyle(fontSize = fontSize), onClick = onClick)
}

/**
 * The screens also name url toReplace or link, style textStyle, and onClick clicked.
 */
@Composable
fun ClickableTextWithUrl(
    text: String,
    url: String? = null,
    style: TextStyle? = null,
    toReplace: String? = null,
    link: String? = null,
    textStyle: TextStyle? = null,
    clicked: (Context.() -> Unit)? = null,
    onClick: ((Context) -> Unit)? = null,
) {
    // The first non-null value wins, in the order url, toReplace, link.
    val url = url ?: toReplace ?: link ?: ""
    val style = style ?: textStyle ?: TextStyle.Default
    val onClick: (Context) -> Unit = onClick ?: clicked ?: { startWebView(it, url) }
    val context = LocalContext.current
    val annotatedText = buildAnnotatedString {
        append(text)
        // Only the first match counts. For text "see a.com now" and url "a.com", found is 4, so
        // the primary span is 4..9 and the onBackground spans are 9..13 and 0..4. With no match,
        // both bounds are text.length, which leaves the primary span empty and paints the whole
        // text onBackground.
        val found = text.indexOf(url)
        val urlStart = if (found < 0) text.length else found
        val urlEnd = if (found < 0) text.length else found + url.length

        // Style for the URL
        addStyle(
            style = SpanStyle(
                color = MaterialTheme.colorScheme.primary,
            ),
            start = urlStart,
            end = urlEnd
        )

        // Style for everything after the URL
        addStyle(
            style = SpanStyle(
                color = MaterialTheme.colorScheme.onBackground
            ),
            start = urlEnd,
            end = text.length
        )

        // Style for everything before the URL
        addStyle(
            style = SpanStyle(
                color = MaterialTheme.colorScheme.onBackground
            ),
            start = 0,
            end = urlStart
        )
    }
    // Keyed on context and onClick; the tap position is dropped.
    val onClickCallback: ((Int) -> Unit) = remember(context, onClick) {
        {
            onClick(context)
        }
    }
    ClickableText(
        text = annotatedText,
        style = style,
        onClick = onClickCallback
    )
}

/**
 * Unlike the first overload, onClick is required here and has no Context.
 */
@Composable
fun FullClickableText(
    text: String,
    style: TextStyle = TextStyle.Default,
    color: Color = MaterialTheme.colorScheme.primary,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    val styledText = buildAnnotatedString {
        append(text)
        addStyle(
            style = SpanStyle(
                color = color,
            ),
            start = 0,
            end = text.length,
        )
    }
    val onClickCallback: ((Int) -> Unit) = remember(onClick) {
        {
            onClick()
        }
    }
    ClickableText(
        text = styledText,
        modifier = modifier,
        style = style,
        onClick = onClickCallback
    )
}
