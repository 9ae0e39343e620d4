/*
 * Shows a time-off request form in a bottom sheet, with a start date, an end date, a reason, a
 * note and a submit button. Each field has its own collector of the view model's uiState. Each
 * collector rewrites the field's text and rebinds its click listener, so a picker or dialog always
 * opens on the latest value. Choices go back to the view model through its on...Changed calls.
 * Submitting only asks the view model to send; the sheet dismisses itself when the state reports
 * isSubmitted, and any error appears once as a snackbar before being cleared.
 */
package com.ralmelor.dc.staff.schedule.request_time_off

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.transition.TransitionManager
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.snackbar.Snackbar
import com.ralmelor.bc.R
import com.ralmelor.bc.databinding.BottomSheetDialogRequestTimeOffBinding
import com.ralmelor.bc.utils.BCUtils
import com.ralmelor.dc.base.bottom_sheet.BaseBottomSheetDialogFragment
import com.ralmelor.dc.extensions.launchWhenStarted
import com.ralmelor.dc.extensions.visibleIfTrueGoneOtherwise
import com.ralmelor.dc.staff.schedule.note.showNoteDialog
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach

@AndroidEntryPoint(BaseBottomSheetDialogFragment::class)
class RequestTimeOffBottomSheetDialogFragment : Hilt_RequestTimeOffBottomSheetDialogFragment() {

    companion object {
        /**
         * Tag under which showRequestTimeOff adds the sheet to the fragment manager.
         */
        const val TAG = "RequestTimeOffBottomSheetDialogFragment"
    }

    private val viewModel: RequestTimeOffViewModel by viewModels()
    /**
     * INFLATE makes the binding inflate its own layout; getContent hands that root to the base
     * sheet instead of binding an existing view.
     */
    private val binding: BottomSheetDialogRequestTimeOffBinding by viewBinding(CreateMethod.INFLATE)

    override fun getContent(): LinearLayout = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setPositiveButton(R.string.common_submit)
        setNegativeButton(R.string.common_cancel)
        setTitle(R.string.request_time_off_date_title)
        initUi()
        observeStates()
    }

    private fun initUi() {
        binding.reason.setOnClickListener {
            // Animates the reason picker appearing or disappearing inside the sheet's root layout.
            TransitionManager.beginDelayedTransition(binding.root)
            // Toggles the picker: if it is visible it becomes gone, and from gone or invisible it
            // becomes visible.
            binding.reasonPicker.visibleIfTrueGoneOtherwise(binding.reasonPicker.visibility != View.VISIBLE)
        }
    }

    private fun observeStates() {
        observeDateStartState()
        observeDateEndState()
        observeReasonState()
        observeSubmittedState()
        observeNoteState()
        observeErrorState()
    }

    private fun observeDateStartState() {
        viewModel.uiState
            .map { it.dateStart to it.dateStartFormatted }
            .onEach { pair ->
                binding.start.apply {
                    text = pair.second
                    // The listener is replaced on every emission so it captures the current
                    // dateStart; when the start is null the picker opens with nothing selected.
                    setOnClickListener {
                        // MaterialDatePicker reports its selection as UTC epoch milliseconds, and
                        // that value is passed to the view model unchanged.
                        showDatePicker(pair.first) {
                            viewModel.onStartDateChanged(it)
                        }
                    }
                }
            }
            .launchWhenStarted(lifecycleScope)
    }

    private fun observeDateEndState() {
        viewModel.uiState
            .map { it.dateEnd to it.dateEndFormatted }
            .onEach { pair ->
                binding.end.apply {
                    text = pair.second
                    setOnClickListener {
                        // Same pattern as the start date, feeding onEndDateChanged instead.
                        showDatePicker(pair.first) {
                            viewModel.onEndDateChanged(it)
                        }
                    }
                }
            }
            .launchWhenStarted(lifecycleScope)
    }

    private fun observeReasonState() {
        viewModel.uiState
            .map { it.reason }
            .onEach {
                binding.reason.setText(it)
            }
            .launchWhenStarted(lifecycleScope)

        viewModel.uiState
            .map { it.reasons }
            .onEach {
                binding.reasonPicker.apply {
                    // The list and the listener are set again on each emission, so the index sent
                    // to onReasonChanged is a position in the most recent reasons list.
                    setData(it)
                    setOnItemSelectedListener { _, _, index ->
                        viewModel.onReasonChanged(index)
                    }
                }
            }
            .launchWhenStarted(lifecycleScope)
    }

    private fun observeErrorState() {
        viewModel.uiState
            .mapNotNull { it.error }
            .onEach {
                Snackbar.make(requireContext(),binding.root,it,Snackbar.LENGTH_SHORT).show()
                // Clearing the error after showing it keeps a later state emission that still
                // holds the same error from showing the snackbar again.
                viewModel.onErrorShown()
            }
            .launchWhenStarted(lifecycleScope)
    }

    private fun observeSubmittedState() {
        viewModel.uiState
            .map { it.isSubmitted }
            .filter { it }
            .onEach {
                BCUtils.showToast(requireActivity(),resources.getString(R.string.request_change_to_schedule_your_request_has_been_submitted))
                dismiss()
            }
            .launchWhenStarted(lifecycleScope)
    }

    private fun observeNoteState() {
        viewModel.uiState
            .map { it.note }
            .onEach { note ->
                binding.note.apply {
                    setText(note)
                    setOnClickListener {
                        // The qualified this is needed because inside apply the receiver is the
                        // note view, while showNoteDialog is called on the fragment.
                        this@RequestTimeOffBottomSheetDialogFragment.showNoteDialog(note) {
                            viewModel.onNoteChanged(it)
                        }
                    }
                }
            }
            .launchWhenStarted(lifecycleScope)
    }

    /**
     * The sheet stays open while the request is sent; it closes once the state reports it
     * submitted, and shows the error otherwise.
     */
    override fun onPositiveClick() {
        viewModel.submit()
    }

    private fun showDatePicker(date: Long?, onDateSelected: (Long) -> Unit) {
        val datePicker =
            MaterialDatePicker.Builder.datePicker()
                .setTitleText("Select date")
                .setSelection(date)
                .build()

        datePicker.addOnPositiveButtonClickListener { onDateSelected(it) }
        // The picker is shown through the activity's fragment manager under the tag "DatePicker",
        // not as a child of this sheet.
        datePicker.show(requireActivity().supportFragmentManager, "DatePicker")
    }
}

/**
 * Creates a fresh sheet on each call and adds it to the activity's fragment manager under TAG.
 */
fun AppCompatActivity.showRequestTimeOff() {
    RequestTimeOffBottomSheetDialogFragment()
        .show(supportFragmentManager, RequestTimeOffBottomSheetDialogFragment.TAG)
}
