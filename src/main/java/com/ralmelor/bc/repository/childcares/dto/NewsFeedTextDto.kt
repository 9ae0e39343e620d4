/*
 * Untitled news-feed entry for recipients; its kind is always "text".
 */
package com.ralmelor.bc.repository.childcares.dto

data class NewsFeedTextDto(val recipients: NewsFeedRecipent,
                           val message : String,
                           val date : String,
) {
    val kind: String = "text"
}
