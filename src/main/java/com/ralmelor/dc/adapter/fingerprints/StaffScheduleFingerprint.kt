/*
 * Plugs schedule-day rows into the list adapter. It claims every StaffScheduleDay and inflates the
 * row layout into a StaffScheduleViewHolder carrying onEdit. It also returns StaffScheduleUtils as
 * the diff callback and item_staff_schedule as the layout id for that type.
 */
package com.ralmelor.dc.adapter.fingerprints

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ralmelor.bc.R
import com.ralmelor.bc.databinding.ItemStaffScheduleBinding
import com.ralmelor.dc.adapter.BaseViewHolder
import com.ralmelor.dc.adapter.ItemFingerprint
import com.ralmelor.dc.adapter.items.Item

class StaffScheduleFingerprint(private val onEdit: (StaffScheduleDay) -> Unit):
    ItemFingerprint<ItemStaffScheduleBinding, StaffScheduleDay> {
    override fun isRelativeItem(item: Item): Boolean {
        return item is StaffScheduleDay
    }

    override fun getViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): BaseViewHolder<ItemStaffScheduleBinding, StaffScheduleDay> {

        // Inflates with attachToRoot false so RecyclerView attaches the view itself; the inflater
        // comes from parent.context, and onEdit is handed to each new holder.
        return StaffScheduleViewHolder(
            ItemStaffScheduleBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ),
            onEdit
        )
    }

    override fun getDiffUtil(): StaffScheduleUtils {
        return StaffScheduleUtils
    }

    override fun getLayoutId(): Int {
        return R.layout.item_staff_schedule
    }

}
