/*
 * Shows one week of a staff member's schedule as a list and lets the user move between weeks or
 * open the time-off and submitted-request screens. Clicks and pull-to-refresh only call the view
 * model to change the shown week. The view model's uiState flows back through three separate
 * collectors, one each for the date label, the today button and the list items. The list adapter
 * turns each item into a view through its fingerprints.
 */
package com.ralmelor.dc.staff

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralmelor.bc.databinding.ActivityStaffWeeklyScheduleBinding
import com.ralmelor.dc.adapter.FingerprintAdapter
import com.ralmelor.dc.adapter.fingerprints.HeaderDateFingerprint
import com.ralmelor.dc.adapter.fingerprints.StaffAbsenceFingerprint
import com.ralmelor.dc.adapter.fingerprints.StaffNoScheduleFingerprint
import com.ralmelor.dc.adapter.fingerprints.StaffScheduleFingerprint
import com.ralmelor.dc.extensions.launchWhenStarted
import com.ralmelor.dc.extensions.visibleIfTrueGoneOtherwise
import com.ralmelor.dc.staff.schedule.request_change.showRequestChangeToSchedule
import com.ralmelor.dc.staff.schedule.request_time_off.showRequestTimeOff
import com.ralmelor.dc.staff.schedule.submitted_requests.SubmittedRequestsActivity
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

@AndroidEntryPoint(AppCompatActivity::class)
class StaffScheduleActivity : Hilt_StaffScheduleActivity() {
	private val viewModel: StaffWeeklyScheduleViewModel by viewModels()
	private lateinit var binding: ActivityStaffWeeklyScheduleBinding
	/**
	 * The adapter is built with the activity, so it exists before initSchedule attaches it.
	 * Tapping a schedule row passes that row's timeEntry to the request-change flow.
	 */
	private val fingerprintAdapter = FingerprintAdapter(
		listOf(
			HeaderDateFingerprint(),
			StaffScheduleFingerprint(onEdit = {
				showRequestChangeToSchedule(it.timeEntry)
			}),
			StaffAbsenceFingerprint(onEdit = {
				// Clicking an absence does nothing.
			}),
			StaffNoScheduleFingerprint()
		)
	)

	/**
	 * The binding must be inflated before initUi and observeStates run, because both read the
	 * lateinit binding.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		binding = ActivityStaffWeeklyScheduleBinding.inflate(layoutInflater)
		setContentView(binding.root)

		initUi()
		observeStates()
	}

	private fun initUi() {
		initToolbar()
		initToday()
		initNext()
		initPrevious()
		initSchedule()
		initRequestTimeOff()
		initViewSubmittedRequests()

		// Pulling to refresh jumps back to the current week rather than reloading the shown week.
		// The spinner is cleared at once here as well as when new items arrive.
		binding.root.setOnRefreshListener {
			viewModel.moveToday()
			binding.root.isRefreshing = false
		}
	}

	private fun initToolbar() = with(binding.toolbar) {
		setNavigationOnClickListener { finish() }
	}

	private fun initToday() = with(binding.today) {
		setOnClickListener { viewModel.moveToday() }
	}

	private fun initNext() = with(binding.next) {
		setOnClickListener { viewModel.next() }
	}

	private fun initPrevious() = with(binding.previous) {
		setOnClickListener { viewModel.previous() }
	}

	private fun initSchedule() = with(binding.schedule) {
		adapter = fingerprintAdapter
		layoutManager = LinearLayoutManager(context)
	}

	private fun initRequestTimeOff() = with(binding.requestTimeOff) {
		setOnClickListener { showRequestTimeOff() }
	}

	private fun initViewSubmittedRequests() = with(binding.viewSubmittedRequests) {
		setOnClickListener { startActivity(Intent(this@StaffScheduleActivity, SubmittedRequestsActivity::class.java)) }
	}

	/**
	 * Each observer collects uiState on its own and maps out a single field.
	 */
	private fun observeStates() {
		observeFormattedDateState()
		observeIsTodayState()
		observeItemsState()
	}

	private fun observeFormattedDateState() {
		viewModel.uiState
			.map { it.formattedDate }
			.onEach { binding.weekOfDate.text = it }
			.launchWhenStarted(lifecycleScope)
	}

	/**
	 * The today button is shown only when another week is on screen. For example, isToday true
	 * gives condition false, which hides the button.
	 */
	private fun observeIsTodayState() {
		viewModel.uiState
			.map { it.isToday }
			.onEach { binding.today.visibleIfTrueGoneOtherwise(condition = !it) }
			.launchWhenStarted(lifecycleScope)
	}

	private fun observeItemsState() {
		viewModel.uiState
			.map { it.items }
			.onEach {
				fingerprintAdapter.submitList(it)
				// The refresh spinner is also stopped here whenever a new items list is emitted.
				binding.root.isRefreshing = false
			}
			.launchWhenStarted(lifecycleScope)
	}
}
