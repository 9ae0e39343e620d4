package com.ralmelor.bc.ui.screens.childcare.admin.home

/**
 * Default content type function; returns null for every row.
 */
internal val Page2CardRowNoContentType: (item: List<ChildcareHomeViewStatCard>) -> Any? = { null }
