/*
 * Which way a bubble points: to the left or to the right.
 */
package com.ralmelor.bc.ui.theme.components

enum class BubbleDirection {
    LEFT,
    RIGHT
}
