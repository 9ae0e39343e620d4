/*
 * Lets the user pick one printable gift card design for a given QR code, then print or preview it.
 * The code and an origin tag arrive as intent extras; tapping a design goes through
 * onGiftCardSelected, which keeps at most one design marked and posts it to selectedGiftCard. The
 * observer on that LiveData loads the chosen design into a hidden WebView, and the Save button
 * later prints that WebView. The Preview button instead opens GiftCardPrintActivity with the
 * design's name.
 */
package com.ralmelor.bc.ui.screens.share.giftcards.print

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.MutableLiveData
import com.ralmelor.bc.R
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.ui.BCActivity
import com.ralmelor.bc.ui.print
import com.ralmelor.bc.ui.string
import com.ralmelor.bc.ui.toBase64Image
import com.ralmelor.bc.ui.toBitmapQrCode
import com.ralmelor.bc.ui.screens.share.mainpanel.ShareAppMainPanelActivity
import com.ralmelor.bc.ui.theme.BC_AppTheme
import com.ralmelor.bc.ui.theme.components.BCBackgroundButton
import com.ralmelor.bc.ui.theme.components.BCButton
import com.ralmelor.bc.ui.theme.layouts.BackHeaderActivityLayout

class GiftCardPickForPrintActivity: BCActivity() {

    /**
     * Assigned only inside the AndroidView factory of HiddenPrintableView, so it must not be read
     * before the first composition has run.
     */
    private lateinit var printableView: WebView
    /**
     * Holds the design currently chosen, or null when none is marked; the Save and Preview buttons
     * act only when it is non-null.
     */
    private val selectedGiftCard = MutableLiveData<PrintableGiftCard?>(null)

    //OVERRIDE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //Get parameter
        val qrCode = intent.extras?.getString("qrCode") ?: "XXXX-XXXX-XXXX"
        // An absent origin becomes an empty string, which is still passed on to
        // setContentOnWebView and to the preview screen.
        val from = intent.extras?.getString("from") ?: ""

        // The selected flags live on the shared PrintableGiftCard.VALUES entries rather than in
        // this activity, so they are cleared here so that every visit opens with nothing marked.
        PrintableGiftCard.VALUES.forEach { it.selected.value = false }

        //View Model Observers
        selectedGiftCard.observe(this){
            // LiveData sends its initial null to the new observer, and deselecting a design posts
            // null. Both are skipped here, so printableView is only touched after a real pick, and
            // the WebView keeps its last content when the pick is cleared.
            it?.run {
                // The QR image encodes the app server URL followed by "/gift-card?qrCode=" and the
                // code. For code AB12 that gives <server>/gift-card?qrCode=AB12, which goes
                // through toBitmapQrCode and then toBase64Image.
                setContentOnWebView(this@GiftCardPickForPrintActivity, printableView, qrCode, (BCPreferences.getAppServerUrl() + "/gift-card?qrCode=${qrCode}").run {this.toBitmapQrCode().toBase64Image()}, from)
            }
        }

