/*
 * A labelled section of home-view stat cards, with an optional link.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.main.home.stats

data class ChildcareHomeViewStatGroup(
    val label: String,
    val link: ChildcareHomeViewStatGroupLink? = null,
    val cards: List<ChildcareHomeViewStatCard>,
)
