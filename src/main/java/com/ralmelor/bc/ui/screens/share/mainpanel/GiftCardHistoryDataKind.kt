/*
 * Ways a gift card history entry can be delivered: email or print.
 */
package com.ralmelor.bc.ui.screens.share.mainpanel

enum class GiftCardHistoryDataKind {
    EMAIL, PRINT
}
