/*
 * Gives bottom-sheet dialogs a shared frame: onCreateView inflates a layout with title, edit,
 * positive and negative controls, then puts the subclass's getContent() view into its content
 * area. The setter helpers find controls through the fragment's view, which is null until
 * onCreateView returns, so calling them earlier, even inside getContent, does nothing. Edit mode
 * is opt-in, and once on, the editing flag picks the edit or positive button. Clicks route to the
 * SavableBottomSheetDialog callbacks, which dismiss by default.
 */
package com.ralmelor.dc.base.bottom_sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralmelor.bc.R
import com.ralmelor.dc.extensions.dp
import com.ralmelor.dc.extensions.gone
import com.ralmelor.dc.extensions.isNotNull
import com.ralmelor.dc.extensions.visible
import com.ralmelor.dc.extensions.visibleIfTrueGoneOtherwise

abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment(), SavableBottomSheetDialog {

    /**
     * Gates all editing-state changes; stays false until setEditMode.
     */
    private var isEditMode = false
    /**
     * True shows the positive button and hides edit; false does the reverse.
     */
    private var isEditing = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Not attached to container, since the fragment manager adds the returned view.
        val wrapper = inflater.inflate(R.layout.bottom_sheet_dialog_top_controls, container, false)
        initNegativeButton(wrapper)
        initContent(wrapper)
        return wrapper
    }

    private fun initNegativeButton(view: View?) {
        view?.findViewById<Button?>(R.id.negative)?.let {
            it.setOnClickListener { onNegativeClick() }
            it.setText(R.string.common_cancel)
        }
    }

    private fun initContent(view: View) = view
        .findViewById<FrameLayout>(R.id.content)
        .addView(getContent())

    protected abstract fun getContent(): View

    /**
     * The default hands back the behavior unchanged; overrides may adjust and return it.
     */
    protected open fun setupBottomSheetBehaviour(behavior: BottomSheetBehavior<*>): BottomSheetBehavior<*> = behavior

    override fun onNegativeClick() = dismiss()

    override fun onPositiveClick() = dismiss()

    override fun onEditClick() {}

    /**
     * A null id hides the button; otherwise it sets the text and shows it. In edit mode a later
     * updateIsEditing resets its visibility.
     */
    protected open fun setPositiveButton(@StringRes textResId: Int?) {
        view?.findViewById<Button>(R.id.positive)?.run {
            setOnClickListener { onPositiveClick() }
            textResId?.let(::setText)
            visibleIfTrueGoneOtherwise(textResId.isNotNull())
        }
    }

    protected fun setNegativeButton(@StringRes textResId: Int?) {
        view?.findViewById<Button>(R.id.negative)?.run {
            setOnClickListener { onNegativeClick() }
            textResId?.let(::setText)
            visibleIfTrueGoneOtherwise(textResId.isNotNull())
        }
    }

    /**
     * A null id leaves the title as it was; otherwise it shows the title and pins content below
     * it, which takes effect only if content's parent is a ConstraintLayout.
     */
    protected fun setTitle(@StringRes textResId: Int?) {
        view?.findViewById<TextView>(R.id.title)
            ?.let { textView ->
                view?.findViewById<FrameLayout>(R.id.content)?.let { frameLayout ->
                    textResId?.let {
                        textView.visible()
                        textView.setText(it)
                        frameLayout.constrainTopToBottomOf(R.id.title)
                    }
                }
            }
    }

    protected fun setTitle(text: String?) {
        view?.findViewById<TextView>(R.id.title)
            ?.let { textView ->
                view?.findViewById<FrameLayout>(R.id.content)?.let { frameLayout ->
                    text?.let {
                        textView.visible()
                        textView.text = it
                        frameLayout.constrainTopToBottomOf(R.id.title)
                    }
                }
            }
    }

    /**
     * Applies the editing state at once, so with isEditing false the positive button hides until
     * editing turns on.
     */
    protected fun setEditMode() {
        isEditMode = true
        view?.findViewById<Button?>(R.id.edit)?.apply {
            setOnClickListener { onEditClick() }
            updateIsEditing()
        }
    }

    private fun toggleIsEditing() {
        if (!isEditMode) return
        isEditing = !isEditing
        updateIsEditing()
    }

    /**
     * Ignored before setEditMode; subclasses call this, for example from onEditClick, to switch
     * the shown button.
     */
    protected fun updateIsEditing(isEditing: Boolean) {
        if (!isEditMode) return
        this.isEditing = isEditing
        updateIsEditing()
    }

    private fun updateIsEditing() {
        val edit = view?.findViewById<Button>(R.id.edit)
        val positive = view?.findViewById<Button>(R.id.positive)
        edit?.visibleIfTrueGoneOtherwise(!isEditing)
        positive?.visibleIfTrueGoneOtherwise(isEditing)
    }

    /**
     * A zero height in ConstraintLayout params means match constraints, stretching content between
     * its constraints; the cast needs content's parent to be a ConstraintLayout.
     */
    protected fun makeFullScreen() {
        view?.findViewById<View>(R.id.work_around_full_screen_bottom_sheet_view)
            ?.let { work_around_full_screen_bottom_sheet_view ->
                view?.findViewById<FrameLayout>(R.id.content)
                    ?.let { content ->
                        work_around_full_screen_bottom_sheet_view.visible()
                        content.layoutParams.apply {
                            (this as ConstraintLayout.LayoutParams).height = 0.dp
                        }
                    }
            }
    }

    /**
     * Does nothing before the view exists.
     */
    fun hideMenu() {
        view?.findViewById<ImageView?>(R.id.menu)?.gone()
    }
}
