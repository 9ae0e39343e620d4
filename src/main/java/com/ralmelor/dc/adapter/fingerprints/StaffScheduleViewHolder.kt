/*
 * Shows a schedule row's time period and location, and routes taps on the edit view, not on the
 * whole row, to onEdit.
 */
package com.ralmelor.dc.adapter.fingerprints

import com.ralmelor.bc.databinding.ItemStaffScheduleBinding
import com.ralmelor.dc.adapter.BaseViewHolder

class StaffScheduleViewHolder(binding: ItemStaffScheduleBinding,
                              private val onEdit: (StaffScheduleDay) -> Unit

):
    BaseViewHolder<ItemStaffScheduleBinding, StaffScheduleDay>(binding) {
    override fun onBind(item: StaffScheduleDay) {
        super.onBind(item)
        this.renderTitle()
    }

    private fun renderTitle() {
        binding.timePeriod.text = this.item.fromTo
        binding.location.text = this.item.location

        // Reassigned on every bind; the lambda reads item when tapped, so a recycled holder
        // reports its current row.
        binding.edit.setOnClickListener {
            onEdit(item)
        }
    }
}
