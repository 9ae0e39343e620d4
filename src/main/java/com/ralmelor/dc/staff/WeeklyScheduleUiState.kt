/*
 * Immutable screen state: the header's today flag and text, the list items, and an optional error.
 */
package com.ralmelor.dc.staff

import com.ralmelor.dc.adapter.items.Item

data class WeeklyScheduleUiState(
    val isToday: Boolean = true,
    val formattedDate: String? = null,
    val items: List<Item> = emptyList(),
    val error: Int? = null
)
