/*
 * Base for preview view models: both ids are 1, no HTTP headers are sent, and loadParent does
 * nothing, so subclasses must supply parent themselves.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.parents.edit

abstract class PreviewChildcareParentViewModel : IChildcareParentViewModel {
    override val childcareId: Long = 1
    override val parentId: Long = 1

    override fun headers(): Map<String, String> = emptyMap()

    override fun loadParent() = Unit
}
