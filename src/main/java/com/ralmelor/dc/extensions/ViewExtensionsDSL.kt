/*
 * Converts dp values to pixels using the system display metrics; the setters ignore the value they
 * are given.
 */
package com.ralmelor.dc.extensions

import android.content.res.Resources
import android.util.TypedValue

/**
 * Truncates toward zero: at density 1.5, 3.dp gives 4.
 */
var Int.dp
    @Suppress("NOTHING_TO_INLINE")
    inline get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), Resources.getSystem().displayMetrics).toInt()
    inline set(value) {}

var Float.dp
    @Suppress("NOTHING_TO_INLINE")
    inline get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, Resources.getSystem().displayMetrics)
    inline set(value) {}
