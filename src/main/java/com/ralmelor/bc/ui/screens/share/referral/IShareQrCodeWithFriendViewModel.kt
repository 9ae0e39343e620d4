/*
 * The screen's view model contract: an observable referral code and a start-up hook that receives
 * the activity.
 */
package com.ralmelor.bc.ui.screens.share.referral

import androidx.lifecycle.LiveData

interface IShareQrCodeWithFriendViewModel {
  val referralCode : LiveData<String>
  fun init(activity: ShareQrCodeWithFriendActivity)
}
