/*
 * Tells RecyclerView's DiffUtil how to match header rows: the same date means the same row, and
 * full equality decides whether it needs rebinding.
 */
package com.ralmelor.dc.adapter.fingerprints

import androidx.recyclerview.widget.DiffUtil
import com.ralmelor.dc.adapter.items.HeaderDate

object HeaderDateUtils : DiffUtil.ItemCallback<HeaderDate>() {
    override fun areItemsTheSame(oldItem: HeaderDate, newItem: HeaderDate): Boolean =
        oldItem.date == newItem.date

    override fun areContentsTheSame(oldItem: HeaderDate, newItem: HeaderDate): Boolean =
        oldItem == newItem
}
