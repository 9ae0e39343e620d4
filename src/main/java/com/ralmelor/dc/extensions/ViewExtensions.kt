package com.ralmelor.dc.extensions

import android.view.View

/**
 * GONE frees the view's layout space, while INVISIBLE keeps it.
 */
fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/*
* There will be a lot of views that need to be hidden/shown depending on the value of a variable.
* This function allows to do it in a single line using only a boolean expression.
* no more need to use a check to see if a variable has a value and then use that check to show or hide
* the view.
* */
fun View.visibleIfTrueGoneOtherwise(condition: Boolean) {
    if (condition) visible() else gone()
}

fun View.setPaddingHorizontal(value: Int) {
    // Relative padding sets start and end, so both sides get the same value in either layout
    // direction; top and bottom are kept.
    setPaddingRelative(value, paddingTop, value, paddingBottom)
}
