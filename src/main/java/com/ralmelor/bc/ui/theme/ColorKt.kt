/*
 * Holds the app's shared Compose palette as top-level ARGB colour constants, plus a darken
 * extension; JvmName places them on a JVM class named ColorKt. Several values are aliases, not
 * separate colours, so editing the source constant changes every alias with it.
 */
@file:JvmName("ColorKt")

package com.ralmelor.bc.ui.theme

import androidx.compose.ui.graphics.Color

val colorBlue = Color(0xFF5D9DF5)
val colorBlueContainer = Color(0xFFD0F0FD)
val colorDCBlue = Color(0xFF6693F6)
val colorDCAccentBlue = Color(0xFF2D5AD3)
val colorDCBlueContainer = Color(0xFFE1EBFF)
val colorDarkGray = Color(0xFF95989A)
val colorLightGray = Color(0xFFF2F2F2)
/**
 * Alpha byte 00 makes this fully transparent; noColor holds the same value.
 */
val colorTransparent = Color(0x00FFFFFF)
val colorWhite = Color(0xFFFFFFFF)
val colorBlack = Color(0xFF000000)
val colorLightOutline = Color(0xFFE8E8E8)
/**
 * Alias, so changing colorLightGray also changes this outline.
 */
val colorDarkOutline = colorLightGray
val colorOrange = Color(0xFFFF6F2C)
val colorDCGreen = Color(0xFF61C87F)
val colorBCGreen = Color(0xFF0CBC8B)
val colorLabelGreenBackground = Color(0xFFF2FFEE)
val colorLabelGreenForeground = Color(0xFF34C759)
val colorLabelOrangeBackground = Color(0xFFFFF2EC)
val colorLabelOrangeForeground = Color(0xFFFF9500)
val colorRed = Color(0xFFF05731)
val colorWarningBackground = Color(0xFFFFEAEE)
val colorWarning = Color(0xFFFF3B30)
val grayColor = Color(0xFFD6D6D6)
val grayBackgroundColor = Color(0xFFF5F5F5)
val secondaryGrayColor = Color(0xFF757575)
val whiteColor = Color(0xFFffffff)

val nightColor = Color(0xFF363636)
val noColor = Color(0x00FFFFFF)

val colorKidBoy = Color(0xFFBBDAFB)
val colorKidGirl = Color(0xFFF9BAD0)
val colorKidNoGender = Color(0xFFCFD8DC)

val invoiceHold = Color(0xFFE3714A)
val invoiceHoldContainer = Color(0xFFFBEBE5)
val invoiceScheduled = Color(0xFF7B61FF)
val invoiceScheduledContainer = Color(0xFFF3F0FF)
val invoiceArchived = Color(0xFFC28A45)
val invoiceArchivedContainer = Color(0xFFFDF6E8)

/**
 * Error states reuse the hold colours, so the two look identical.
 */
val invoiceError = invoiceHold
val invoiceErrorContainer = invoiceHoldContainer
val invoiceOpenContainer = Color(0xFFF4FAFF)

/**
 * Scales each RGB channel by factor and keeps alpha; with 0.85, a red channel of 1.0 becomes 0.85,
 * and coerceIn clamps results from factors above 1 or below 0 into range.
 */
fun Color.darken(factor: Float = 0.85f): Color {
    return Color(
            red = (this.red * factor).coerceIn(0f, 1f),
            green = (this.green * factor).coerceIn(0f, 1f),
            blue = (this.blue * factor).coerceIn(0f, 1f),
            alpha = this.alpha
    )
}