        //Set Compose Content
        setContent {
            DisplayScreen(qrCode, from)
        }
    }

    @Composable
    private fun DisplayScreen(qrCode: String, from: String) {
        BC_AppTheme {
            // A surface container using the 'background' color from the theme
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = MaterialTheme.colorScheme.background
            ) {
                // Back navigation goes to the gift card home through the ShareAppMainPanelActivity
                // extension, rather than simply finishing this screen.
                BackHeaderActivityLayout(this, getString(R.string.gift_card_pick_print_title), bottomBar = { DisplayBottomBar(qrCode, from)}, backBehavior = { with(ShareAppMainPanelActivity) { this@GiftCardPickForPrintActivity.startGiftCardHomeActivity() } }) {

                    // Main Container
                    Column(
                        modifier = Modifier.padding(it)
                    ) {
                        // Display all the cards
                        DisplayCards()
                    }
                }
                // Placed beside the layout inside the Surface, so the WebView exists in the view
                // tree without taking part in the visible screen.
                HiddenPrintableView()
            }
        }
    }

    @Composable
    private fun HiddenPrintableView() {
        // Zero height together with View.GONE keeps the page off screen, while it can still be
        // loaded and printed.
        AndroidView(
            factory = { context ->
                WebView(context).apply {
                    printableView = this
                    visibility = View.GONE
                    settings.setBuiltInZoomControls(true)
                    settings.setDisplayZoomControls(false)
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    // With a plain WebViewClient set, page loads stay inside this WebView instead
                    // of being handed to an external browser.
                    webViewClient = WebViewClient()
                }
            }, modifier = Modifier.height(0.dp)
        )
    }

    @Composable
    fun DisplayCards() {
        //Get data
        val giftCards = remember { PrintableGiftCard.VALUES }

        LazyColumn(modifier = Modifier
            .padding(start = 20.dp, top = 20.dp, end = 20.dp)
            .fillMaxSize()) {
            items(giftCards.size) {
                //Display the giftCard
                GiftCardPickItemContent(giftCards as Array<Any?>, this@GiftCardPickForPrintActivity).invoke(this, it)
            }
        }
    }

    /**
     * Tapping one design of the list: toggles it through onGiftCardSelected.
     */
    class DisplayCardClick(
        private val activity: GiftCardPickForPrintActivity,
        private val selected: MutableState<Boolean>,
        private val current: PrintableGiftCard
    ) : () -> Unit {
        override fun invoke() = activity.onGiftCardSelected(selected, current)
    }

    /**
     * The art and name of one design, shown inside its card.
     */
    class DisplayCardPreview(
        private val current: PrintableGiftCard,
        private val activity: GiftCardPickForPrintActivity,
        private val selected: MutableState<Boolean>
    ) {
        @Composable
        operator fun invoke(scope: ColumnScope) {
            Image(painterResource(current.drawableId), string(current.label), Modifier.fillMaxWidth(), contentScale = ContentScale.FillWidth)
            Text(string(current.label), modifier = Modifier.padding(10.dp))
        }
    }

    /**
     * Flips the tapped design's flag first, then clears every other entry, so at most one stays
     * marked. postValue delivers the result asynchronously to the observer in onCreate; for
     * example, tapping an already marked design posts null.
     */
    private fun onGiftCardSelected(selected: MutableState<Boolean>, printableGiftCard: PrintableGiftCard?) {
        //Update visual
        selected.value = !selected.value

        //Deselect all others
        PrintableGiftCard.VALUES.forEach {
            if(it != printableGiftCard)
                it.selected.value = false
        }

        //Prepare item
        if(selected.value)
            selectedGiftCard.postValue(printableGiftCard)
        else
            selectedGiftCard.postValue(null)
    }

    @Composable
    fun DisplayBottomBar(qrCode: String, from: String){
        Row(modifier = Modifier
            .fillMaxWidth()
            .background(color = MaterialTheme.colorScheme.background)
            .padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 10.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                //Save button
                BCButton(onClick = { if(selectedGiftCard.value != null){ print(this@GiftCardPickForPrintActivity, printableView, getString(R.string.gift_card_pick_print_document_title), true)} }, modifier = Modifier.fillMaxWidth()) {
                    Text(getString(R.string.gift_card_pick_print_document_save))
                }
                //Preview button
                BCBackgroundButton(onClick = { selectedGiftCard.value?.run { with(GiftCardPrintActivity) { this@GiftCardPickForPrintActivity.startGiftCardPrintActivity(qrCode, from, this@run.name) } }}, modifier = Modifier.fillMaxWidth()) {
                    Text(text = getString(R.string.gift_card_pick_print_preview), color = MaterialTheme.colorScheme.onBackground)
                }
            }
        }
    }

    // COMPANION

    companion object {
        /**
         * The extra keys here must match the ones read in onCreate. Missing values fall back to
         * the defaults there, not to errors.
         */
        fun Context.startGiftCardPickForPrintActivity(qrCode: String, from: String) {
            this.startActivity(Intent(this, GiftCardPickForPrintActivity::class.java).apply {
                putExtra(
                    "qrCode",
                    qrCode
                )
                putExtra(
                    "from",
                    from
                )
            })
        }
    }
}
