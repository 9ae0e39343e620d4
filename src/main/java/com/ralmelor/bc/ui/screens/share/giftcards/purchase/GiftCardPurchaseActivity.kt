/*
 * Lets the user buy a gift card. Gift card products are loaded through a view model and turned
 * into priced offer entries, each with an optional savings label. A scrolling Compose form then
 * asks for an offer, a print or email delivery, and for email a recipient name, address and note.
 * Form state lives in MutableState fields on the activity, so the composables and the purchase
 * handler read and write the same values. The payment button runs purchase(), which validates
 * every step at once and only then hands the choice to the view model, whose flags and LiveData
 * switch to the confirmation screen, open the print picker or raise an error dialog.
 */
package com.ralmelor.bc.ui.screens.share.giftcards.purchase

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.ProductDetails
import com.revenuecat.purchases.ProductType
import com.revenuecat.purchases.models.GoogleStoreProduct
import com.revenuecat.purchases.models.Price
import com.ralmelor.bc.R
import com.ralmelor.bc.business.purchases.GiftCardProduct
import com.ralmelor.bc.business.purchases.GiftCardSixMonthsProduct
import com.ralmelor.bc.business.purchases.GiftCardTwelveMonthsProduct
import com.ralmelor.bc.business.purchases.SubFamilyOneMonth
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.ui.BCActivity
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.string
import com.ralmelor.bc.ui.screens.share.giftcards.print.GiftCardPickForPrintActivity
import com.ralmelor.bc.ui.screens.share.mainpanel.ShareAppMainPanelActivity
import com.ralmelor.bc.ui.theme.BC_AppTheme
import com.ralmelor.bc.ui.theme.NoDataThemingPreviewDataProvider
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.BCButton
import com.ralmelor.bc.ui.theme.components.BCButtonGreen
import com.ralmelor.bc.ui.theme.components.BCOfferButtonData
import com.ralmelor.bc.ui.theme.components.BCOfferButton
import com.ralmelor.bc.ui.theme.components.BCTextField
import com.ralmelor.bc.ui.theme.components.DisplayOffersRow
import com.ralmelor.bc.ui.theme.components.ErrorAlertDialog
import com.ralmelor.bc.ui.theme.layouts.BackHeaderActivityLayout
import java.text.NumberFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlin.reflect.jvm.isAccessible

/**
 * The activity owns all form state itself and delegates CoroutineScope to MainScope(), which gives
 * it a scope on the main dispatcher. Launch extras can preselect an offer duration and a delivery
 * mode and can prefill the recipient fields.
 */
class GiftCardPurchaseActivity : BCActivity(), CoroutineScope by MainScope() {

    companion object {
        /**
         * Declared as a Context extension inside the companion, so callers reach it with
         * with(GiftCardPurchaseActivity) { context.startGiftCardPurchaseActivity(...) }. onCreate
         * acts on delivery only when it is "email" or "print" and ignores any other value.
         */
        fun Context.startGiftCardPurchaseActivity(
            offerDuration: Int? = null,
            delivery: String? = null,
            name: String? = null,
            email: String? = null
        ) {
            // Each extra is added only when its argument is non-null, so onCreate reads null for
            // anything the caller left out. The duration travels as a string and is parsed back
            // with toIntOrNull in PurchaseForm.
            val intent = Intent(this, GiftCardPurchaseActivity::class.java).apply {
                if (offerDuration != null) {
                    putExtra("duration", offerDuration.toString())
                }
                if (delivery != null) {
                    putExtra("delivery", delivery)
                }
                if (email != null) {
                    putExtra("email", email)
                }
                if (name != null) {
                    putExtra("name", name)
                }
            }
            startActivity(intent)
        }
    }

    /**
     * Created lazily on first access, which first happens in onCreate after super.onCreate.
     */
    private val vm: IGiftCardPurchaseViewModel by lazy { GiftCardPurchaseViewModel.create(this) }

