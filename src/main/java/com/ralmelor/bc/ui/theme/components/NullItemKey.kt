/*
 * A function that ignores the item it receives and returns null every time.
 */
package com.ralmelor.bc.ui.theme.components

private object NullItemKey : (Any) -> Any? {
    override fun invoke(p1: Any): Any? {
        return null
    }
}
