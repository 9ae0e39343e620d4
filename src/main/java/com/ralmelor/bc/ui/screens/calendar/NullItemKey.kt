/*
 * Key function that returns null for every item it is given.
 */
package com.ralmelor.bc.ui.screens.calendar

object NullItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
