/*
 * Shows an on-screen preview of a printable gift card and holds a hidden WebView with the
 * printable version, which the Print button sends to the printer. onCreate reads the launch
 * extras, picks the card design, and builds one QR bitmap from the server URL plus the code. It
 * then composes Display, which draws the preview, and HiddenPrintableView, which fills the
 * WebView. Two pieces of state link these parts. giftCard is set before Display reads it, and
 * printableView is set by HiddenPrintableView's factory before the Print button uses it.
 */
package com.ralmelor.bc.ui.screens.share.giftcards.print

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.activity.compose.setContent
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView

import com.ralmelor.bc.R
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.ui.BCActivity
import com.ralmelor.bc.ui.print
import com.ralmelor.bc.ui.string
import com.ralmelor.bc.ui.toBase64Image
import com.ralmelor.bc.ui.toBitmapQrCode
import com.ralmelor.bc.ui.theme.BC_AppTheme
import com.ralmelor.bc.ui.theme.NoDataThemingPreviewDataProvider
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.BCBackgroundButton
import com.ralmelor.bc.ui.theme.components.BCButton
import com.ralmelor.bc.ui.theme.layouts.BackHeaderActivityLayout

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/**
 * Displays a preview of a gift card which will print a nice view of the printable representation of the gift card.
 */
class GiftCardPrintActivity : BCActivity(), CoroutineScope by MainScope() {

    /**
     * This is assigned only inside HiddenPrintableView's AndroidView factory. Because it is
     * lateinit, reading it before that factory has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var printableView: WebView
    /**
     * This is set in onCreate before setContent, or in Preview. Display reads its drawableId and
     * label, so it must be assigned before the first composition.
     */
    private lateinit var giftCard: PrintableGiftCard

