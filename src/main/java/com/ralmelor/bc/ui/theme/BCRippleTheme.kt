package com.ralmelor.bc.ui.theme

import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Ripple colour and alpha for whatever Composables this theme is provided to.
 */
class BCRippleTheme(private val rippleColor: Color) : RippleTheme {

    @Composable
    override fun defaultColor(): Color = RippleTheme.defaultRippleColor(rippleColor, true)

    /**
     * Arguments are dragged 0.16, focused 0.5, hovered 0.08, pressed 0.5 alpha.
     */
    @Composable
    override fun rippleAlpha(): RippleAlpha = RippleAlpha(0.16f, 0.5f, 0.08f, 0.5f)

}
