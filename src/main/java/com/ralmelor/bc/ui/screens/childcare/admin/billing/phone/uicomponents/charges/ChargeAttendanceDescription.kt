/*
 * Renders a charge's attendance description as a single Text, converting each description element
 * into a styled span in list order. Free-text elements appear as plain text, and tag elements
 * appear as underlined labels in the theme's primary colour. Tag labels are resolved from the
 * current Android context, so no tag text is stored up front.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.charges

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.charges.EditChargeVMActions.ChildcareBillingEditAttendanceChargeData

@Composable
fun EditChargeVMActions.ChildcareBillingEditAttendanceChargeData.ChargeAttendanceDescription() {
    // The context is read once here and shared by every tag label built below.
    val context = LocalContext.current
    val annotatedString = buildAnnotatedString {
        // An empty list yields an empty annotated string, so the Text renders blank.
        descriptionElements.value.forEach { element ->
            when (element) {
                is ChildcareBillingEditAttendanceChargeData.DescriptionElement.DescriptionFreeText -> {
                    withStyle(
                        style = SpanStyle(
                            fontStyle = FontStyle.Normal,
                            fontWeight = FontWeight.Normal,
                        )
                    ) {
                        append(element.text)
                    }
                }

                is ChildcareBillingEditAttendanceChargeData.DescriptionElement.DescriptionTag -> {
                    withStyle(
                        style = SpanStyle(
                            fontStyle = FontStyle.Normal,
                            textDecoration = TextDecoration.Underline,
                            color = MaterialTheme.colorScheme.primary,
                            fontWeight = FontWeight.Normal,
                        )
                    ) {
                        // The tag's visible text comes from label(context) at build time.
                        append(element.label(context))
                    }
                }
            }
        }
    }
    // Only the spans carry styling; everything else uses Text's defaults.
    Text(annotatedString)
}
