/*
 * Common type for share history entries, each of which gives the date it was shared.
 */
package com.ralmelor.bc.ui.screens.share.mainpanel

import java.util.Date

interface ShareAppHistoryData {

    val sharingDate: Date

}
