/*
 * Fills a lazy column with one row per entry of the view model's parents list, and each row is
 * followed by a full-width divider.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.parents.list

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Divider
import androidx.compose.ui.Modifier

import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController

private class ParentsLazyColumn(
    private val vm: IChildcareParentsViewModel,
    private val nav: BCNavController
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // The list is read once per call, and every item lambda indexes into this captured list,
        // so the count and the contents stay in step.
        val parents = vm.parents.value as List<ChildcareParentsViewParent>
        lazyColumn.items(
                count = parents.size,
                contentType = { null },
        ) { index ->
            val parent = parents[index]
            Parent(nav, vm, parent)
            Divider(
                Modifier.fillMaxWidth()
            )
        }
    }
}
