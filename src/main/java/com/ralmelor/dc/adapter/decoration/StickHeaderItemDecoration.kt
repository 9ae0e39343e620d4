/*
 * On each frame, after the rows are drawn, asks the listener which header the top visible row
 * belongs to. That header's layout is inflated once and reused while the layout stays the same; it
 * is bound, measured by hand and drawn at the top. When a header row crosses the pinned header's
 * bottom edge, the pinned one is drawn shifted up so its bottom meets that row's top.
 */
package com.ralmelor.dc.adapter.decoration

import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the header of the first visible row pinned to the top of the list; the next header pushes
 * it up as it arrives.
 */
class StickHeaderItemDecoration(
    private val listener: StickyHeaderInterface
) : RecyclerView.ItemDecoration() {

    /**
     * Layout of the cached headerView; a different layout forces a new inflate.
     */
    private var headerLayout = 0
    private var headerView: View? = null

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        // An empty list, or a top row with no adapter position, draws nothing this frame.
        val topChild = parent.getChildAt(0) ?: return
        val topChildPosition = parent.getChildAdapterPosition(topChild)
        if (topChildPosition == RecyclerView.NO_POSITION) return

        val headerPosition = listener.getHeaderPositionForItem(topChildPosition)
        val header = getHeaderViewForItem(headerPosition, parent) ?: return
        fixLayoutSize(parent, header)

        // Found by the header's laid-out bottom, which fixLayoutSize has just set to its measured
        // height.
        val childInContact = getChildInContact(parent, header.bottom)
        if (childInContact != null && listener.isHeader(parent.getChildAdapterPosition(childInContact))) {
            moveHeader(c, header, childInContact)
            return
        }
        drawHeader(c, header)
    }

    private fun getHeaderViewForItem(headerPosition: Int, parent: RecyclerView): View? {
        val layout = listener.getHeaderLayout(headerPosition)
        if (layout == 0) return null
        if (layout != headerLayout || headerView == null) {
            headerView = LayoutInflater.from(parent.context).inflate(layout, parent, false)
            headerLayout = layout
        }
        // Bound again on every frame, since one view serves every header of that layout.
        return headerView?.also { listener.bindHeaderData(it, headerPosition) }
    }

    private fun drawHeader(c: Canvas, header: View) {
        c.save()
        c.translate(0f, 0f)
        header.draw(c)
        c.restore()
    }

    private fun moveHeader(c: Canvas, currentHeader: View, nextHeader: View) {
        c.save()
        // Example: a 60 px header and the next header row at top 40 give a shift of -20, so only
        // the header's lower 40 px show.
        c.translate(0f, (nextHeader.top - currentHeader.height).toFloat())
        currentHeader.draw(c)
        c.restore()
    }

    private fun getChildInContact(parent: RecyclerView, contactPoint: Int): View? {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // top <= contactPoint < bottom, so a row starting exactly at the edge counts and one
            // ending there does not.
            if (child.bottom > contactPoint && child.top <= contactPoint) return child
        }
        return null
    }

    /**
     * The header is not attached to the list, so it is measured and laid out by hand at the list's
     * width.
     */
    private fun fixLayoutSize(parent: ViewGroup, view: View) {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)

        val childWidthSpec = ViewGroup.getChildMeasureSpec(
            widthSpec,
            parent.paddingLeft + parent.paddingRight,
            view.layoutParams.width
        )
        val childHeightSpec = ViewGroup.getChildMeasureSpec(
            heightSpec,
            parent.paddingTop + parent.paddingBottom,
            view.layoutParams.height
        )

        view.measure(childWidthSpec, childHeightSpec)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }

    interface StickyHeaderInterface {

        /**
         * Position of the header that the row at itemPosition belongs to.
         */
        fun getHeaderPositionForItem(itemPosition: Int): Int

        /**
         * Layout of the header at headerPosition; 0 draws no header.
         */
        fun getHeaderLayout(headerPosition: Int): Int

        fun bindHeaderData(header: View?, headerPosition: Int)

        fun isHeader(itemPosition: Int): Boolean
    }
}
