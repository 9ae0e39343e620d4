/*
 * Groups a labelled list of home stat cards with an optional link.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.home

data class ChildcareHomeViewStatGroup(
    val label: String,
    val link: ChildcareHomeViewStatGroupLink? = null,
    val cards: List<ChildcareHomeViewStatCard>,
)
