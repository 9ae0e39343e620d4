package com.ralmelor.bc.ui.screens.share.referral

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import com.ralmelor.bc.ui.BCActivity
import com.ralmelor.bc.ui.theme.BC_AppTheme

class ShareQrCodeWithFriendActivity : BCActivity() {

  /**
   * Must be assigned before a save result arrives; reading it unassigned throws.
   */
  lateinit var printableView : WebView

  private val vm : IShareQrCodeWithFriendViewModel by lazy {
    ShareQrCodeWithFriendViewModel.create(this)
  }

  /**
   * Registered as a property initializer because launchers must exist before the activity starts.
   * The input string becomes the suggested file name.
   */
  val saveAsImageActivity: ActivityResultLauncher<String> = registerForActivityResult(object: ActivityResultContract<String, Uri?>() {
    override fun createIntent(context: Context, input: String): Intent {
      return createSaveQrCodeAsImageIntent(input)
    }

    // A cancelled picker gives no data, so nothing is written.
    override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
      return intent?.data
    }

  }) { uri ->
    uri?.let { writeReferralQrCode(it) }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Runs on every onCreate, so the fetch repeats after a configuration change.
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

  private fun writeReferralQrCode(uri: Uri) {
    // A null stream writes nothing. The use block closes the stream even if compress fails.
    contentResolver.openOutputStream(uri)?.use { stream ->
      printableView.toBitmap().compress(Bitmap.CompressFormat.JPEG, 100, stream)
    }
  }

  private fun createSaveQrCodeAsImageIntent(input: String): Intent {
    val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
      .apply {
      addCategory(Intent.CATEGORY_OPENABLE)
      type = "image/jpeg"
      putExtra(Intent.EXTRA_TITLE, input)
    }
    return intent
  }

  companion object {
    @JvmStatic
    fun Context.startShareQrCodeWithFriendActivity() {
      startActivity(Intent(this, ShareQrCodeWithFriendActivity::class.java))
    }
  }
}
