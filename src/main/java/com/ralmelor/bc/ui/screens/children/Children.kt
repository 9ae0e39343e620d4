/*
 * Puts a support message into the given ComposeView as a bordered card, themed by Wrapper. The
 * message is built from four string resources. Only the second piece is styled and tagged "send".
 * Tapping that piece asks the activity to open a mail composer addressed to the support mailbox.
 */
package com.ralmelor.bc.ui.screens.children

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralmelor.bc.R
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.ui.BCActivity
import com.ralmelor.bc.ui.writeMail
import com.ralmelor.bc.ui.theme.BC_AppTheme
import com.ralmelor.bc.ui.theme.DC_AppTheme
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults

/**
 * Each call replaces whatever content the view held, and the activity is captured by the click
 * handler for as long as that content stays set.
 */
fun childrenImportFromSupport(
    view: ComposeView,
    activity: BCActivity,
) {
    view.setContent {
        Wrapper {
            // Border and card colors are read inside Wrapper, so they come from whichever theme
            // Wrapper chose rather than a default scheme.
            val border = BorderStroke(2.dp, MaterialTheme.colorScheme.primary)
            val cardColors =
                CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.background,
                )
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(20.dp),
                colors = cardColors,
                border = border,
            ) {
                Column(
                    modifier = Modifier.padding(20.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The text is built during composition because stringResource is itself
                    // composable, so it follows the current locale and configuration.
                    val text = buildAnnotatedString {
                        append(stringResource(R.string.children_import_from_support_1))
                        // The push/pop pair limits the "send" annotation to piece two only;
                        // without pop() the annotation would also cover pieces three and four,
                        // making them tappable.
                        pushStringAnnotation(
                            tag = "send",
                            annotation = "mailto:support@vendor.example",
                        )
                        withStyle(
                            style = SpanStyle(
                                color = MaterialTheme.colorScheme.primary,
                                fontWeight = FontWeight.SemiBold,
                            ),
                        ) {
                            append(stringResource(R.string.children_import_from_support_2))
                        }
                        pop()
                        append(stringResource(R.string.children_import_from_support_3))
                        // Two newlines leave one blank line between piece three and piece four.
                        append('\n')
                        append('\n')
                        append(stringResource(R.string.children_import_from_support_4))
                    }
                    // onClick gets the character offset of the tap; for example, a tap inside
                    // piece one or piece four finds no "send" annotation and does nothing.
                    ClickableText(
                        text = text,
                        style = bcTextStyleDefaults(
                            16.sp,
                            textAlign = TextAlign.Center,
                            lineHeight = 18.sp,
                        ),
                        onClick = { offset: Int ->
                            // Only taps on the "send" annotated span open the mail composer
                            val annotation = text.getStringAnnotations(
                                tag = "send",
                                start = offset,
                                end = offset,
                            ).firstOrNull()
                            if (annotation != null) {
                                // The mailbox is passed in directly here; the annotation's stored
                                // value is only used to detect the hit and is never read.
                                activity.writeMail(listOf("support@vendor.example"), "")
                            }
                        },
                    )
                }
            }
        }
    }
}

/**
 * Wraps content in DC_AppTheme when BCPreferences.isDailyConnect() is true, otherwise BC_AppTheme,
 * re-checking the preference on each composition.
 */
@Composable
private fun Wrapper(
    content: @Composable () -> Unit,
) {
    if (BCPreferences.isDailyConnect()) {
        DC_AppTheme {
            content()
        }
    } else {
        BC_AppTheme {
            content()
        }
    }
}
