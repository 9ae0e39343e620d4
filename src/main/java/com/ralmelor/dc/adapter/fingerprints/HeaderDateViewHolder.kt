/*
 * Binds a date header row by writing the item's formatted date into the dayOfWeek text view.
 */
package com.ralmelor.dc.adapter.fingerprints

import com.ralmelor.bc.databinding.ItemHeaderDateBinding
import com.ralmelor.dc.adapter.BaseViewHolder
import com.ralmelor.dc.adapter.items.HeaderDate

class HeaderDateViewHolder(binding: ItemHeaderDateBinding): BaseViewHolder<ItemHeaderDateBinding, HeaderDate>(binding) {

    override fun onBind(item: HeaderDate) {
        super.onBind(item)
        // Reads the inherited item property, not the argument, so it runs after super.onBind.
        renderTitle()
    }

    private fun renderTitle() {
        binding.dayOfWeek.text = this.item.formattedDate
    }
}
