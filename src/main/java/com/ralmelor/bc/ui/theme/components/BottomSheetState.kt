/*
 * Two states a bottom sheet can be in: open or closed.
 */
package com.ralmelor.bc.ui.theme.components

enum class BottomSheetState {
    OPEN,
    CLOSE
}
