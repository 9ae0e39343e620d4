/*
 * Turns a per-child content-type function into an index-based lambda by looking up the child at
 * that index in items.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.children

class ChildcareChildrenItemContentType(
  private val contentType: (ChildcareChildrenViewModel.ViewChild) -> Any?,
  private val items: List<ChildcareChildrenViewModel.ViewChild>
) : (Int) -> Any? {
  override fun invoke(index: Int): Any? {
    return contentType(items[index])
  }
}
