/*
 * Lets a fingerprint-based list adapter recognise the StaffNoSchedule placeholder row. For it the
 * fingerprint supplies its layout id, a StaffNoScheduleViewHolder over an inflated
 * ItemStaffNoScheduleBinding, and the StaffNoScheduleUtils diff callback.
 */
package com.ralmelor.dc.adapter.fingerprints

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ralmelor.bc.R
import com.ralmelor.bc.databinding.ItemStaffNoScheduleBinding
import com.ralmelor.dc.adapter.BaseViewHolder
import com.ralmelor.dc.adapter.ItemFingerprint
import com.ralmelor.dc.adapter.items.Item

/**
 * Pairs the StaffNoSchedule placeholder row with its layout, view holder and diff callback.
 */
class StaffNoScheduleFingerprint : ItemFingerprint<ItemStaffNoScheduleBinding, StaffNoSchedule> {
    /**
     * Only StaffNoSchedule rows match; every other Item subtype is left to other fingerprints.
     */
    override fun isRelativeItem(item: Item): Boolean {
        return item is StaffNoSchedule
    }

    override fun getViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): BaseViewHolder<ItemStaffNoScheduleBinding, StaffNoSchedule> {
        // The binding is inflated with parent for layout params but attachToParent false, since
        // RecyclerView adds the holder's view itself.
        return StaffNoScheduleViewHolder(
            ItemStaffNoScheduleBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getDiffUtil(): StaffNoScheduleUtils {
        return StaffNoScheduleUtils
    }

    override fun getLayoutId(): Int {
        return R.layout.item_staff_no_schedule
    }

}
