/*
 * Shows a bottom sheet where staff edit a schedule entry's from and to times, then submit a change
 * or request removal. Each view is driven by its own collector on the view model's uiState flow,
 * all started from onViewCreated. The view only renders state and sends clicks and time picks back
 * to the view model. Times arrive as integers that pack hour and minute, and are split for the
 * time picker. A true isSubmitted value shows a toast and closes the sheet, and each error is
 * shown in a snackbar before the view model is told it was displayed.
 */
package com.ralmelor.dc.staff.schedule.request_change

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.timepicker.MaterialTimePicker
import com.ralmelor.bc.R
import com.ralmelor.bc.databinding.BottomSheetDialogRequestChangeToScheduleBinding
import com.ralmelor.bc.utils.BCUtils
import com.ralmelor.dc.base.bottom_sheet.BaseBottomSheetDialogFragment
import com.ralmelor.dc.extensions.launchWhenStarted
import com.ralmelor.dc.extensions.visibleIfTrueGoneOtherwise
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach

@AndroidEntryPoint(BaseBottomSheetDialogFragment::class)
class RequestChangeToScheduleBottomSheetDialogFragment :
    Hilt_RequestChangeToScheduleBottomSheetDialogFragment() {
    private val viewModel: RequestChangeToScheduleViewModel by viewModels()

    /**
     * CreateMethod.INFLATE makes the binding inflate its own layout rather than bind to an
     * existing view, and its root is what getContent hands over.
     */
    private val binding: BottomSheetDialogRequestChangeToScheduleBinding
            by viewBinding(CreateMethod.INFLATE)

    override fun getContent(): LinearLayout = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setPositiveButton(R.string.common_submit)
        setNegativeButton(R.string.common_cancel)
        setTitle(R.string.edit_schedule)
        initUi()
        observeStates()
    }

    private fun initUi() {
        initRequestRemoval()
    }

    private fun initRequestRemoval() {
        binding.requestRemoval.setOnClickListener {
            viewModel.requestRemoval()
        }
    }

    private fun observeStates() {
        observeDateState()
        observeFromState()
        observeToState()
        observeSubmittedState()
        observeFromToErrorState()
        observeErrorState()
    }

    /**
     * mapNotNull drops states without an error. After the snackbar, onErrorShown reports back that
     * the message was displayed.
     */
    private fun observeErrorState() {
        viewModel.uiState
            .mapNotNull { it.error }
            .onEach {
                Snackbar.make(requireContext(), binding.root, it, Snackbar.LENGTH_SHORT).show()
                viewModel.onErrorShown()
            }
            .launchWhenStarted(lifecycleScope)
    }

    private fun observeDateState() {
        viewModel.uiState
            .map { it.dateFormatted }
            .onEach { date ->
                binding.date.setText(date)
            }
            .launchWhenStarted(lifecycleScope)
    }

    private fun observeFromState() {
        viewModel.uiState
            .map { Pair(it.from, it.fromFormatted) }
            .onEach { pair ->
                binding.from.apply {
                    setText(pair.second)

                    // The listener is replaced on every emission, so the picker opens at the
                    // latest from value rather than one captured at first binding.
                    setOnClickListener {
                        showTimePicker(pair.first, true)
                    }
                }
            }
            .launchWhenStarted(lifecycleScope)
    }

    private fun observeToState() {
        viewModel.uiState
            .map { Pair(it.to, it.toFormatted) }
            .onEach { pair ->
                binding.to.apply {
                    setText(pair.second)

                    // As with from, this is reassigned on each emission, and false marks the pick
                    // as the end time.
                    setOnClickListener {
                        showTimePicker(pair.first, false)
                    }
                }
            }
            .launchWhenStarted(lifecycleScope)
    }

    private fun observeSubmittedState() {
        viewModel.uiState
            .map { it.isSubmitted }
            .filter { it }
            .onEach {
                BCUtils.showToast(
                    requireActivity(),
                    resources.getString(R.string.request_change_to_schedule_your_request_has_been_submitted)
                )
                dismiss()
            }
            .launchWhenStarted(lifecycleScope)
    }

    private fun observeFromToErrorState() {
        viewModel.uiState
            .map { it.isFromToErrorVisible }
            .onEach { isVisible ->
                binding.fromToError.visibleIfTrueGoneOtherwise(isVisible)
            }
            .launchWhenStarted(lifecycleScope)
    }

    /**
     * The positive button, labelled submit in onViewCreated, only calls the view model. Success or
     * a from/to error comes back through the uiState collectors above.
     */
    override fun onPositiveClick() {
        viewModel.submit()
    }

    private fun showTimePicker(time: Int, isStartTime: Boolean) {
        // time packs hour times 100 plus minute, so 1430 gives hour 14 and minute 30, and 905
        // gives hour 9 and minute 5.
        val startHour = time.div(100)
        val startMin = time.rem(100)

        val picker =
            MaterialTimePicker.Builder()
                .setTitleText(R.string.select_time)
                .setHour(startHour)
                .setMinute(startMin)
                .build()

        // Only a confirmed pick is forwarded, with hour and minute passed separately rather than
        // packed again.
        picker.addOnPositiveButtonClickListener {
            if (isStartTime) {
                viewModel.onFromChanged(picker.hour, picker.minute)
            } else {
                viewModel.onToChanged(picker.hour, picker.minute)
            }
        }

        picker.show(
            requireActivity().supportFragmentManager,
            "TimePickerTag"
        )
    }

    companion object {
        const val KEY_REQUEST_CHANGE_TO_SCHEDULE = "key_request_change_to_schedule"
        const val TAG = "RequestChangeToScheduleBottomSheetDialogFragment"
    }
}
