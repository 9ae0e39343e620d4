/*
 * Targets news-feed entries at a list of ids, tagged with kind "class".
 */
package com.ralmelor.bc.repository.childcares.dto

data class NewsFeedRecipent(val ids: List<Long>) {
    val kind : String = "class"
}
