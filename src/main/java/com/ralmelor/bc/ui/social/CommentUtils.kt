/*
 * Turns a JSON array of comment objects into a flat list of Comment objects in display order.
 * Entries without an id, author, date or text are dropped. The remaining entries are arranged so
 * that each root comment comes right after the previous root's replies, and each root also gets
 * its replies stored on `replies`. Entries flagged `na` are filtered out at the end, but only when
 * the active user's type is 1.
 */
package com.ralmelor.bc.ui.social

import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.ui.toList
import org.json.JSONArray
import org.json.JSONObject

class CommentUtils {
    companion object {
        @JvmStatic
        fun parseComments(showOriginal: Boolean, data: JSONArray?): List<Comment> {
            // A null array gives an empty list instead of an error.
            if (data == null) return emptyList()

            val comments = mutableListOf<Comment>()
            (0 until data.length()).forEach {
                // getJSONObject throws if an element is not an object, which aborts the whole
                // parse.
                val comment = data.getJSONObject(it)
                val id = comment.optString("id")
                val by = comment.optLong("by")
                val date = comment.optLong("date")
                val text = comment.optString("text")
                val textTr = comment.optJSONArray("text-tr")

                // optString returns "" and optLong returns 0 for missing keys, so these checks
                // drop incomplete entries; for example, an entry with no "by" gives 0 and is
                // skipped.
                if (id.isNotEmpty() && by != 0L && date != 0L && text.isNotEmpty()) {
                    // The "lng" and "text" casts throw if either value is not a string, and a
                    // repeated "lng" keeps its last text. A missing "parent" makes the entry a
                    // root. An updated, replyTo or staff value of 0 or absent becomes null.
                    comments.add(
                        Comment(
                            id,
                            by,
                            date,
                            text,
                            textTr?.toList<JSONObject>()?.associate { it.get("lng") as String to it.get("text") as String } ?: emptyMap(),
                            comment.optString("parent", null),
                            comment.optLong("updated", 0).takeIf { it != 0L },
                            comment.optLong("replyTo", 0).takeIf { it != 0L },
                            comment.optString("action", null),
                            comment.optJSONArray("likes") ?: JSONArray(),
                            comment.optBoolean("na", false),
                            comment.optLong("staff", 0).takeIf { it != 0L },
                            replies = mutableListOf(),
                            showOriginal = showOriginal
                        )
                    )
                }
            }

            // Root comments by date, each followed by its own replies by date; deleted ones are skipped
            val rootComments = comments.filter { it.parent == null && it.action != "DELETE" }.sortedBy { it.date }.toMutableList()
            // Only direct replies to kept roots are collected, so replies to replies, replies
            // under a deleted root, and replies to unknown ids never reach the output.
            rootComments.forEach { root -> root.replies = comments.filter { it.parent == root.id && it.action != "DELETE" }.sortedBy { it.date }.toMutableList() }

            val sortedMessages = mutableListOf<Comment>()
            rootComments.forEach { root ->
                sortedMessages.add(root)
                sortedMessages.addAll(root.replies)
            }
            // A root with `na` set is removed, but its replies stay in the list.
            return if (BCUser.getActiveUser().type == 1) sortedMessages.filter { !it.na }.toMutableList() else sortedMessages
        }
    }
}
