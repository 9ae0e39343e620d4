/*
 * Shows the user's referral code as an on-screen QR code and lets the user share it or save it as
 * an image. The activity creates the view model, calls its init, and composes Display, which
 * observes the code. Once a code arrives, Display shows the QR code and also composes a hidden
 * WebView laid out as a printable card, which it hands back through printableView. Sharing and
 * saving both rasterise that WebView with toBitmap: sharing sends a content Uri through a chooser,
 * and saving writes a JPEG to a file the user picks.
 */
package com.ralmelor.bc.ui.screens.share.referral

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.ralmelor.bc.R
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.ui.BCActivity
import com.ralmelor.bc.ui.string
import com.ralmelor.bc.ui.theme.BC_AppTheme
import com.ralmelor.bc.ui.theme.NoDataThemingPreviewDataProvider
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.BCButtonBorderedGreen
import com.ralmelor.bc.ui.theme.components.BCButtonGreen
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BCTitle
import com.ralmelor.bc.ui.theme.layouts.BackHeaderActivityLayout
import com.ralmelor.bc.ui.toBase64Image
import com.ralmelor.bc.ui.toBitmapQrCode
import com.ralmelor.bc.ui.toContentUri

class ShareQrCodeWithFriendActivity : BCActivity() {

  /**
   * Set by Display's onWebViewCreated callback when the hidden view is first built, which happens
   * only once a referral code is present. Reading it earlier throws, so both buttons check the
   * code first.
   */
  lateinit var printableView : WebView

  /**
   * Resolved on first use in onCreate. The provider keeps the same instance across configuration
   * changes, but init still runs on every onCreate, so the lookup repeats each time.
   */
  private val vm : IShareQrCodeWithFriendViewModel by lazy {
    ShareQrCodeWithFriendViewModel.create(this)
  }

  /**
   * Registered as a field initializer so it exists before the activity starts, as the result API
   * requires. Its input is the suggested file name, and the callback writes the image only if the
   * user picked a location.
   */
  val saveAsImageActivity: ActivityResultLauncher<String> = registerForActivityResult(object: ActivityResultContract<String, Uri?>() {
    override fun createIntent(context: Context, input: String): Intent {
      return createSaveQrCodeAsImageIntent(input)
    }

    // The result code is not checked. A missing result intent gives null, which the callback
    // ignores.
    override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
      return intent?.data
    }

  }) { uri ->
    uri?.let { writeReferralQrCode(it) }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Called before setContent so the fetch is already under way when Display first observes the
    // code.
    vm.init(this)

    setContent {
      BC_AppTheme {
          Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background
          ) {
            Display(activity = this, vm = vm)
          }
      }
    }
  }

  /**
   * Writes the printable view as a JPEG at quality 100 into the chosen document. If the resolver
   * returns no stream, nothing is written, and use closes the stream even if compression throws.
   */
  private fun writeReferralQrCode(uri: Uri) {
    contentResolver.openOutputStream(uri)?.use { stream ->
      printableView.toBitmap().compress(Bitmap.CompressFormat.JPEG, 100, stream)
    }
  }

  /**
   * Asks the system picker to create an openable image/jpeg document with the given name proposed,
   * for example referral_code.jpg from the save button.
   */
  private fun createSaveQrCodeAsImageIntent(input: String): Intent {
    return Intent(Intent.ACTION_CREATE_DOCUMENT)
      .apply {
      addCategory(Intent.CATEGORY_OPENABLE)
      type = "image/jpeg"
      putExtra(Intent.EXTRA_TITLE, input)
    }
  }

  companion object {
    @JvmStatic
    fun Context.startShareQrCodeWithFriendActivity() {
      startActivity(Intent(this, ShareQrCodeWithFriendActivity::class.java))
    }
  }
}

// Off-screen WebView rendering the QR code and the referral code, used to build the shared / saved image
@Composable
@Suppress("MagicNumber")
private fun HiddenQrCodePrintableView(
    referralCode: String,
    url: String,
    onWebViewCreated: (WebView) -> Unit
) {
    // AndroidView runs the factory only when it first creates the view. The factory hands the
    // WebView out before configuring it and hides it with GONE and a zero height, so it takes no
    // space. The QR code is inlined as a base64 PNG data URI. The code is HTML-escaped so that
    // characters such as < or & appear as text rather than markup.
    AndroidView(
        factory = { context ->
            val printableView = WebView(context)
            onWebViewCreated(printableView)

            printableView.visibility = View.GONE
            with(printableView.settings) {
                builtInZoomControls = true
                displayZoomControls = false
            }
            printableView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            printableView.webViewClient = WebViewClient()
            printableView.loadDataWithBaseURL(
                "file:///android_res/drawable/", // base url
                """
                                <!DOCTYPE html>
                                <html>
                                    <head>
                                        <style>
                                            div {
                                                margin: 2em;
                                                display: flex;
                                                flex-direction: column;
                                                align-items: center;
                                                gap: 1.5em;
                                                height: fit-content;
                                                width: fit-content;
                                            }
                                        </style>
                                    </head>
                                    <body>
                                        <div>
                                            <img height="100px" width="100px" src="data:image/png;base64, ${
                toBitmapQrCode(url).toBase64Image()
            }">
                                            <span>${TextUtils.htmlEncode(referralCode)}</span>
                                        </div>
                                    </body>
                                </html>
                            """.trimIndent(),
                "text/html",
                "UTF-8",
                null
            )

            printableView
        },
        modifier = Modifier.height(0.dp)
    )
}

