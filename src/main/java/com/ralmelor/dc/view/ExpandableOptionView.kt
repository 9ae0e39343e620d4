package com.ralmelor.dc.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.ralmelor.bc.R

/**
 * A tappable option row of a form that shows its value and grows to fit it; with no value it shows
 * its hint (the layout's android:hint, or "edit notes").
 */
class ExpandableOptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        if (hint.isNullOrEmpty()) setHint(R.string.edit_notes)
        isClickable = true
        isFocusable = true
    }
}
