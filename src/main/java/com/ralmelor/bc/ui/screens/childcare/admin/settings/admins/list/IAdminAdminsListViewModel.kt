/*
 * The contract the admin list screen reads from; admins is exposed as read-only State, so views
 * observe it while implementations replace it.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.admins.list

import androidx.compose.runtime.State
import com.ralmelor.bc.repository.http.IBCHttpValues
import com.ralmelor.bc.ui.screens.childcare.admin.settings.ViewAdminExisting

interface IAdminAdminsListViewModel : IBCHttpValues {
    val childcareId: Long
    val admins: State<List<ViewAdminExisting>>
    fun loadAdmins()
}
