/*
 * Suspend wrappers over the shared HttpClient for staff schedules: fetch one staff member's
 * schedule for a date, PUT a change request, and list change requests. Each builds a REST path
 * from its arguments and passes a Gson TypeToken type so the response parses into the declared
 * HttpResult type.
 */
package com.ralmelor.dc.business.staff.schedule

import com.google.gson.reflect.TypeToken
import com.ralmelor.bc.repository.http.HttpClient
import com.ralmelor.bc.repository.http.HttpResult
import com.ralmelor.dc.staff.schedule.RequestStatus

object StaffActions {

    suspend fun getSchedule(id: Long, date: String): HttpResult<StaffSchedule> {

        return HttpClient.httpClient.get<StaffSchedule>("rest/staff/$id/schedule/$date", type = object : TypeToken<StaffSchedule>() {}.type)
    }

    suspend fun requestChange(scheduleRequestToChange: ScheduleRequestToChange): HttpResult<Any> {
        return HttpClient.httpClient.put("rest/staff/schedule/request-change", scheduleRequestToChange, type = object : TypeToken<Any>() {}.type)
    }

    /**
     * status defaults to the value of RequestStatus.SUBMITTED; a null status becomes the text
     * "null" in the path.
     */
    suspend fun getScheduleRequests(childcareId: Long, staffId: Long, status: String? = RequestStatus.SUBMITTED.value): HttpResult<List<ScheduleRequestToChange>> {
        // The anonymous TypeToken subclass keeps the List<ScheduleRequestToChange> type argument at runtime,
        // which List::class alone would erase.
        return HttpClient.httpClient.get<List<ScheduleRequestToChange>>("rest/staff/schedule/requests/$childcareId/$staffId/$status", type = object : TypeToken<List<ScheduleRequestToChange>>() {}.type)
    }
}
