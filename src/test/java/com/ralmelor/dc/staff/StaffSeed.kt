/*
 * Writes the JSON seed for one staff member to a temporary file and puts its path in the
 * standin.seed system property. The tests call install at construction, before their backend rule
 * runs. The dated exceptions are computed from this week's Monday, so they always fall in the
 * current week.
 */
package com.ralmelor.dc.staff

import java.io.File
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters

/** A stand-in seed for one staff member, with this week's exceptions written as dated entries. */
object StaffSeed {
    const val LOGIN = "sam@example.com"
    const val PASSWORD = "secret12"
    /**
     * previousOrSame keeps today when it is a Monday; on a Sunday, this is six days back.
     */
    val monday: LocalDate = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))

    fun install() {
        // Gives a quoted UTC-midnight timestamp n days after monday; for example, day(3) is that
        // week's Thursday.
        val day = { n: Long -> "\"${monday.plusDays(n)}T00:00:00Z\"" }
        val json = """
        {"users": [{"id": 1, "email": "$LOGIN", "name": "Sam Staff", "password": "$PASSWORD", "ut": 3, "deployed": true}],
         "childcares": [{"id": 10, "name": "Sunny Days", "adminIds": [], "type": "2"}],
         "rooms": [{"id": 11, "childcareId": 10, "name": "Toddlers"}, {"id": 12, "childcareId": 10, "name": "Babies"}],
         "staff": [{"id": 30, "userId": 1, "childcareId": 10, "name": "Sam Staff", "allClassrooms": true}],
         "schedules": [
          {"id": 40, "staffId": 30, "dayOfWeek": 1, "timeStart": 800, "timeEnd": 1200, "roomId": 11},
          {"id": 41, "staffId": 30, "dayOfWeek": 2, "timeStart": 1300, "timeEnd": 1700, "roomId": 11},
          {"id": 42, "staffId": 30, "dayOfWeek": 3, "timeStart": 900, "timeEnd": 1500, "roomId": 11},
          {"id": 50, "staffId": 30, "date": ${day(1)}, "deleteRegularId": 41, "roomId": 0, "timeStart": 0, "timeEnd": 0},
          {"id": 51, "staffId": 30, "date": ${day(3)}, "dayOfWeek": 4, "deleteRegularId": 42, "roomId": 12, "timeStart": 1000, "timeEnd": 1400},
          {"id": 52, "staffId": 30, "date": ${day(4)}, "roomId": 12, "timeStart": 1400, "timeEnd": 1630}]}
        """.trimIndent()
        // deleteOnExit removes the file only when the JVM ends, and each install writes a new file
        // and points the property at it.
        val file = File.createTempFile("staff", ".json").apply { deleteOnExit(); writeText(json) }
        System.setProperty("standin.seed", file.path)
    }
}
