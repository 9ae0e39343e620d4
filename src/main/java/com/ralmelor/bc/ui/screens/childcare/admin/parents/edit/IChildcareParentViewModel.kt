/*
 * The contract the parent edit screen reads: ids of the childcare and parent, an observable parent
 * that is null until loadParent fills it, and HTTP headers inherited from IBCHttpValues.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.parents.edit

import androidx.compose.runtime.State
import com.ralmelor.bc.repository.http.IBCHttpValues

interface IChildcareParentViewModel: IBCHttpValues {
    val childcareId: Long
    val parentId: Long

    val parent: State<ChildcareParentViewParent?>

    /** Initial data for parent edition
     *
     */
    fun loadParent()
}