    companion object {

        /**
         * The extra keys written here must match the keys onCreate reads. giftCard is compared
         * with the name of each PrintableGiftCard.VALUES entry, so callers pass that name.
         */
        fun Activity.startGiftCardPrintActivity(qrCode: String, from: String, giftCard: String) {
            val intent = Intent(this, GiftCardPrintActivity::class.java)
            intent.putExtra("qrCode", qrCode)
            intent.putExtra("from", from)
            intent.putExtra("giftCard", giftCard)
            startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra falls back to a placeholder code shown in the preview. A missing from
        // falls back to the empty string.
        val qrCode = intent.extras?.getString("qrCode") ?: "XXXX-XXXX-XXXX"
        val from = intent.extras?.getString("from") ?: ""
        // This is an exact name match against VALUES. A missing, misspelled or unknown name falls
        // back to PINK_FLORAL, so giftCard is never left unset here.
        giftCard = PrintableGiftCard.VALUES.find {
            it.name == intent.extras?.getString("giftCard")
        } ?: PrintableGiftCard.PINK_FLORAL

        setContent {
            BC_AppTheme {
                // The code is appended to the server URL unchanged. The resulting bitmap is reused
                // in two places: on screen, and, after base64 encoding, on the printable page.
                val url = BCPreferences.getAppServerUrl() + "/app/giftCard?qrCode=" + qrCode
                val qrCodeImg = url.toBitmapQrCode()
                Display(qrCode, qrCodeImg, from)
                // The printed page gets the active user's name as the sender. The on-screen
                // preview shows the from extra instead.
                HiddenPrintableView(giftCard, qrCode, qrCodeImg, BCUser.getActiveUser().name)
            }
        }
    }

    /**
     * The card front is an image of the chosen design, scaled to the column width. The back is
     * drawn as a fixed-size white card inside a scrollable column. The Print and Close buttons sit
     * in the layout's bottom bar.
     */
    @Composable
    fun Display(qrCode: String, qrCodeImg: Bitmap, from: String) {

        Surface(
            modifier = Modifier.fillMaxHeight().fillMaxWidth(),
            color = MaterialTheme.colorScheme.background
        ) {
            BackHeaderActivityLayout(
                activity = this,
                title = string(R.string.gift_card_print_preview_title),
                bottomBar = { DisplayBottomBar() }
            ) { paddingValues ->
                Column(modifier = Modifier.padding(paddingValues)) {
                    // Vertical scrolling lets the front image and the card mock-up fit on short
                    // screens.
                    val scrollState = rememberScrollState()
                    Column(
                        modifier = Modifier
                            .padding(20.dp)
                            .verticalScroll(scrollState),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // FillWidth scales the design image to the column width and keeps its
                        // aspect ratio.
                        Image(
                            painter = painterResource(giftCard.drawableId),
                            contentDescription = string(giftCard.label),
                            contentScale = ContentScale.FillWidth
                        )
                        Text(text = string(R.string.gift_card_print_preview_front))
                        Spacer(modifier = Modifier.height(20.dp))
                        // The fixed 205dp height, square corners, and white and black colours
                        // mimic a printed card, whatever the app theme.
                        Card(
                            modifier = Modifier
                                .border(BorderStroke(1.dp, MaterialTheme.colorScheme.tertiary))
                                .height(205.dp),
                            shape = RectangleShape,
                            colors = CardDefaults.cardColors(
                                containerColor = Color.White,
                                contentColor = Color.Black
                            )
                        ) {
                            // SpaceBetween pins the text and QR row to the top and the bottom line
                            // to the bottom. This uses the 205dp height less 20dp padding on each
                            // side, which leaves 165dp.
                            Column(
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .padding(20.dp),
                                verticalArrangement = Arrangement.SpaceBetween
                            ) {
                                // The row is 330dp wide. The text column takes 65% of it, about
                                // 214dp, with 30dp of that as end padding. The QR column gets the
                                // remaining width, about 116dp.
                                Row(
                                    modifier = Modifier.width(330.dp),
                                    horizontalArrangement = Arrangement.Start
                                ) {
                                    Column(modifier = Modifier
                                        .fillMaxWidth(0.65f)
                                        .padding(end = 30.dp)
                                    ) {
                                        // The sender name is inserted into the description string
                                        // as its format argument. With an empty from, the argument
                                        // is simply blank.
                                        Text(
                                            text = string(R.string.gift_card_print_preview_card_description, from),
                                            style = MaterialTheme.typography.bodySmall.copy(fontSize = 10.sp),
                                        )
                                        Spacer(modifier = Modifier.height(10.dp))
                                        Text(
                                            text = string(R.string.gift_card_print_preview_card_disclaimer),
                                            style = MaterialTheme.typography.bodySmall.copy(fontSize = 10.sp),
                                        )
                                    }
                                    Column(
                                        horizontalAlignment = Alignment.CenterHorizontally,
                                    ) {
                                        // The same bitmap that HiddenPrintableView embeds is shown
                                        // here, so the preview and the print carry the same QR.
                                        Image(
                                            bitmap = qrCodeImg.asImageBitmap(),
                                            contentDescription = string(R.string.gift_card_print_preview_card_qr_code),
                                        )
                                        Spacer(modifier = Modifier.height(10.dp))
                                        // The raw code sits under the QR so it can be typed in by
                                        // hand.
                                        Text(
                                            text = qrCode,
                                            style = MaterialTheme.typography.bodyMedium.copy(fontSize = 10.sp)
                                        )
                                    }
                                }
                                Text(
                                    text = string(R.string.gift_card_print_preview_card_bottom),
                                    style = MaterialTheme.typography.labelSmall.copy(fontSize = 8.sp)
                                )
                            }
                        }
                        // The front label sits under the design image, and this back label sits
                        // under the card mock-up.
                        Text(text = string(R.string.gift_card_print_preview_back))
                    }
                }
            }
        }
    }

    /**
     * Print hands the hidden WebView to the shared print helper. Close finishes the activity.
     */
    @Composable
    private fun DisplayBottomBar() {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.background)
                .padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 10.dp),
            horizontalArrangement = Arrangement.Center
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The job name comes from a string resource, and portrait orientation is requested
                // for the print job.
                BCButton(
                    modifier = Modifier.fillMaxWidth(),
                    content = { Text(text = string(R.string.print)) },
                    onClick = {
                        print(
                            context = this@GiftCardPrintActivity,
                            webView = printableView,
                            jobName = getString(R.string.gift_card_pick_print_document_title),
                            isPortrait = true
                        )
                    })
                BCBackgroundButton(
                    modifier = Modifier.fillMaxWidth(),
                    content = { Text(text = string(R.string.close)) },
                    onClick = {
                        finish()
                    }
                )

            }
        }
    }

    /**
     * The factory runs when the AndroidView first enters composition. It creates the WebView,
     * stores it in printableView and loads the card content into it. The view stays GONE and
     * zero-height, so the content is printable but never shown.
     */
    @Composable
    private fun HiddenPrintableView(card: PrintableGiftCard, qrCode: String, qrCodeImg: Bitmap, from: String) {
        // Display a web view to be able to print the content of the gift card
        AndroidView(
            factory = { context ->
                printableView = WebView(context)
                printableView.apply {
                    visibility = View.GONE
                    settings.apply {
                        // Pinch zoom is enabled while the on-screen zoom buttons stay hidden.
                        builtInZoomControls = true
                        displayZoomControls = false
                    }
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    // A plain WebViewClient keeps any page navigation inside this WebView instead
                    // of handing it to an external browser.
                    webViewClient = WebViewClient()


                    // The card writes its printable content into the WebView. It receives the
                    // code, the QR as a base64 image, and the sender name.
                    card.setContentOnWebView(context, this, qrCode, qrCodeImg.toBase64Image(), from)
                }
            },
            modifier = Modifier.height(0.dp) // Do not penalise the UI
        )
    }

    /**
     * onCreate does not run in a preview, so this preview sets giftCard itself. It uses a
     * placeholder code and sender name.
     */
    @Preview
    @Composable
    private fun Preview(
        @PreviewParameter(NoDataThemingPreviewDataProvider::class)
        data: ThemingPreviewData<String>
    ) {
        ThemingPreview(data = data) {
            val qrCodeImg = "XXXX-XXXX-XXXX".toBitmapQrCode()

            // The first VALUES entry stands in for the chosen design, because Display reads
            // giftCard.
            giftCard = PrintableGiftCard.VALUES.first()

            // Only Display is composed here, so printableView is never assigned in the preview.
            Display("XXXX-XXXX-XXXX", qrCodeImg, "Jordan")
        }
    }
}
