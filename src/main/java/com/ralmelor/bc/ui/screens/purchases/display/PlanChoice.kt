/*
 * Builds the plan-choice part of a purchase screen: a bar of offers, the description lines of the
 * chosen offer, and a row of that offer's packages. The caller passes three MutableState holders
 * for the offer list, the chosen offer and the chosen package. Each offering and package also
 * keeps its own selected flag. Tapping an offer or a package rewrites those flags so only the
 * tapped one is marked, then updates the shared state, which recomposes the description and the
 * package row.
 */
package com.ralmelor.bc.ui.screens.purchases.display

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.startWebView
import com.ralmelor.bc.ui.string
import com.ralmelor.bc.ui.screens.purchases.display.offers.DisplayOffering
import com.ralmelor.bc.ui.screens.purchases.display.offers.DisplayProfessionalOffering
import com.ralmelor.bc.ui.screens.purchases.display.offers.DisplayRevCatOffering
import com.ralmelor.bc.ui.screens.purchases.display.offers.OffersBar
import com.ralmelor.bc.ui.screens.purchases.display.offers.OffersBarData
import com.ralmelor.bc.ui.screens.purchases.display.packages.DisplayPackage
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.DisplayOffersRow
import com.ralmelor.bc.ui.theme.components.FullClickableText
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults

@Composable
fun PlanChoice(offers: MutableState<List<DisplayOffering<*>>> = mutableStateOf(emptyList()), selectedOffer: MutableState<DisplayOffering<*>?>, selectedPackage: MutableState<DisplayPackage?>) {

    Column(horizontalAlignment = Alignment.CenterHorizontally) {

        // The callback receives the tapped offer as it, and each offer's flag is set by equality
        // with it, so only the tapped offer stays selected.
        OffersBar(data= OffersBarData(offers=offers) {
            offers.value.forEach { offer -> offer.selected.value = offer == it }
            selectedOffer.value = it
            // The chosen package comes from the offer's own package flags, so an offer restores
            // its earlier package choice; first throws unless some package of the offer is marked
            // selected.
            selectedPackage.value = selectedOffer.value?.packages?.first { it.selected.value }
        })

        // Both children read selectedOffer.value, so they redraw after the callback above changes
        // it.
        SelectedOfferDescription(selectedOffer=selectedOffer)

        PackagesOfSelectedOffer(selectedOffer = selectedOffer, selectedDisplayPackage = selectedPackage)
    }
}

@Composable
fun DifferenceBetweenFamilyAndProfessionalPlan() {
    val context = LocalContext.current
    FullClickableText(
        text = string(R.string.activity_daily_connect_subscription_plan_purchase_difference_between_offers),
        style = bcTextStyleDefaults(size = 12.sp),
        color = MaterialTheme.colorScheme.primary,
        modifier = Modifier.padding(horizontal = 18.dp)
    ) {
        // Uses the context captured from LocalContext during composition, because the click lambda
        // runs outside composition and cannot read it.
        startWebView(context, url = "https://support.example/a/solutions/articles/48001236193")
    }
    Spacer(modifier = Modifier.height(10.dp))
}

@Composable
private fun SelectedOfferDescription(selectedOffer: MutableState<DisplayOffering<*>?>) {
    Column(
        modifier = Modifier.padding(top = 35.dp, bottom = 35.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // remember keeps the state object first passed in; .value is still read inside this
        // composable, so a new chosen offer recomposes the lines.
        val rememberedOffer = remember { selectedOffer }
        rememberedOffer.value?.run {
            // descriptions yields nullable pairs of text and font type for this offering, and each
            // is emitted in order.
            this.offer.descriptions(this).forEach { it.toTextOrSpacer() }
        }
    }
}

// A null entry renders as a vertical gap between description lines
@Composable
private fun Pair<String, String>?.toTextOrSpacer() {
    if (this == null) {
        Spacer(modifier = Modifier.height(24.dp))
    } else {
        val (text, fontType) = this
        Text(
            text = text,
            color = MaterialTheme.colorScheme.onBackground,
            fontSize = if (fontType == "small") 12.sp else 16.sp,
            lineHeight = 24.sp
        )
    }
}

@Composable
fun CancelAnytime() {
    Text(
        text = string(R.string.activity_daily_connect_subscription_plan_cancel_anytime),
        color = MaterialTheme.colorScheme.secondary,
        style = bcTextStyleDefaults(12.sp)
    )
}

@Composable
private fun PackagesOfSelectedOffer(selectedOffer: MutableState<DisplayOffering<*>?>, selectedDisplayPackage: MutableState<DisplayPackage?>) {

    // Nothing is drawn until an offer is chosen; the package layout then depends on the offering's
    // concrete type, and a type matched by neither branch draws nothing.
    selectedOffer.value?.let { o ->
        when (o) {
            is DisplayRevCatOffering -> DisplayOffersRow(o.packages.map { dp -> dp.toBCOfferButtonData { o.packages.forEach { it.selected.value = (it == dp) } ; selectedDisplayPackage.value = dp } })
            is DisplayProfessionalOffering -> {
                LazyRow(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceAround) {
                    // Professional packages are ordered by their sort value only for display; the
                    // click handler still walks the unsorted list.
                    items(o.packages.sortedBy { it.sort }) { package_ ->
                        package_.DisplayButton { o.packages.forEach { it.selected.value = (it == package_) } ; selectedDisplayPackage.value = package_ }
                    }
                }
            }
        }
    }
}

@PreviewLightDark
@Composable
private fun PlanChoicePreview(@PreviewParameter(PreviewPlanChoiceData::class) data: ThemingPreviewData<PlanChoicePreviewData>) {
    ThemingPreview(data = data) {
        // When the preview parameter carries no data, the theme wrapper renders with no content.
        data.data?.run {
            Surface {
                PlanChoice(
                    offers = offers,
                    selectedOffer = selectedOffer,
                    selectedPackage = selectedPackage
                )
            }
        }
    }
}
