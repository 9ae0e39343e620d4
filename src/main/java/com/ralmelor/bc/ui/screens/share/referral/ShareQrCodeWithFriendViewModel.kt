/*
 * Supplies the screen's referral code. The view model is scoped to the activity through a factory,
 * and init launches a coroutine that fetches the user's referral information and posts its code to
 * the LiveData that Display observes.
 */
package com.ralmelor.bc.ui.screens.share.referral

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.ralmelor.bc.business.offercodes.referral.ReferralActions
import com.ralmelor.bc.ui.ViewModelFactory
import kotlinx.coroutines.launch

class ShareQrCodeWithFriendViewModel constructor(activity: ShareQrCodeWithFriendActivity): AndroidViewModel(activity.application), IShareQrCodeWithFriendViewModel {

  companion object {

    fun create(activity: ShareQrCodeWithFriendActivity?) : IShareQrCodeWithFriendViewModel {
      // A null activity fails here with IllegalArgumentException. The provider returns any
      // instance already held for this activity, so the factory lambda runs only when none exists.
      requireNotNull(activity) { "You can only access the viewModel after onActivityCreated()" }
      return ViewModelProvider(
        activity, ViewModelFactory(
          activity,
          ShareQrCodeWithFriendViewModel::class.java
        ) {
          ShareQrCodeWithFriendViewModel(this)
        }
      )[ShareQrCodeWithFriendViewModel::class.java]
    }
  }


  override val referralCode: MutableLiveData<String> = MutableLiveData()

  override fun init(activity: ShareQrCodeWithFriendActivity) {
      activity.lifecycleScope.launch {
          // The code is posted only when the lookup returns non-null; otherwise no QR code
          // appears. The coroutine belongs to the activity's lifecycleScope and is cancelled when
          // the activity is destroyed.
          ReferralActions.getMyReferralInformation()?.let {
              referralCode.postValue(it.code)
          }
      }
  }
}