    /**
     * Holders for the recipient fields. Besides the text, each carries the isError flag and
     * supportingText that purchase() sets and the text fields display.
     */
    private val name: TextFieldValueHolder = TextFieldValueHolder()
    private val email: TextFieldValueHolder = TextFieldValueHolder()
    /**
     * The personal note is never validated, so it is a bare text state rather than a holder.
     */
    private val message: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue(""))
    /**
     * Delivery choice. The checkbox handlers never leave both true, and both false means no
     * delivery has been chosen yet.
     */
    private val printChecked: MutableState<Boolean> = mutableStateOf(false)
    private val digitalChecked: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Offer entries shown in step 1, replaced as a whole by the productsDetails observer. Each
     * entry carries its own selected state and bring-into-view requester, so selection is tracked
     * per entry rather than by index.
     */
    private val lstGiftCardProductData: MutableState<List<GiftCardProductData>> =
        mutableStateOf(emptyList())

    /**
     * A non-null value is an error message that PrintError shows under the matching step; null
     * hides it.
     */
    private val giftCardSelectionError: MutableState<String?> = mutableStateOf(null)
    private val deliverySelectionError: MutableState<String?> = mutableStateOf(null)

    // region Life cycles

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loading starts before the observers are attached. That order is harmless because
        // LiveData hands its latest value to an observer when the observer is attached.
        vm.loadGiftCards()

        // Kept as a raw string and passed to Display; PurchaseForm parses it to match an offer's
        // duration.
        val offerDuration = intent.getStringExtra("duration")
        val delivery = intent.getStringExtra("delivery")
        // Only the exact values "email" and "print" preselect a delivery; anything else leaves
        // both boxes unchecked.
        if (delivery != null) {
            if (delivery == "email") {
                digitalChecked.value = true
            } else if (delivery == "print") {
                printChecked.value = true
            }
        }
        // Prefills the recipient fields. They are shown only in step 3 for email delivery, but
        // purchase() passes their values to the view model for print as well.
        intent.getStringExtra("name")?.let { name.text.value = TextFieldValue(it) }
        intent.getStringExtra("email")?.let { email.text.value = TextFieldValue(it) }

        // Fired by the view model with a gift card code, and a null emission throws because of the
        // non-null assertion. The active user's name is passed as the second argument.
        vm.launchPrintCardActivity.observe(this) {
            with(GiftCardPickForPrintActivity) { this@GiftCardPurchaseActivity.startGiftCardPickForPrintActivity(
                it!!,
                BCUser.getActiveUser().name
            ) }
        }
        // Builds the offer list from the loaded products. The non-null assertion and the two maxOf
        // calls need a non-null list holding at least one GiftCardProduct and one
        // SubFamilyOneMonth product, otherwise this observer throws.
        vm.productsDetails.observe(this) { products ->

            // Compute the price for each gift card by dividing the price by each duration
            val prices: List<Pair<GiftCardProduct, Long>> =
                products!!.filterIsInstance<GiftCardProduct>()
                    .map { giftCard ->
                        val pricePerMonths: Long =
                            giftCard.details.price.amountMicros / giftCard.duration
                        giftCard to pricePerMonths
                    }

            val maxOfferPrice: Long = prices.maxOf { (_, price) -> price }

            // The highest one-month subscription price is the reference when it exceeds every
            // per-month gift card price; otherwise the most expensive per-month offer is the
            // reference.
            val monthlyPrices = products.filterIsInstance<SubFamilyOneMonth>()
                .maxOf { it.details.price.amountMicros }
            val monthlyMaxPrice = maxOf(maxOfferPrice, monthlyPrices)

            // Retrieve offers savings
            val savings: List<Pair<GiftCardProduct, String?>> = prices.map { (offer, price) ->
                // Offer price matches the highest price -> no saving display
                val savingLabel: String? = if (price == monthlyMaxPrice) {
                    null
                } else {
                    // Compute the saving for this offer
                    val instance = NumberFormat.getInstance().apply {
                        // percentage is already a whole Long, so the formatter only renders it in
                        // the default locale.
                        maximumFractionDigits = 0
                    }
                    // Percent below the reference, truncated. With a reference of 4,990,000 micros
                    // and 3,665,833 per month, 100 * 3,665,833 / 4,990,000 is 73, so the label
                    // shows 27. Multiplying by 100 before dividing keeps precision that dividing
                    // first would lose to integer truncation.
                    val percentage = 100 - (100 * price / monthlyMaxPrice)
                    getString(
                        R.string.activity_baby_connect_gift_card_purchase_save,
                        instance.format(percentage)
                    )
                }
                offer to savingLabel
            }

            // Assigning a new list to the state triggers recomposition of PurchaseForm. Each entry
            // keeps the formatted store price, a localized duration label, the numeric duration
            // used for sorting and matching, the optional savings label and the product itself for
            // the purchase call.
            lstGiftCardProductData.value = savings.map { (giftCard, savingLabel) ->
                GiftCardProductData(
                    giftCard.productId,
                    giftCard.details.price.formatted,
                    getString(R.string.gift_card_purchase_product_duration, giftCard.duration),
                    giftCard.duration,
                    savingLabel,
                    details = giftCard
                )
            }
        }

        // The error dialog is composed next to the screen and is driven by
        // vm.giftCardCreationError.
        setContent {
            BC_AppTheme {
                Display(vm, offerDuration)
                ErrorAlertDialog(vm.giftCardCreationError, getString(R.string.gift_card_purchase_error))
            }
        }
    }

    // endregion

    // region UI

    @Composable
    private fun Preview(
        @PreviewParameter(NoDataThemingPreviewDataProvider::class)
        data: ThemingPreviewData<String>
    ) {
        // Checks email delivery so the step 3 and step 4 fields appear. The preview writes to the
        // activity's own state fields, which are the same ones Display reads.
        digitalChecked.value = true
        val giftCard = remember { mutableStateOf(true) }
        // ProductDetails is built from a JSON string by making its first declared constructor
        // accessible and calling it through Kotlin reflection.
        val prodDetails = ProductDetails::class.constructors.first().apply { isAccessible = true }.call("""{
	"productId": "com.ralmelor.bc.giftcard.12m",
	"type": "inapp",
	"title": "Gift Card - Family - 12 months (Baby Connect: Newborn Tracker)",
	"name": "Gift Card - Family - 12 months",
	"description": "Gift Card to offer a 12-months access to baby connect with a family account",
	"localizedIn": ["en-US"],
	"skuDetailsToken": "...",
	"oneTimePurchaseOfferDetails": {
		"priceAmountMicros": 26990000,
		"priceCurrencyCode": "EUR",
		"formattedPrice": "43,99 €"
	}
}""")
        val giftCardDetails = GoogleStoreProduct(
            "...",
            "...",
            ProductType.INAPP,
            Price("$ 4,99", 499_000, "USD"),
            "...",
            "...",
            null,
            null,
            null,
            prodDetails,
            "..."
        )
        val offers = GiftCardSixMonthsProduct("...", giftCardDetails)
        val giftCard2 = remember { mutableStateOf(false) }
        val prodDetails2 = ProductDetails::class.constructors.first().apply { isAccessible = true }.call("""{
	"productId": "com.ralmelor.bc.giftcard.12m",
	"type": "inapp",
	"title": "Gift Card - Family - 12 months (Baby Connect: Newborn Tracker)",
	"name": "Gift Card - Family - 12 months",
	"description": "Gift Card to offer a 12-months access to baby connect with a family account",
	"localizedIn": ["en-US"],
	"skuDetailsToken": "...",
	"oneTimePurchaseOfferDetails": {
		"priceAmountMicros": 26990000,
		"priceCurrencyCode": "EUR",
		"formattedPrice": "43,99 €"
	}
}""")
        val giftCardDetails2 = GoogleStoreProduct(
            "...",
            "...",
            ProductType.INAPP,
            Price("$ 4,99", 499_000, "USD"),
            "...",
            "...",
            null,
            null,
            null,
            prodDetails2,
            "..."
        )
        val offers2 = GiftCardTwelveMonthsProduct("...", giftCardDetails2)
        // Two entries. The 6-month one starts selected and has no savings label; the 12-month one
        // starts unselected and carries a label, so both button looks are shown.
        lstGiftCardProductData.value =
            listOf(
                GiftCardProductData(
                    "an id",
                    "26,99\u00a0\u20ac",
                    "for 6 months",
                    6,
                    selected = giftCard,
                    details = offers
                ),
                GiftCardProductData(
                    "an id",
                    "43,99\u00a0\u20ac",
                    "for 12 months",
                    12,
                    "Save 19%",
                    giftCard2,
                    offers2
                )
            )
        ThemingPreview(data) {
            // Renders with PreviewGiftCardPurchaseViewModel instead of the activity's vm.
            Display(PreviewGiftCardPurchaseViewModel())
        }
    }

    /**
     * Root screen: a full-size background surface inside a back header whose back action opens the
     * gift card home screen. vm.displayEmailSentSoonScreen chooses between the purchase form and
     * the confirmation screen.
     */
    @Composable
    fun Display(vm: IGiftCardPurchaseViewModel, offerDuration: String? = null) {
        Surface(
            modifier = Modifier.fillMaxHeight().fillMaxWidth(),
            color = MaterialTheme.colorScheme.background
        ) {
            BackHeaderActivityLayout(
                this@GiftCardPurchaseActivity,
                title = string(id = R.string.gift_card_purchase_title),
                backBehavior = { with(ShareAppMainPanelActivity) { this@GiftCardPurchaseActivity.startGiftCardHomeActivity() } }
            ) { paddings ->
                Column(
                    modifier = Modifier.padding(paddings),
                ) {
                    if (!vm.displayEmailSentSoonScreen.value) {
                        PurchaseForm(offerDuration)
                    } else {
                        // The code from vm.code is passed on so the confirmation screen's print
                        // button can hand it to the print picker.
                        EmailSentSoon(vm.code.value)
                    }
                }
            }
        }
    }

    /**
     * Lays out the steps in one vertically scrolling column: offer selection, delivery choice,
     * then the recipient fields and note for email delivery only, then the payment button. Every
     * input writes straight into the activity's state fields, and the button calls purchase() to
     * validate them.
     */
    @Composable
    private fun PurchaseForm(offerDuration: String?) {
        val scrollState = rememberScrollState()
        Column(
            modifier = Modifier
                .padding(20.dp)
                .verticalScroll(scrollState),
        ) {

            // Step 1 - Select an offer

            Step(
                title = string(id = R.string.gift_card_purchase_step_1_title),
                description = string(id = R.string.gift_card_purchase_step_1_description)
            )
            Spacer(modifier = Modifier.height(20.dp))
            // Offers are shown shortest duration first. Each time this block composes, an offer
            // whose duration equals the parsed offerDuration extra has its selected flag set to
            // true. A null or non-numeric extra matches nothing.
            val offers = lstGiftCardProductData.value.sortedBy { it.duration }.map { offer ->
                // Check incoming offer duration
                if (offerDuration?.toIntOrNull() == offer.duration) {
                    offer.selected.value = true
                }
                BCOfferButtonData(
                    onClick = {
                        lstGiftCardProductData.value.forEach { o ->
                            o.selected.value = o == offer
                            giftCardSelectionError.value = null
                        }
                    },
                    selected = offer.selected,
                    label = offer.price,
                    subLabel = offer.label,
                    save = offer.save?.let { BCOfferButton.Save(it) },
                    modifier = Modifier.bringIntoViewRequester(offer.bringIntoViewRequester)
                )
            }
            DisplayOffersRow(offers)
            Text(
                text = string(id = R.string.gift_card_purchase_saving_explanation),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 2.dp),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall.copy(fontSize = 11.sp),
            )
            // Shows the offer-required message set by purchase(), if there is one.
            PrintError(giftCardSelectionError)

            Spacer(modifier = Modifier.height(40.dp))

            // Step 2 - Choose the delivery of the gift card

            Step(
                title = string(id = R.string.gift_card_purchase_step_2_title)
            )
            // Unchecking a box only clears that box, so the user can end up with neither option
            // selected, which purchase() then reports.
            PrintType(
                title = string(id = R.string.gift_card_purchase_delivery_print),
                description = string(id = R.string.gift_card_purchase_delivery_print_description),
                checked = printChecked,
                onCheckedChange = {
                    // Print and digital delivery are mutually exclusive
                    printChecked.value = it
                    if (it) {
                        digitalChecked.value = false
                    }
                    deliverySelectionError.value = null
                }
            )
            PrintType(
                title = string(id = R.string.gift_card_purchase_delivery_digital),
                description = string(id = R.string.gift_card_purchase_delivery_digital_description),
                checked = digitalChecked,
                onCheckedChange = {
                    // Print and digital delivery are mutually exclusive
                    digitalChecked.value = it
                    if (it) {
                        printChecked.value = false
                    }
                    deliverySelectionError.value = null
                }
            )
            // Shows the delivery-required message set by purchase().
            PrintError(deliverySelectionError)

            // Select name and email ?
            if (digitalChecked.value) {
                // Steps 3 and 4 exist only for email delivery. Switching to print hides them but
                // keeps their text in state.
                Spacer(modifier = Modifier.height(40.dp))

                // Step 3 - Recipient name and email

                Step(
                    title = string(id = R.string.gift_card_purchase_step3_title),
                    description = string(id = R.string.gift_card_purchase_step3_description)
                )
                Spacer(modifier = Modifier.height(10.dp))
                // Remembered so each requester survives recomposition. Together they chain the
                // keyboard's Next action from name to email to note.
                val recipientNameFocus = remember { FocusRequester() }
                val recipientEmailFocus = remember { FocusRequester() }
                val noteFocus = remember { FocusRequester() }

                // Shows the validation state that purchase() sets through the holder's isError and
                // supportingText.
                BCTextField(
                    modifier = Modifier
                        .focusRequester(recipientNameFocus)
                        .fillMaxWidth(),
                    textFieldValue = name.text,
                    label = string(id = R.string.gift_card_purchase_recipient_name),
                    error = name.isError,
                    supportingText = { name.supportingText.value?.let { Text(it) } },
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                    keyboardActions = KeyboardActions(
                        onNext = { recipientEmailFocus.requestFocus() }
                    )
                )

                BCTextField(
                    modifier = Modifier
                        .focusRequester(recipientEmailFocus)
                        .fillMaxWidth(),
                    textFieldValue = email.text,
                    label = string(id = R.string.gift_card_purchase_recipient_email),
                    error = email.isError,
                    supportingText = { email.supportingText.value?.let { Text(it) } },
                    keyboardOptions = KeyboardOptions(
                        imeAction = ImeAction.Next,
                        keyboardType = KeyboardType.Email
                    ),
                    keyboardActions = KeyboardActions(
                        onNext = { noteFocus.requestFocus() }
                    )
                )

                Spacer(modifier = Modifier.height(40.dp))

                // Step 4 - Personal note

                Step(
                    title = string(id = R.string.gift_card_purchase_step_4_title),
                    description = string(id = R.string.gift_card_purchase_step_4_description),
                )

                // The note is multi-line and fixed at 100dp tall. It is the last field, so it
                // defines no keyboard action.
                BCTextField(
                    modifier = Modifier
                        .height(100.dp)
                        .fillMaxWidth()
                        .focusRequester(noteFocus),
                    textFieldValue = message,
                    label = string(id = R.string.gift_card_purchase_message_placeholder),
                    singleLine = false
                )
            }

            Spacer(modifier = Modifier.height(40.dp))
            // The button is always enabled; validation and the purchase call happen in purchase().
            BCButton(
                onClick = { purchase() },
                modifier = Modifier.fillMaxWidth(),
                content = { Text(text = string(id = R.string.gift_card_purchase_proceed_to_payment)) }
            )
        }
    }

    /**
     * Shows an error message, centered and in the error color; renders nothing while the state is
     * null.
     */
    @Composable
    private fun PrintError(errorState: MutableState<String?>) {
        errorState.value?.let {
            Text(
                text = it,
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.error,
                textAlign = TextAlign.Center
            )
        }
    }

    /**
     * One delivery option: a checkbox beside a title and a description. The checkbox reads checked
     * but never writes it; the caller's onCheckedChange decides the new state, which is how the
     * two options stay exclusive.
     */
    @Composable
    private fun PrintType(
        title: String,
        description: String,
        checked: MutableState<Boolean>,
        onCheckedChange: (Boolean) -> Unit
    ) {
        Row(
            modifier = Modifier
                .padding(top = 10.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Turning off minimum interactive size enforcement stops the checkbox from being
            // padded out to the larger touch target, so it lines up with the title. The 3dp top
            // padding adjusts that alignment further.
            CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
                val checkboxColors = CheckboxDefaults.colors(
                    uncheckedColor = MaterialTheme.colorScheme.tertiaryContainer,
                    checkedColor = MaterialTheme.colorScheme.surface,
                    checkmarkColor = MaterialTheme.colorScheme.onSurface
                )
                Checkbox(
                    checked = checked.value,
                    onCheckedChange = onCheckedChange,
                    modifier = Modifier.padding(top = 3.dp),
                    colors = checkboxColors
                )
            }
            Column {
                Text(
                    text = title,
                    modifier = Modifier.padding(start = 2.dp),
                    style = MaterialTheme.typography.titleLarge
                )
                Text(
                    text = description,
                    modifier = Modifier.padding(start = 2.dp)
                )
            }
        }

    }

    /**
     * Heading for a form step, with an optional description in the secondary color below a 5dp
     * gap.
     */
    @Composable
    private fun Step(title: String, description: String? = null) {
        Text(text = title, style = MaterialTheme.typography.headlineSmall)
        description?.let {
            Spacer(modifier = Modifier.height(5.dp))
            Text(
                text = it,
                color = MaterialTheme.colorScheme.secondary,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }

    /**
     * Validates the whole form before buying. Each check sets its own error and the errors flag
     * instead of returning early, so every problem is shown at once. Only when there are no errors
     * does it call vm.purchase with the selected offer's duration and product, the delivery mode
     * and the recipient fields.
     */
    private fun purchase() {

        // Make sure user has selected an offer
        var errors = false
        if (lstGiftCardProductData.value.none { it.selected.value }) {
            errors = true
            // bringIntoView is a suspend function, so the message and the scroll run in a
            // coroutine tied to the activity's lifecycle. Because no offer is selected here, find
            // returns the first entry in stored list order, not the duration-sorted display order.
            // An empty list skips the scroll.
            lifecycleScope.launch {
                giftCardSelectionError.value =
                    getString(R.string.gift_card_purchase_validation_offer_required)
                lstGiftCardProductData.value.find { !it.selected.value }?.bringIntoViewRequester?.bringIntoView()
            }
        }

        // Make sure user has selected a delivery type
        if (!printChecked.value && !digitalChecked.value) {
            errors = true
            deliverySelectionError.value =
                getString(R.string.gift_card_purchase_validation_delivery_required)
        }
        // Make sure user has added mandatory information
        if (digitalChecked.value) {
            // Name and email are required only for email delivery. isBlank treats input made only
            // of whitespace as missing.
            if (name.text.value.text.isBlank()) {
                errors = true
                name.isError.value = true
                name.supportingText.value =
                    getString(R.string.gift_card_purchase_validation_name_required)
            }
            if (email.text.value.text.isBlank()) {
                errors = true
                email.isError.value = true
                email.supportingText.value =
                    getString(R.string.gift_card_purchase_validation_email_required)
            } else if (!Patterns.EMAIL_ADDRESS.matcher(email.text.value.text)
                    .matches()
            ) {
                // A non-blank address must also match Android's Patterns.EMAIL_ADDRESS; for
                // example, an address without an @ fails here.
                errors = true
                email.isError.value = true
                email.supportingText.value =
                    getString(R.string.gift_card_purchase_validation_email_format)
            }
        }

        // The selected entry is looked up twice. The validation above ensures one exists, so first
        // does not throw. The delivery strings are the same ones the launch extras accept.
        if (!errors) {
            vm.purchase(
                this@GiftCardPurchaseActivity,
                name.text.value.text,
                lstGiftCardProductData.value.first { it.selected.value }.duration,
                if (digitalChecked.value) "email" else "print",
                email.text.value.text,
                message.value.text,
                lstGiftCardProductData.value.first { it.selected.value }.details
            )
        }
    }

    /**
     * Confirmation screen after payment, with an image and two paragraphs. Its button depends on
     * the delivery chosen: for email it resets the form for another purchase, and for print it
     * opens the print picker with code.
     */
    @Composable
    private fun EmailSentSoon(code: String) {
        Column(
            modifier = Modifier,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = R.drawable.email_sent_soon),
                contentDescription = getString(R.string.gift_card_purchase_message_email_sent_soon)
            )
            Text(
                text = getString(R.string.gift_card_purchase_message_email_sent_soon),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, end = 20.dp),
                style = MaterialTheme.typography.headlineLarge,
            )
            Spacer(modifier = Modifier.height(20.dp))
            Text(
                text = getString(R.string.gift_card_purchase_message_email_sent_soon_message_p1),
                modifier = Modifier.fillMaxWidth(fraction = 0.9f),
                color = MaterialTheme.colorScheme.onBackground,
                textAlign = TextAlign.Center,
            )
            Spacer(modifier = Modifier.height(20.dp))
            Text(
                text = getString(R.string.gift_card_purchase_message_email_sent_soon_message_p2),
                modifier = Modifier.fillMaxWidth(fraction = 0.9f),
                color = MaterialTheme.colorScheme.onBackground,
                textAlign = TextAlign.Center,
            )

            Spacer(modifier = Modifier.height(20.dp))
            // printChecked still holds the choice made before payment, because nothing clears it
            // until the reset below.
            if (!printChecked.value) {
                // Clears every input, offer selection and delivery flag, then drops the
                // confirmation flag so Display shows a fresh form. The loaded offer list is kept,
                // so the offers appear again without another load.
                BCButtonGreen(
                    onClick = {
                        name.text.value = TextFieldValue()
                        email.text.value = TextFieldValue()
                        message.value = TextFieldValue()
                        lstGiftCardProductData.value.forEach { it.selected.value = false }
                        printChecked.value = false
                        digitalChecked.value = false
                        vm.displayEmailSentSoonScreen.value = false
                    },
                    content = {
                        Text(text = getString(R.string.gift_card_purchase_message_payment_confirmed_purchase_again))
                    },
                )
            } else {
                // Finishing after starting the print picker removes this activity from the back
                // stack, so going back does not return to the confirmation screen.
                BCButtonGreen(
                    onClick = {
                        with(GiftCardPickForPrintActivity) { this@GiftCardPurchaseActivity.startGiftCardPickForPrintActivity(code, BCUser.getActiveUser().name
                        ) }
                        finish()
                    },
                    content = {
                        Text(text = getString(R.string.gift_card_purchase_message_payment_confirmed_customize_gift_card))
                    },
                )
            }
        }
    }

    // endregion

}
