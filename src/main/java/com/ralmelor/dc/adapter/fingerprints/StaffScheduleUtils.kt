package com.ralmelor.dc.adapter.fingerprints

import androidx.recyclerview.widget.DiffUtil

/**
 * Same id means same row; any other changed field rebinds it.
 */
object StaffScheduleUtils : DiffUtil.ItemCallback<StaffScheduleDay>() {
    override fun areItemsTheSame(oldItem: StaffScheduleDay, newItem: StaffScheduleDay): Boolean =
        oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: StaffScheduleDay, newItem: StaffScheduleDay): Boolean =
        oldItem == newItem
}
