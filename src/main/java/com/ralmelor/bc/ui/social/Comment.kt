package com.ralmelor.bc.ui.social

import com.ralmelor.bc.core.BCUser

import org.json.JSONArray
import org.json.JSONObject

data class Comment(
    val id: String,
    val by: Long,
    val date: Long,
    private val txt: String,
    private val textTr: Map<String, String>,
    val parent: String?,
    val updated: Long?,
    val replyTo: Long?,
    val action: String?,
    var likes: JSONArray,
    var na: Boolean,
    var staff: Long?,
    var replies: List<Comment>,
    val showOriginal: Boolean
) {
    /**
     * Returns the text translated into the active user's translation language if available,
     * otherwise the raw text. [showOriginal] and the user's own comments always use the raw text.
     */
    val text: String
        get() {
            if( showOriginal )
                return txt
            val activeUser = BCUser.getActiveUser()
            return if( activeUser == null )
                txt
            else if( activeUser.translationLanguage != null && by != activeUser.userId ) {
                // The translation map is keyed by the language code. If there is no entry for that
                // code, the raw text is shown.
                textTr[activeUser.translationLanguage.language] ?: txt
            }
            else
                txt
        }

    /** Returns true if the current user has liked this comment. */
    fun isLikedByYou(): Boolean {
        val user = BCUser.getActiveUser() ?: return false
        val userId = user.userId
        for (i in 0 until likes.length()) {
            val like = likes.getJSONObject(i)
            // A like counts as yours only if its author matches you and it is not a DELETE action.
            // A like with no author reads as 0.
            if (like.optLong("by", 0L) == userId && like.optString("action", null) != "DELETE") {
                return true
            }
        }
        return false
    }

    /** Returns the number of likes on this comment, not counting deleted ones. */
    fun getNumberOfLikes(): Int {
        if (likes == null) return 0
        val likesList = mutableListOf<JSONObject>()
        for (i in 0 until likes.length()) {
            val like = likes.optJSONObject(i)
            // Entries that are not JSON objects are skipped. A like with no action reads as "", so
            // it still counts.
            if (like != null && like.optString("action") != "DELETE") {
                likesList.add(like)
            }
        }
        return likesList.size
    }
}
