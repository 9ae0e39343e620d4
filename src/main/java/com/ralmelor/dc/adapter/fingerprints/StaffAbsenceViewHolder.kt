/*
 * Shows an absence row's period and reason, and makes the whole row a tap target that hands the
 * bound item to onEdit.
 */
package com.ralmelor.dc.adapter.fingerprints

import com.ralmelor.bc.databinding.ItemStaffAbsenceBinding
import com.ralmelor.dc.adapter.BaseViewHolder

class StaffAbsenceViewHolder(binding: ItemStaffAbsenceBinding,
                             private val onEdit: (StaffAbsenceItem) -> Unit

):
    BaseViewHolder<ItemStaffAbsenceBinding, StaffAbsenceItem>(binding) {
    override fun onBind(item: StaffAbsenceItem) {
        super.onBind(item)
        this.renderTitle()
    }

    private fun renderTitle() {
        binding.timePeriod.text = this.item.fromTo
        binding.reason.text = item.reason

        // Set again on each bind, replacing the old listener; item is read at tap time, so the
        // current row is passed.
        binding.root.setOnClickListener {
            onEdit(item)
        }
    }
}
