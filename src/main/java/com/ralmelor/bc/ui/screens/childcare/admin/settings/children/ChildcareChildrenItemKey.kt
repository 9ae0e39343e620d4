/*
 * Turns a per-child key function into an index-based lambda by reading the child at that index
 * from items.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.children

class ChildcareChildrenItemKey(private val key: (ChildcareChildrenViewModel.ViewChild) -> Any, private val items: List<ChildcareChildrenViewModel.ViewChild>) :
  (Int) -> Any {
  override fun invoke(index: Int): Any {
    return key(items[index])
  }
}
