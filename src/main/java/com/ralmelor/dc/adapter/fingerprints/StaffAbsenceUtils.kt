package com.ralmelor.dc.adapter.fingerprints

import androidx.recyclerview.widget.DiffUtil

/**
 * Same absence id means same row; any other changed field rebinds it.
 */
object StaffAbsenceUtils : DiffUtil.ItemCallback<StaffAbsenceItem>() {
    override fun areItemsTheSame(oldItem: StaffAbsenceItem, newItem: StaffAbsenceItem): Boolean =
        oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: StaffAbsenceItem, newItem: StaffAbsenceItem): Boolean =
        oldItem == newItem
}
