/*
 * Supplies gift card history sample data through a ThemingPreviewDataProvider. data() returns two
 * cases: an empty list and a list of four GiftCardHistoryData entries. The entries mix true and
 * false flags, EMAIL and PRINT kinds, and counts of 6 and 12, so a consumer can render both an
 * empty history and a varied one.
 */
package com.ralmelor.bc.ui.screens.share.mainpanel.panels

import com.ralmelor.bc.ui.screens.share.mainpanel.GiftCardHistoryData
import com.ralmelor.bc.ui.screens.share.mainpanel.GiftCardHistoryDataKind
import com.ralmelor.bc.ui.theme.ThemingPreviewDataProvider
import java.util.Calendar

/**
 * Each element of the returned outer list is one complete history list, not a single entry.
 */
class HistoryDataPreviewProvider : ThemingPreviewDataProvider<List<GiftCardHistoryData>>() {
    /**
     * Each call builds fresh Calendar instances, so the dates shift with the current day.
     */
    override fun data(): List<List<GiftCardHistoryData>> {
        // Dates are offsets from now on a lenient Calendar, which rolls over out-of-range fields.
        // For example, in February, month minus 2 becomes December of the previous year. The fifth
        // argument covers a past date (entry 1), future dates pinned to day 13 (entries 2 and 3)
        // and null (entry 4). In entry 4 the sixth date is two days back: on day 1 that becomes
        // the previous month's second-to-last day.
        return listOf(
            emptyList(),
            listOf(
                GiftCardHistoryData(
                    "1",
                    "Alice S.",
                    "9999-9999-9999",
                    true,
                    Calendar.getInstance()
                        .also { it.set(Calendar.MONTH, it[Calendar.MONTH] - 2) }
                        .also { it.set(Calendar.DAY_OF_MONTH, 13) }
                        .run { time },
                    Calendar.getInstance()
                        .also { it.set(Calendar.MONTH, it[Calendar.MONTH] - 2) }
                        .run { time },
                    GiftCardHistoryDataKind.EMAIL,
                    6,
                ),
                GiftCardHistoryData(
                    "2",
                    "Mott L.",
                    "9999-9999-9999",
                    true,
                    Calendar.getInstance()
                        .also { it.set(Calendar.MONTH, it[Calendar.MONTH] + 2) }
                        .also { it.set(Calendar.DAY_OF_MONTH, 13) }
                        .run { time },
                    Calendar.getInstance()
                        .also { it.set(Calendar.MONTH, it[Calendar.MONTH] - 3) }
                        .run { time },
                    GiftCardHistoryDataKind.EMAIL,
                    12,
                ),
                GiftCardHistoryData(
                    "3",
                    "Sabrina P.",
                    "9999-9999-9999",
                    false,
                    Calendar.getInstance()
                        .also { it.set(Calendar.MONTH, it[Calendar.MONTH] + 2) }
                        .also { it.set(Calendar.DAY_OF_MONTH, 13) }
                        .run { time },
                    Calendar.getInstance()
                        .also { it.set(Calendar.MONTH, it[Calendar.MONTH] - 4) }
                        .run { time },
                    GiftCardHistoryDataKind.PRINT,
                    12,
                ),
                GiftCardHistoryData(
                    "4",
                    "Xavier L.",
                    "9999-9999-9999",
                    false,
                    null,
                    Calendar.getInstance()
                        .also { it.set(Calendar.DAY_OF_MONTH, it[Calendar.DAY_OF_MONTH] - 2) }
                        .run { time },
                    GiftCardHistoryDataKind.EMAIL,
                    12,
                ),
            )
        )
    }
}