/**
 * Lays out the screen in BackHeaderActivityLayout. The body holds the title, the explanation and,
 * once available, the QR code and code text. The share and save buttons sit in the bottom bar.
 */
@Composable
@Suppress("MagicNumber")
internal fun Display(activity: ShareQrCodeWithFriendActivity, vm: IShareQrCodeWithFriendViewModel) {
    // Null until the view model posts a code. While it is null, the QR section and the hidden view
    // are not composed and both buttons do nothing.
    val referralCode = vm.referralCode.observeAsState()

    BackHeaderActivityLayout(
        activity = activity,
        title = string(R.string.referral_share_qr_code_title),
        bottomBar = {
            Column(
                modifier = Modifier.padding(20.dp, 20.dp, 20.dp, 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                BCButtonGreen(
                    onClick = {
                        if (referralCode.value != null) {
                            // The stream is a content Uri that toContentUri makes from the
                            // rendered 550 by 550 bitmap under the name referral_code. The
                            // wildcard type lets any app appear in the untitled chooser.
                            val intent = Intent()
                            intent.action = Intent.ACTION_SEND
                            intent.putExtra(
                                Intent.EXTRA_STREAM,
                                activity.printableView.toBitmap().toContentUri(activity, "referral_code")
                            )
                            intent.type = "*/*"
                            activity.startActivity(Intent.createChooser(intent, null))
                        }
                    },
                    modifier = Modifier.fillMaxWidth()
                ) {
                    BCText(string(R.string.referral_share_qr_code_share))
                }
                Spacer(modifier = Modifier.height(12.dp))
                BCButtonBorderedGreen(
                    onClick = {
                        if (referralCode.value != null) {
                            // Opens the document picker with referral_code.jpg proposed. The image
                            // is written later, in the activity's result callback.
                            activity.saveAsImageActivity.launch("referral_code.jpg")
                        }
                    },
                    modifier = Modifier.fillMaxWidth()
                ) {
                    BCText(string(R.string.referral_share_qr_code_save_as_image))
                }
            }
        },
        content = {
            Column(
                modifier = Modifier
                    .padding(it)
                    .fillMaxSize()
                    .padding(20.dp, 50.dp, 20.dp, 20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                BCTitle(
                    string(R.string.referral_share_qr_code_title),
                    alignment = TextAlign.Center
                )
                Spacer(modifier = Modifier.height(16.dp))
                BCText(
                    string(R.string.referral_share_qr_code_explanation),
                    alignment = TextAlign.Center
                )
                referralCode.value?.let { code ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 50.dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Encodes the app server URL plus /app/referral?qrCode= and the code, so
                        // code AB12 gives <server>/app/referral?qrCode=AB12. The hidden view
                        // encodes the same link, so the shared image matches the screen.
                        Image(
                            bitmap = toBitmapQrCode(
                                "${BCPreferences.getAppServerUrl()}/app/referral?qrCode=$code"
                            ).asImageBitmap(),
                            contentDescription = string(R.string.referral_share_qr_code_title)
                        )
                    }
                    Spacer(modifier = Modifier.height(16.dp))
                    BCTitle(code)
                }
            }
        }
    )

    // Hidden printable print view
    referralCode.value?.let { code ->
        HiddenQrCodePrintableView(
            referralCode = code,
            url = "${BCPreferences.getAppServerUrl()}/app/referral?qrCode=$code",
            onWebViewCreated = { activity.printableView = it }
        )
    }
}

/**
 * Draws the view's current content onto a new 550 by 550 ARGB_8888 bitmap. The size is fixed
 * whatever the view's layout size, so anything drawn beyond it is cut off.
 */
@Suppress("MagicNumber")
internal fun WebView.toBitmap(): Bitmap =
    Bitmap.createBitmap(550, 550, Bitmap.Config.ARGB_8888).also { draw(Canvas(it)) }

/**
 * Theming preview that shows only the screen title, with no referral data.
 */
@Preview
@Composable
private fun PreviewHistory(
    @PreviewParameter(NoDataThemingPreviewDataProvider::class) data: ThemingPreviewData<String>
) {
    ThemingPreview(data) {
        BCTitle(
            string(R.string.referral_share_qr_code_title),
            alignment = TextAlign.Center
        )
    }
}
