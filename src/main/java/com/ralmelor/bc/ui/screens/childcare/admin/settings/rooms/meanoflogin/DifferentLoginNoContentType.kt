package com.ralmelor.bc.ui.screens.childcare.admin.settings.rooms.meanoflogin

// Default content type for the room items: none.
data object DifferentLoginNoContentType : (Any?) -> Any? {
    /**
     * Gives every item the same null content type.
     */
    override fun invoke(p1: Any?): Any? = null
}
