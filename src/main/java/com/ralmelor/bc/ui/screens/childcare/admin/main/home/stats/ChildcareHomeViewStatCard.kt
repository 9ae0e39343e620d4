package com.ralmelor.bc.ui.screens.childcare.admin.main.home.stats

/**
 * One stat card: its label and the figure shown under it.
 */
data class ChildcareHomeViewStatCard(
    val label: String,
    val count: String,
)
