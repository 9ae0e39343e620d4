package com.ralmelor.bc.dao.childcares

/**
 * Callback that accepts any value, null included, and does nothing with it.
 */
private object ChildcareDAOUpdateChildcareCommonLogin : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // The result is ignored
    }
}
