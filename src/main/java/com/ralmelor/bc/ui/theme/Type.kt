package com.ralmelor.bc.ui.theme

import androidx.compose.material3.Typography

/**
 * Text styles of the app themes: the Material3 defaults.
 */
val typography = Typography()
