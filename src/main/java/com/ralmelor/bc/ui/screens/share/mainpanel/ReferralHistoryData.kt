/*
 * Referral entry in the share history; it holds only its sharing date.
 */
package com.ralmelor.bc.ui.screens.share.mainpanel

import java.util.Date

data class ReferralHistoryData(override val sharingDate: Date) : ShareAppHistoryData
