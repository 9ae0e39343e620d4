/*
 * Shows, inside a ComposeView, a bordered card telling the user how to import children through
 * support, and opens the activity's mail composer when the user taps a link inside the text.
 * childrenImportFromSupport sets the view's content, and Wrapper chooses the app theme that the
 * card's colors are drawn from. The text is built from four string resources, and only the second
 * of them is marked as the clickable link.
 */
package com.ralmelor.bc.ui.screens.roomsmanagement.children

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
import com.ralmelor.bc.ui.theme.BC_AppTheme
import com.ralmelor.bc.ui.theme.DC_AppTheme
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults
import com.ralmelor.bc.ui.writeMail

/**
 * Replaces any content the view already had. The activity is used only inside the click handler.
 */
fun childrenImportFromSupport(view: ComposeView, activity: BCActivity) {
    view.setContent {
        Wrapper {
            Card(
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.background),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(20.dp),
                border = BorderStroke(2.dp, MaterialTheme.colorScheme.primary)
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier
                        .padding(20.dp)
                ) {
                    val annotated = buildAnnotatedString {
                        append(stringResource(R.string.children_import_from_support_1))
                        // The "send" annotation covers everything appended between here and pop(),
                        // which is just the second string resource, so only that part is tappable.
                        pushStringAnnotation(
                            tag = "send",
                            annotation = "mailto:support@helpdesk.example"
                        )
                        withStyle(
                            style = SpanStyle(
                                color = MaterialTheme.colorScheme.primary,
                                fontWeight = FontWeight.SemiBold
                            )
                        ) {
                            append(stringResource(R.string.children_import_from_support_2))
                        }
                        // Closes the annotation range. Without it, the third and fourth strings
                        // would also carry the "send" tag and open the composer.
                        pop()
                        append(stringResource(R.string.children_import_from_support_3))
                        // Two line breaks leave one blank line between the third and fourth
                        // strings.
                        appendLine()
                        appendLine()
                        append(stringResource(R.string.children_import_from_support_4))
                    }
                    // onClick gets a character offset into the text. For example, if part one is
                    // 10 characters and part two is 5, offsets 10 to 14 open mail, while 9 or 15
                    // do nothing.
                    ClickableText(
                        text = annotated,
                        style = bcTextStyleDefaults(
                            fontSize = 16.sp,
                            lineHeight = 18.sp,
                            textAlign = TextAlign.Center
                        ),
                        onClick = { offset ->
                            // Only a click on the "send" span opens the mail composer
                            annotated.getStringAnnotations(
                                tag = "send",
                                start = offset,
                                end = offset
                            ).firstOrNull()?.let {
                                // The recipient comes from this list, not from the annotation's
                                // value, which is never read.
                                activity.writeMail(
                                    dests = listOf("support@helpdesk.example"),
                                    ""
                                )
                            }
                        })
                }
            }
        }
    }
}

/**
 * Renders the content under one of two themes, so MaterialTheme.colorScheme inside the card
 * resolves to the colors of whichever theme the preference selects.
 */
@Composable
private fun Wrapper(content: @Composable () -> Unit) {
    if (BCPreferences.isDailyConnect()) {
        DC_AppTheme { content() }
    } else {
        BC_AppTheme { content() }
    }
}
