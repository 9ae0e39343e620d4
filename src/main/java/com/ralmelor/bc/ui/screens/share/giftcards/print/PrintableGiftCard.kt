/*
 * Lists eight printable gift card designs and renders a chosen design as a printable HTML page in
 * a WebView. Each design pairs a drawable, the file name of its image and a label, and carries its
 * own observable selection flag that Compose can watch. setContentOnWebView fills the page with
 * the design's image, the localized card text, the code and its QR image. It then loads the page
 * under a base URL in the app's drawable resources, so the relative image path resolves there.
 * VALUES keeps the designs in declaration order.
 */
package com.ralmelor.bc.ui.screens.share.giftcards.print

import android.content.Context
import android.text.TextUtils
import android.webkit.WebView
import androidx.annotation.StringRes
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.ralmelor.bc.R

/**
 * Each constant gets its own selected state from the default, made once when the enum is
 * initialized. That state lasts as long as the loaded class, and every reader of a constant sees
 * the same flag. Setting one design's flag leaves the others unchanged.
 */
enum class PrintableGiftCard(
    val drawableId: Int,
    private val imageName: String,
    @StringRes val label: Int,
    val selected: MutableState<Boolean> = mutableStateOf(false)
) {
    PINK_FLORAL(
        R.drawable.giftcard_pinkfloral,
        "giftcard_pinkfloral",
        R.string.gift_card_pick_design_pink_floral
    ),
    COLORFUL_FLORAL(
        R.drawable.giftcard_colorfulfloral,
        "giftcard_colorfulfloral",
        R.string.gift_card_pick_design_colorful_floral
    ),
    HANDS(
        R.drawable.giftcard_hands,
        "giftcard_hands",
        R.string.gift_card_pick_design_hands
    ),
    SKETCH(
        R.drawable.giftcard_sketch,
        "giftcard_sketch",
        R.string.gift_card_pick_design_sketch
    ),
    DREAMY(
        R.drawable.giftcard_dreamy,
        "giftcard_dreamy",
        R.string.gift_card_pick_design_dreamy
    ),
    HAND_SKETCHES(
        R.drawable.giftcard_handsketches,
        "giftcard_handsketches",
        R.string.gift_card_pick_design_hand_sketches
    ),
    WARM(
        R.drawable.giftcard_warm,
        "giftcard_warm",
        R.string.gift_card_pick_design_warm
    ),
    MINIMAL(
        R.drawable.giftcard_minimal,
        "giftcard_minimal",
        R.string.gift_card_pick_design_minimal
    );

    /**
     * Builds a two-column page with the card art on the left, and the message and QR code on the
     * right. It takes a Context so the localized strings can be filled in. The sender
     * name and the code are HTML-encoded before insertion. codeImg goes straight into a data URL,
     * so it must already be base64-encoded PNG data.
     */
    fun setContentOnWebView(context: Context, webView: WebView, code: String, codeImg: String, from: String) {
        // The base URL lets the card image's relative src resolve into the app's drawable
        // resources, and the page is passed as text/html in UTF-8 with no history URL. Only the
        // sender name and the code are escaped, so any markup in the resource strings is rendered
        // as HTML. The Avenir face comes from a remote stylesheet; when that host is unreachable,
        // the WebView falls back to its default font.
        webView.loadDataWithBaseURL(
            "file:///android_res/drawable/",
                """
        <!DOCTYPE html>
        <html lang="en">
          
            <head>
              <meta charset="UTF-8">
            
              <link href="https://fonts.cdnfonts.com/css/avenir" rel="stylesheet">
            
              <style>
                :root {
                  font-family: Avenir;
                  font-size: 9pt;
                  max-width: 22cm;
                }
            
                body {
                  max-width: 1080px;
                  margin: 0 auto !important;
                  float: none !important;
                }
            
                .grid-container {
                  display: grid;
                  grid-template-columns: 1fr 1fr;
                }
            
                .front {
                  border: 0.25px #D0D0D0 solid;
                  grid-column: 1 / 2;
                  padding: 40px 0;
                  border: none;
                }
            
                .back {
                  display: grid;
                  grid-template-columns: 2fr 1fr;
                  grid-column: 2;
                  border-left: dashed #C6C6C6 2px;
                  padding: 60px 20px 40px 20px;
                  margin: 10px 0;
                }
            
                .text {
                  grid-column: 1 / 2;
                  display: flex;
                  flex-direction: column;
                  justify-content: space-between;
                }
                
                .text-light {
                  font-style: italic;
                  font-weight: lighter;
                  
                }
                
                .top {
                  padding-right: 0.5cm;
                }
            
                .bottom {
                  margin-bottom: 10px;
                  font-size: 8pt;
                  font-weight: bold;
                }
            
                .qrcode {
                  text-align: center;
                  grid-column: 2;
                }
              </style>
            </head>
            
            <body>
              <div class="grid-container">
                <div class="front">
                  <img style="max-width: 100%;" src="$imageName.webp">
                </div>
                <div class="back">
            
                  <div class="text">
                    <div class="top">
                      ${context.getString(R.string.gift_card_print_preview_card_description, TextUtils.htmlEncode(from))}
                      <br /><br />
                      <span class="text-light">${context.getString(R.string.gift_card_print_preview_card_disclaimer)}</span>
                    </div>
                    <div class="bottom">
                      ${context.getString(R.string.gift_card_print_preview_card_bottom)}
                    </div>
                  </div>
                  <div class="qrcode">
                    <img height="100px" width="100px" src="data:image/png;base64, $codeImg">
                    <p>${TextUtils.htmlEncode(code)}</p>
                  </div>
                </div>
              </div>
            </body>
        </html>
        """,
            "text/html",
            "UTF-8",
            null
        )
    }

    /**
     * values() builds a new array on each call, so VALUES holds one array made when the companion
     * initializes. It runs from PINK_FLORAL to MINIMAL in declaration order.
     */
    companion object {
        val VALUES = values()
    }
}
