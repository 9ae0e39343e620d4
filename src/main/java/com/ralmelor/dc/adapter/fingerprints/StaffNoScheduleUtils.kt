/*
 * Diff callback for the StaffNoSchedule singleton: only one instance exists, so any two compared
 * items count as the same, unchanged row.
 */
package com.ralmelor.dc.adapter.fingerprints

import androidx.recyclerview.widget.DiffUtil

object StaffNoScheduleUtils: DiffUtil.ItemCallback<StaffNoSchedule>() {
    override fun areItemsTheSame(oldItem: StaffNoSchedule, newItem: StaffNoSchedule): Boolean {
        return true
    }

    override fun areContentsTheSame(oldItem: StaffNoSchedule, newItem: StaffNoSchedule): Boolean {
        return true
    }
}
