/*
 * A function object that maps any item to a null key.
 */
package com.ralmelor.bc.ui.screens.notifications

object DefaultItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
