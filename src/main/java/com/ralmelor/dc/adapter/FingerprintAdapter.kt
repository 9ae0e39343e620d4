package com.ralmelor.dc.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.viewbinding.ViewBinding
import com.ralmelor.dc.adapter.items.Item

/**
 * A list adapter whose row types are given by fingerprints: each item is shown and compared by the
 * first fingerprint that takes it, and the fingerprint's layout id is the view type.
 */
open class FingerprintAdapter(
    private val fingerprints: List<ItemFingerprint<*, *>>
) : ListAdapter<Item, BaseViewHolder<ViewBinding, Item>>(FingerprintDiffUtil(fingerprints)) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ViewBinding, Item> {
        val fingerprint = fingerprints.find { it.getLayoutId() == viewType }
            ?: throw IllegalArgumentException("View type not found: $viewType")
        @Suppress("UNCHECKED_CAST")
        return fingerprint.getViewHolder(LayoutInflater.from(parent.context), parent) as BaseViewHolder<ViewBinding, Item>
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ViewBinding, Item>, position: Int) {
        holder.onBind(getItem(position))
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return fingerprints.find { it.isRelativeItem(item) }
            ?.getLayoutId()
            ?: throw IllegalArgumentException("View type not found: $item")
    }
}

/**
 * Items of different classes never match; otherwise the fingerprint that takes them compares them.
 */
private class FingerprintDiffUtil(
    private val fingerprints: List<ItemFingerprint<*, *>>
) : DiffUtil.ItemCallback<Item>() {

    override fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean {
        if (oldItem::class != newItem::class) return false
        return getItemCallback(oldItem).areItemsTheSame(oldItem, newItem)
    }

    override fun areContentsTheSame(oldItem: Item, newItem: Item): Boolean {
        if (oldItem::class != newItem::class) return false
        return getItemCallback(oldItem).areContentsTheSame(oldItem, newItem)
    }

    @Suppress("UNCHECKED_CAST")
    private fun getItemCallback(item: Item): DiffUtil.ItemCallback<Item> =
        fingerprints.find { it.isRelativeItem(item) }
            ?.getDiffUtil()
            ?.let { it as DiffUtil.ItemCallback<Item> }
            ?: throw IllegalStateException("DiffUtil not found for $item")
}
