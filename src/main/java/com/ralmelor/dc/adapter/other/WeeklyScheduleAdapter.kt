/*
 * Treats HeaderDate entries in currentList as sticky section headers, answering the decoration's
 * questions: which position heads a row, which layout to inflate, and what text to bind.
 */
package com.ralmelor.dc.adapter.other

import android.view.View
import android.widget.TextView
import com.ralmelor.bc.R
import com.ralmelor.dc.adapter.FingerprintAdapter
import com.ralmelor.dc.adapter.ItemFingerprint
import com.ralmelor.dc.adapter.decoration.StickHeaderItemDecoration
import com.ralmelor.dc.adapter.items.HeaderDate

class WeeklyScheduleAdapter(fingerprints: List<ItemFingerprint<*, *>>) :
    FingerprintAdapter(fingerprints), StickHeaderItemDecoration.StickyHeaderInterface {
    /**
     * Walks back from the row itself, so a header heads itself; for [H, a, b, H, c], position 2
     * gives 0 and 4 gives 3; finding no header also gives 0.
     */
    override fun getHeaderPositionForItem(itemPosition: Int): Int {
        var lastHeaderIndex = itemPosition
        do {
            if (isHeader(lastHeaderIndex))
                return lastHeaderIndex
            --lastHeaderIndex
        } while (lastHeaderIndex >= 0)
        return 0
    }

    override fun getHeaderLayout(headerPosition: Int): Int {
        // Only HeaderDate has a header layout, so other items give 0.
        return when (currentList[headerPosition]) {
            is HeaderDate -> R.layout.item_header_date
            else -> 0
        }
    }

    /**
     * A non-HeaderDate position sets the text to null; a null header view yields Unit.
     */
    override fun bindHeaderData(header: View?, headerPosition: Int) =
        header?.run {
            findViewById<TextView>(R.id.name)?.let {
                val item = currentList[headerPosition] as? HeaderDate
                it.text = item?.formattedDate
            }
        } ?: kotlin.Unit

    override fun isHeader(itemPosition: Int): Boolean =
        if (itemPosition in currentList.indices)
            currentList[itemPosition] is HeaderDate
        else false
}
