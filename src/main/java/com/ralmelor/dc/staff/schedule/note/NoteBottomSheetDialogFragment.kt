/*
 * Shows a bottom sheet with one text field for writing a note, prefilled with the given note and
 * titled with the given string resource. Once the view exists it sets the title and submit button,
 * expands the sheet to full screen, fills and focuses the field and brings up the keyboard. Each
 * edit and the submit button both send the text to onResult, trimmed and with runs of spaces
 * collapsed, and blank text is sent as null. The negative button only dismisses the sheet here and
 * does not call onResult.
 */
package com.ralmelor.dc.staff.schedule.note

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.annotation.StringRes
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.ralmelor.bc.R
import com.ralmelor.bc.databinding.FragmentNoteBinding
import com.ralmelor.dc.base.bottom_sheet.BaseBottomSheetDialogFragment

class NoteBottomSheetDialogFragment(
    private val note: String? = null,
    @StringRes private val title: Int? = null,
    private val onResult: (String?) -> Unit
) : BaseBottomSheetDialogFragment() {

    /**
     * Inflated by the delegate rather than bound to an existing view, and its root is the content
     * handed to the base sheet through getContent.
     */
    private val binding: FragmentNoteBinding by viewBinding(CreateMethod.INFLATE)

    override fun getContent(): FrameLayout = binding.root

    override fun onNegativeClick() {
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            initUi()
        }
    }

    private fun FragmentNoteBinding.initUi() {
        // A null title falls back to the edit-notes string.
        title?.let {
            setTitle(it)
        } ?: setTitle(R.string.edit_notes)
        setPositiveButton(R.string.common_submit)
        makeFullScreen()
        initNote()
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    private fun FragmentNoteBinding.initNote() {
        note.setText(this@NoteBottomSheetDialogFragment.note)
        note.requestFocus()
        showSoftKeyboard(note)

        note.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Runs after every edit, so the caller receives each intermediate normalized value and
            // not only the submitted one.
            override fun afterTextChanged(s: Editable?) {
                // A blank note is reported as null
                onResult(normalizeSpace(binding.note.text.toString()).takeIf {
                    it?.isNotBlank() == true
                })
            }

        })
    }

    private fun showSoftKeyboard(view: View) {
        if (view.requestFocus()) {
            val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    /**
     * Trims both ends, then collapses runs of spaces only, so "  a   b " becomes "a b", while tabs
     * and newlines inside the text are kept.
     */
    private fun normalizeSpace(text: String): String {
        return text.trim().replace(" +".toRegex(), " ")
    }

    override fun onPositiveClick() {
        super.onPositiveClick()
        // Submit passes the normalized text, so blank text arrives as null.
        onResult(normalizeSpace(binding.note.text.toString()).takeIf { it.isNotBlank() })
    }
}
