/*
 * Holder for the StaffNoSchedule row; it adds no binding logic beyond BaseViewHolder.
 */
package com.ralmelor.dc.adapter.fingerprints

import com.ralmelor.bc.databinding.ItemStaffNoScheduleBinding
import com.ralmelor.dc.adapter.BaseViewHolder

class StaffNoScheduleViewHolder(binding: ItemStaffNoScheduleBinding):
    BaseViewHolder<ItemStaffNoScheduleBinding, StaffNoSchedule>(binding)
