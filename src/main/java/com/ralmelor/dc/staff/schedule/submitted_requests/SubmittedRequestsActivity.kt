/*
 * Shows the active staff member's schedule requests in a RecyclerView. onCreate wires the toolbar
 * and list, then loadRequests fetches the requests through StaffActions.getScheduleRequests on the
 * lifecycle scope. Every outcome, error included, ends in showRequests, which hides the progress,
 * toggles the empty view and hands the list, ordered by start date, to the private adapter. Each
 * row shows its date range, the new times of a shift change, its reason or note, and its status.
 */
package com.ralmelor.dc.staff.schedule.submitted_requests

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.databinding.ActivitySubmittedRequestsBinding
import com.ralmelor.bc.databinding.ItemSubmittedRequestBinding
import com.ralmelor.bc.repository.http.HttpGlobalError
import com.ralmelor.bc.repository.http.HttpOk
import com.ralmelor.bc.repository.http.HttpRalmelorError
import com.ralmelor.bc.ui.BCActivity
import com.ralmelor.bc.utils.BCDateUtils
import com.ralmelor.bc.utils.BCUtils
import com.ralmelor.dc.business.staff.schedule.ScheduleRequestToChange
import com.ralmelor.dc.business.staff.schedule.StaffActions
import com.ralmelor.dc.business.staff.schedule.toTimeInMillis
import com.ralmelor.dc.extensions.DATE_FORMAT
import com.ralmelor.dc.extensions.formatDate
import com.ralmelor.dc.extensions.isSameDate
import com.ralmelor.dc.extensions.visibleIfTrueGoneOtherwise
import kotlinx.coroutines.launch

/**
 * Lists the active staff member's schedule requests that are still waiting for an answer
 * (status SUBMITTED): time off and changes to shifts.
 */
class SubmittedRequestsActivity : BCActivity() {

    private lateinit var binding: ActivitySubmittedRequestsBinding
    private val adapter = SubmittedRequestsAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySubmittedRequestsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.requests.adapter = adapter
        binding.requests.layoutManager = LinearLayoutManager(this)

        loadRequests()
    }

    private fun loadRequests() {
        val user = BCUser.getActiveUser()
        val childcareId = user?.childCare?.ccId
        // Without a user or a childcare id no request is made, and the empty view shows at once.
        if (user == null || childcareId == null) {
            showRequests(emptyList())
            return
        }
        // Progress on and empty view off while the call is out; showRequests reverses both.
        binding.progress.visibleIfTrueGoneOtherwise(true)
        binding.noData.visibleIfTrueGoneOtherwise(false)
        lifecycleScope.launch {
            // On lifecycleScope the reply is dropped if the activity is destroyed first; a null
            // body counts as no requests.
            when (val result = StaffActions.getScheduleRequests(childcareId, user.staffId)) {
                is HttpOk -> showRequests(result.body.orEmpty())
                is HttpRalmelorError -> showError(result.message.description ?: result.message.label)
                is HttpGlobalError -> showError(result.error.message)
            }
        }
    }

    private fun showRequests(requests: List<ScheduleRequestToChange>) {
        binding.progress.visibleIfTrueGoneOtherwise(false)
        binding.noData.visibleIfTrueGoneOtherwise(requests.isEmpty())
        // startDate is a server date string ("yyyy-MM-dd…"), so sorting the text orders by date;
        // null start dates sort first.
        adapter.submit(requests.sortedBy { it.startDate })
    }

    /**
     * An error still clears the list and shows the empty view; a toast appears only when there is
     * a message.
     */
    private fun showError(message: String?) {
        showRequests(emptyList())
        message?.let { BCUtils.showToast(this, it) }
    }
}

/**
 * Each submit replaces the whole list and redraws every row through notifyDataSetChanged, with no
 * diffing.
 */
private class SubmittedRequestsAdapter : RecyclerView.Adapter<SubmittedRequestViewHolder>() {

    private var requests: List<ScheduleRequestToChange> = emptyList()

    fun submit(requests: List<ScheduleRequestToChange>) {
        this.requests = requests
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SubmittedRequestViewHolder(
        ItemSubmittedRequestBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: SubmittedRequestViewHolder, position: Int) =
        holder.bind(requests[position])

    override fun getItemCount(): Int = requests.size
}

private class SubmittedRequestViewHolder(
    private val binding: ItemSubmittedRequestBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(request: ScheduleRequestToChange) {
        binding.dates.text = formatDates(request)
        // The reason description wins over the note; with neither, the row is blank.
        binding.reason.text = request.reasonDesc ?: request.note ?: ""
        binding.status.text = request.status
    }

    /**
     * "Mon, May 6 - Wed, May 8" for days; a shift change adds its new times ("Mon, May 6,
     * 9:00 AM - 1:00 PM"), a removal (times 0 to 0) none.
     */
    private fun formatDates(request: ScheduleRequestToChange): String {
        // A missing or unreadable date becomes null and drops out of the range instead of failing
        // the bind.
        val start = runCatching { request.startDate?.toTimeInMillis() }.getOrNull()
        val end = runCatching { request.endDate?.toTimeInMillis() }.getOrNull()
        // The end is dropped when it falls on the start's day, so a one-day request shows a single
        // date; with no start, the end shows alone.
        val days = listOfNotNull(start, end?.takeUnless { start != null && it isSameDate start })
            .joinToString(" - ") { it.formatDate(DATE_FORMAT) }
        // Missing times count as 0, so a request without times reads like a removal and shows only
        // its days.
        val startTime = request.startTime ?: 0
        val endTime = request.endTime ?: 0
        if (startTime == 0 && endTime == 0) return days
        return "$days, ${formatTime(startTime)} - ${formatTime(endTime)}"
    }

    /**
     * Splits HHMM into hour and minute: 1300 gives 13 and 0.
     */
    private fun formatTime(time: Int): String = BCDateUtils.formatTime(time / 100, time % 100)
}
