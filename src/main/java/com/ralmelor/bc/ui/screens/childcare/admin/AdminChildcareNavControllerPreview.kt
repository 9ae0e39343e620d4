package com.ralmelor.bc.ui.screens.childcare.admin

import androidx.compose.runtime.Composable

/**
 * The preview controller, read as a call: the same value as [previewAdminChildcareNavController].
 */
@Composable
fun getPreviewAdminChildcareNavController(): AdminChildcareNavController = previewAdminChildcareNavController
