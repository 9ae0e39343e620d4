/*
 * Holds two composable lambdas as fixed values, so each is built once and shared rather than
 * recreated on every recomposition. The first needs a RowScope receiver and shows one localized
 * label. The second takes the padding supplied by its caller and stacks an image, a title and the
 * explanatory text in a centered, scrollable column. Nothing in the file keeps mutable state
 * except the remembered scroll position.
 */
package com.ralmelor.bc.ui.screens.share.mainpanel.panels

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.string
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BCTitle

// Composable content of the gift panel: the start button label and the scaffold body.
object `ComposableSingletons$GiftPanelKt` {
    internal val `lambda$_1675809526`: @Composable RowScope.() -> Unit = {
        Text(string(R.string.share_app_gift_start))
    }

    /**
     * The incoming padding goes on the outer Box, so the column's own 20 dp padding is added
     * inside it rather than replacing it.
     */
    internal val `lambda$_2043223232`: @Composable (PaddingValues) -> Unit = {
        Box(Modifier.padding(it)) {
            // Remembered so the scroll offset survives recomposition instead of jumping back to
            // the top.
            val state = rememberScrollState()
            // Padding comes before verticalScroll, so the 20 dp margin stays fixed around the
            // viewport instead of scrolling away. fillMaxSize gives the scroll container a bounded
            // height to scroll within.
            Column(
                modifier = Modifier
                    .padding(horizontal = 20.dp, vertical = 20.dp)
                    .fillMaxSize()
                    .verticalScroll(state),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painterResource(R.drawable.gift_card_home_bg),
                    string(R.string.share_app_card_home_background)
                )
                // Gaps of 40, 16, 56 and 16 dp separate the image, title, heading, first
                // explanation and styled paragraph.
                Spacer(Modifier.height(40.dp))
                BCTitle(
                    string(R.string.gift_card_home_gift_subscription),
                    fontSize = 35.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Spacer(Modifier.height(16.dp))
                BCText(string(R.string.share_app_gift_heading))
                Spacer(Modifier.height(56.dp))
                BCText(string(R.string.share_app_gift_explanation_1), fontSize = 24.sp)
                Spacer(Modifier.height(16.dp))
                // A single Text renders every span as one flowing paragraph. The spans wrap
                // together rather than stacking as separate blocks.
                Text(
                    buildAnnotatedString {
                        // Explanation text alternates between semi-bold and normal spans
                        val bold = SpanStyle(
                            color = MaterialTheme.colorScheme.onBackground,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                        // Matches the bold style in color and size and differs only in weight, so
                        // switching spans keeps the line height even.
                        val normal = SpanStyle(
                            color = MaterialTheme.colorScheme.onBackground,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Normal
                        )
                        // Spans are appended with no separators in reading order, so any spacing
                        // between them must come from the strings themselves.
                        withStyle(bold) { append(string(R.string.share_app_gift_explanation_2)) }
                        withStyle(normal) { append(string(R.string.share_app_gift_explanation_3)) }
                        withStyle(bold) { append(string(R.string.share_app_gift_explanation_4)) }
                        withStyle(normal) { append(string(R.string.share_app_gift_explanation_5)) }
                        withStyle(bold) { append(string(R.string.share_app_gift_explanation_6)) }
                        withStyle(normal) { append(string(R.string.share_app_gift_explanation_7)) }
                        // Parts 7 and 8 are both normal, so they read as one unbolded run.
                        withStyle(normal) { append(string(R.string.share_app_gift_explanation_8)) }
                        withStyle(bold) { append(string(R.string.share_app_gift_explanation_9)) }
                        withStyle(normal) { append(string(R.string.share_app_gift_explanation_10)) }
                    }
                )
            }
        }
    }
}
