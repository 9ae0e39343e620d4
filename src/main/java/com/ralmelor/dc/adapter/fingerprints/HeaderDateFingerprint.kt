/*
 * Lets a fingerprint-based list adapter recognise HeaderDate rows. For those rows it supplies the
 * item layout id, a HeaderDateViewHolder over a freshly inflated ItemHeaderDateBinding, and the
 * HeaderDateUtils diff callback.
 */
package com.ralmelor.dc.adapter.fingerprints

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ralmelor.bc.R
import com.ralmelor.bc.databinding.ItemHeaderDateBinding
import com.ralmelor.dc.adapter.BaseViewHolder
import com.ralmelor.dc.adapter.ItemFingerprint
import com.ralmelor.dc.adapter.items.HeaderDate
import com.ralmelor.dc.adapter.items.Item

/**
 * Pairs HeaderDate rows with their layout, view holder and diff callback.
 */
class HeaderDateFingerprint : ItemFingerprint<ItemHeaderDateBinding, HeaderDate> {
    /**
     * The type check is what ties a row to this fingerprint; any other Item subtype answers false.
     */
    override fun isRelativeItem(item: Item): Boolean {
        return item is HeaderDate
    }

    override fun getViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): BaseViewHolder<ItemHeaderDateBinding, HeaderDate> {
        // The binding is inflated against parent for its layout params but not attached (false),
        // because RecyclerView attaches a holder's view itself.
        return HeaderDateViewHolder(
            ItemHeaderDateBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    /**
     * The same singleton callback is handed out on every call.
     */
    override fun getDiffUtil(): HeaderDateUtils {
        return HeaderDateUtils
    }

    override fun getLayoutId(): Int {
        return R.layout.item_header_date
    }

}
