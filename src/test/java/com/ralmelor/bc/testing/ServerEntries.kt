package com.ralmelor.bc.testing

import com.ralmelor.bc.core.BCKidLocalInfo
import com.ralmelor.bc.utils.BCDateUtils
import org.json.JSONArray
import org.json.JSONObject
import java.util.Date

/** An entry for the session's child as another device posts it (category, at [hhmm] today unless [day] says otherwise). */
fun ParentSession.entry(category: Int, hhmm: Int, params: String? = null, notes: String? = null, day: Date = Date()): JSONObject =
    JSONObject().put("Cat", category).put("Kid", kid.kidId).put("Pdt", BCDateUtils.getDayTimeStampFromDate(day))
        .put("Utm", hhmm).put("Ptm", hhmm).put("lId", System.nanoTime()).apply { params?.let { put("p", it) }; notes?.let { put("n", it) } }

/**
 * Posts [entries] to the stand-in as another device would, then hands the stand-in's sync answer for the
 * child to the app's own handler of that answer (as BCSynchronizer does), so the child holds them.
 */
fun ParentSession.postAndSync(vararg entries: JSONObject) {
    call("CmdPostA?cmd=StatusMPost", mapOf("l" to JSONArray(entries.toList()).toString()))
    val reply = call("CmdListA?cmd=StatusList", mapOf("kids" to "${kid.kidId},0,", "v" to "2"))
    check(BCKidLocalInfo.handleStatusRefreshQueryForMultipleKids(reply) >= entries.size) { "sync answer not taken: $reply" }
}
