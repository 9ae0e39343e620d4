/*
 * Shared composable lambdas: two button labels read from string resources, and a preview that
 * renders Display with a stub view model.
 */
package com.ralmelor.bc.ui.screens.share.referral

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.string

internal object ComposableSingletons {
  val lambda1: @Composable RowScope.() -> Unit = {
    Text(string(R.string.referral_share_qr_code_share))
  }

  val lambda2: @Composable RowScope.() -> Unit = {
    Text(string(R.string.referral_share_qr_code_download))
  }

  // Preview content backed by a fixed sample referral code
  val lambda3: @Composable () -> Unit = {
    Display(
      activity = ShareQrCodeWithFriendActivity(),
      vm = object : IShareQrCodeWithFriendViewModel {
        override val referralCode: LiveData<String> = MutableLiveData("RYRI-7ED9-EY7E")

        // The empty init means the preview never starts a referral lookup, so the preset code is
        // what Display shows.
        override fun init(activity: ShareQrCodeWithFriendActivity) {}
      }
    )
  }
}
