/*
 * Plugs absence rows into the list adapter. It claims every StaffAbsenceItem and inflates the row
 * layout into a StaffAbsenceViewHolder wired to the onEdit callback. It also supplies
 * StaffAbsenceUtils as the diff callback and item_staff_absence as the layout id for that row
 * type.
 */
package com.ralmelor.dc.adapter.fingerprints

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ralmelor.bc.R
import com.ralmelor.bc.databinding.ItemStaffAbsenceBinding
import com.ralmelor.dc.adapter.BaseViewHolder
import com.ralmelor.dc.adapter.ItemFingerprint
import com.ralmelor.dc.adapter.items.Item

class StaffAbsenceFingerprint(private val onEdit: (StaffAbsenceItem) -> Unit):
    ItemFingerprint<ItemStaffAbsenceBinding, StaffAbsenceItem> {
    override fun isRelativeItem(item: Item): Boolean {
        return item is StaffAbsenceItem
    }

    override fun getViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): BaseViewHolder<ItemStaffAbsenceBinding, StaffAbsenceItem> {

        // Inflates with attachToRoot false so RecyclerView attaches the view itself; the inflater
        // comes from parent.context, and every new holder gets the same onEdit.
        return StaffAbsenceViewHolder(
            ItemStaffAbsenceBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ),
            onEdit
        )
    }

    override fun getDiffUtil(): StaffAbsenceUtils {
        return StaffAbsenceUtils
    }

    override fun getLayoutId(): Int {
        return R.layout.item_staff_absence
    }

}
