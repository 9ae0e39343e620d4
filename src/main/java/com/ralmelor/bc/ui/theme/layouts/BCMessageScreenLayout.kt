/*
 * Builds a centered message screen with an image, a headline-style title, a message and optional
 * bottom content, stacked top to bottom in one column. The string overload wraps its text in a
 * centered Text and passes it to the slot overload, which does all of the layout. A preview
 * renders the string variant with sample values.
 */
package com.ralmelor.bc.ui.theme.layouts

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.ralmelor.bc.R

/**
 * Overload for plain-text messages that delegates to the slot overload, so both share one layout.
 */
@Composable
fun BCMessageScreenLayout(
    paddingValues: PaddingValues,
    imageResId: Int,
    imageContentDescription: String,
    title: String,
    message: String,
    bottomContent: @Composable (() -> Unit)? = null,
) {
    BCMessageScreenLayout(
        paddingValues = paddingValues,
        imageResId = imageResId,
        imageContentDescription = imageContentDescription,
        title = title,
        bottomContent = bottomContent,
        message = {
            Text(text = message, textAlign = TextAlign.Center)
        })
}

/**
 * Here message is the last parameter, so callers can pass it as a trailing lambda.
 */
@Composable
fun BCMessageScreenLayout(
    paddingValues: PaddingValues,
    imageResId: Int,
    imageContentDescription: String,
    title: String,
    bottomContent: @Composable (() -> Unit)? = null,
    message: @Composable () -> Unit
) {
    // The given paddingValues is applied before the fill. An extra 20 dp inset is then added on
    // the sides and bottom but not the top, so the image sits right below the supplied top
    // padding.
    Column(
        modifier = Modifier
            .padding(paddingValues)
            .fillMaxWidth()
            .fillMaxHeight()
            .padding(start = 20.dp, end = 20.dp, bottom = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(id = imageResId),
            contentDescription = imageContentDescription,
        )
        Text(
            text = title,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineMedium,
        )
        Spacer(modifier = Modifier.height(20.dp))
        message()
        // This spacer is drawn even when bottomContent is null, which leaves 20 dp of empty space
        // under the message.
        Spacer(modifier = Modifier.height(20.dp))
        bottomContent?.let {
            bottomContent()
        }
    }
}

/**
 * Omits bottomContent, so only the image, the title and the message render.
 */
@Preview
@Composable
fun Preview() {
    BCMessageScreenLayout(
        paddingValues = PaddingValues(20.dp),
        imageResId = R.drawable.gift_card_invalid_qr_code,
        imageContentDescription = "image content description",
        title = "the title",
        message = "the message"
    )
}
