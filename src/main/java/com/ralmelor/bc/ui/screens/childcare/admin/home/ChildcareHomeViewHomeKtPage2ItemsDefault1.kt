package com.ralmelor.bc.ui.screens.childcare.admin.home

/**
 * Default key function; returns null for every row.
 */
internal val ChildcareHomeViewHomeKtPage2ItemsDefault1: (item: List<ChildcareHomeViewStatCard>) -> Any? = { null }
