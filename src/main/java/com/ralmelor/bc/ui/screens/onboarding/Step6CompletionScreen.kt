/*
 * Shows the final onboarding step: a card with a title, a trial notice and one button that opens
 * the right home screen, plus a support line that opens a mail app. Both the back press and the
 * button clear the wizard-in-progress preference before calling onFinish. The button also calls
 * onContinue first and picks the admin childcare list or the main activity by isAdmin. onShown
 * fires once when the screen first enters composition.
 */
package com.ralmelor.bc.ui.screens.onboarding

import android.content.Intent
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralmelor.bc.R
import com.ralmelor.bc.MainActivity
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareListActivity
import com.ralmelor.bc.ui.theme.DCNoDataThemingPreviewDataProvider
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.colorDCAccentBlue
import com.ralmelor.bc.ui.theme.components.BCButton
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BCTitle

/**
 * Fills for the four decorative circles drawn behind the card's text.
 */
private val DecoCirclePink = Color(0x66FFA1A2)
private val DecoCircleYellow = Color(0x66FEC600)
private val DecoCirclePurple = Color(0x669776F5)
private val DecoCirclePurpleLight = Color(0x66D4C8FF)

@Composable
fun Step6CompletionScreen(
    onFinish: () -> Unit,
    onShown: () -> Unit = {},
    onContinue: () -> Unit = {},
    isAdmin: Boolean = false,
) {
    // Keyed on Unit, so onShown runs once per entry into composition, not on every recomposition;
    // a new onShown lambda passed later is not called.
    LaunchedEffect(Unit) {
        onShown()
    }
    val context = LocalContext.current
    // Remembered per onFinish so BackHandler gets a stable lambda; the flag is cleared before
    // onFinish, so anything onFinish triggers already sees the wizard as finished.
    val finishedHandler = remember(onFinish) {
        {
            BCPreferences.setWizardInProgress(false)
            onFinish()
        }
    }
    // Back does not return to an earlier step; it ends the wizard the same way the button does,
    // but without opening another activity.
    BackHandler(onBack = finishedHandler)
    val contactPrefix = stringResource(R.string.onboarding_step6_contact_prefix)
    val annotatedString = buildAnnotatedString {
        append(contactPrefix)
        append(" ")
        // The annotation covers only the address appended next, so taps on the prefix text find no
        // annotation and are ignored by the click handler.
        pushStringAnnotation(tag = "MAILTO", annotation = "mailto:support@mail.example")
        withStyle(
            SpanStyle(
                color = colorDCAccentBlue,
                fontWeight = FontWeight.Bold,
                textDecoration = TextDecoration.Underline,
            ),
        ) {
            append("support@mail.example")
        }
        pop()
    }
    Column(modifier = Modifier.fillMaxSize()) {
        OnboardingHeader()
        // weight(1f) gives this box all the height left under the header, and its content is
        // centred in that space.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surface),
            contentAlignment = Alignment.Center,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp, vertical = 48.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(32.dp),
            ) {
                // shadow comes before clip so the shadow is drawn outside the rounded shape, while
                // the clip trims the decorative circles that are offset past the card's edges.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .shadow(
                            elevation = 20.dp,
                            shape = RoundedCornerShape(16.dp),
                            ambientColor = Color(0x1A000000),
                            spotColor = Color(0x1A000000),
                        )
                        .clip(RoundedCornerShape(16.dp))
                        .background(MaterialTheme.colorScheme.background),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // 148dp circle pushed left by 104dp, so only 44dp of its width stays inside
                    // the card's left edge. It is also raised 156dp above the bottom.
                    Box(
                        modifier = Modifier
                            .size(148.dp)
                            .align(Alignment.BottomStart)
                            .offset(x = (-104).dp, y = (-156).dp)
                            .background(
                                color = DecoCirclePink,
                                shape = CircleShape,
                            ),
                    )
                    // Pushed 52dp right and 52dp down from the bottom-end corner, so a 96dp by
                    // 96dp quarter-like part of the 148dp circle stays visible.
                    Box(
                        modifier = Modifier
                            .size(148.dp)
                            .align(Alignment.BottomEnd)
                            .offset(x = 52.dp, y = 52.dp)
                            .background(
                                color = DecoCircleYellow,
                                shape = CircleShape,
                            ),
                    )
                    // Small circle kept fully inside near the top-end corner: 10dp in from the
                    // right and 12dp down.
                    Box(
                        modifier = Modifier
                            .size(42.dp)
                            .align(Alignment.TopEnd)
                            .offset(x = (-10).dp, y = 12.dp)
                            .background(
                                color = DecoCirclePurple,
                                shape = CircleShape,
                            ),
                    )
                    // Raised 4dp above the top edge, so its top 4dp is clipped, and moved 4dp in
                    // from the right edge.
                    Box(
                        modifier = Modifier
                            .size(28.dp)
                            .align(Alignment.TopEnd)
                            .offset(x = (-4).dp, y = (-4).dp)
                            .background(
                                color = DecoCirclePurpleLight,
                                shape = CircleShape,
                            ),
                    )
                    // Declared after the circles, so the Box draws the text and button on top of
                    // them.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 32.dp, vertical = 40.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                    ) {
                        BCTitle(
                            text = stringResource(R.string.onboarding_step6_title),
                            fontSize = 26.sp,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center,
                        )
                        BCText(
                            text = stringResource(R.string.onboarding_step6_trial_notice),
                            modifier = Modifier.fillMaxWidth(),
                            fontSize = 16.sp,
                            textAlign = TextAlign.Center,
                        )
                        // Remembered on every value the lambda reads, so a change in isAdmin,
                        // context or either callback builds a new handler instead of keeping stale
                        // ones.
                        val onteachButtonClick =
                            remember(isAdmin, onContinue, context, onFinish) {
                                {
                                    // Order is onContinue, start the next activity, clear the
                                    // wizard flag, then onFinish; the new activity is started
                                    // before the preference is written.
                                    onContinue()
                                    if (isAdmin)
                                        AdminChildcareListActivity.goToChildcareAdminHome(context)
                                    else
                                        MainActivity.open(context)

                                    BCPreferences.setWizardInProgress(false)
                                    onFinish()
                                }
                            }

                        BCButton(
                            onClick = onteachButtonClick,
                            modifier = Modifier.fillMaxWidth(),
                        ) {
                            // The label follows the same isAdmin choice as the activity the click
                            // opens.
                            Text(
                                text = if (isAdmin) {
                                    stringResource(R.string.onboarding_step6_get_started)
                                } else {
                                    stringResource(R.string.onboarding_step6_go_to_classroom)
                                },
                                fontWeight = FontWeight.Bold,
                            )
                        }
                    }
                }
                ClickableText(
                    text = annotatedString,
                    style = TextStyle(
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 16.sp,
                        textAlign = TextAlign.Center,
                    ),
                    // Opens the mail app when the support address is tapped
                    onClick = { offset: Int ->
                        val foundLink = annotatedString.getStringAnnotations(
                            tag = "MAILTO",
                            start = offset,
                            end = offset,
                        ).firstOrNull()

                        if (foundLink != null) {
                            // ACTION_SENDTO with the mailto URI from the annotation asks only apps
                            // that handle that URI to open a message.
                            val intent = Intent(
                                Intent.ACTION_SENDTO,
                                Uri.parse(foundLink.item),
                            )
                            // If no activity resolves the intent, the tap does nothing instead of
                            // calling startActivity with an intent no app can handle.
                            if (intent.resolveActivity(context.packageManager) != null) {
                                context.startActivity(intent)
                            }
                        }
                    },
                )
            }
        }
    }
}

/**
 * Renders the screen with its defaults, so isAdmin is false and the preview shows the classroom
 * button label. Every callback does nothing.
 */
@Composable
fun Step6CompletionScreenPreview(
    @PreviewParameter(DCNoDataThemingPreviewDataProvider::class) data: ThemingPreviewData<String>,
) {
    ThemingPreview(data) {
        Step6CompletionScreen(
            onFinish = {},
        )
    }
}
