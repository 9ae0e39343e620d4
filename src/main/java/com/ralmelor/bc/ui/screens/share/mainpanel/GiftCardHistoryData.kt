/*
 * One gift card the user shared, listed in the share history next to referrals. giftedTo and
 * endOfSubscription may be null, and message and email default to null.
 */
package com.ralmelor.bc.ui.screens.share.mainpanel

import java.util.Date

data class GiftCardHistoryData(val id: String, val giftedTo: String?,
                               val code: String, val burned: Boolean,
                               val endOfSubscription: Date?,
                               override val sharingDate: Date, val kind: GiftCardHistoryDataKind,
                               val duration: Int, val message:String? = null, val email:String? = null) : ShareAppHistoryData
