/*
 * Defines one ripple setting that tints touch feedback with the shared ripple color.
 */
package com.esri.resources.ui.theme

import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.RippleConfiguration

/**
 * All four interaction states (dragged, focused, hovered and pressed) use 0.8 alpha, so ripples
 * stay strongly visible.
 */
@OptIn(ExperimentalMaterial3Api::class)
val RippleCustomTheme = RippleConfiguration(
    color = RippleBackground,
    rippleAlpha = RippleAlpha(0.8f, 0.8f, 0.8f, 0.8f)
)
