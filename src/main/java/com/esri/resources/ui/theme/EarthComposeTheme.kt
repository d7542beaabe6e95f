/*
 * Exposes the current colors and typography from composition locals, so callers see the nearest
 * provided values.
 */
package com.esri.resources.ui.theme

import androidx.compose.runtime.Composable

object EarthComposeTheme {
    val colors: EarthComposeColors
        @Composable
        get() = LocalEarthComposeColors.current

    val typography: EarthComposeTypography
        @Composable
        get() = LocalEarthComposeTypography.current

    enum class Theme {
        Default, Light
    }
}
