/*
 * A label and a target string for a stat group's optional link.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.main.home.stats

data class ChildcareHomeViewStatGroupLink(
    val label: String,
    val link: String,
)
