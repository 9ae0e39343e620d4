/*
 * Edits a ConstraintLayout's constraints in code by cloning its current set, changing it, and
 * applying it back.
 */
package com.ralmelor.dc.base.bottom_sheet

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.ralmelor.dc.extensions.dp

/**
 * Cloning first keeps the existing constraints; after applyTo, only what the block changed
 * differs.
 */
fun ConstraintLayout.addConstraints(block: ConstraintSet.() -> Unit) {
    ConstraintSet()
        .apply {
            clone(this@addConstraints)
            block()
        }
        .apply { applyTo(this@addConstraints) }
}

fun <T : View> T.constrainTopToBottomOf(view: View, margin: Int = 0): T =
    constrainTopToBottomOf(view.id, margin)

/**
 * No-op unless the parent is a ConstraintLayout; margin is given in dp.
 */
fun <T : View> T.constrainTopToBottomOf(viewId: Int, margin: Int = 0): T = apply {
    (parent as? ConstraintLayout)?.addConstraints {
        connect(
            this@constrainTopToBottomOf.id,
            ConstraintSet.TOP,
            viewId,
            ConstraintSet.BOTTOM,
            margin.dp
        )
    }
}
