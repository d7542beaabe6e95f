/*
 * Provides the app theme. It picks a color palette for the requested theme and animates every
 * color toward it. It then publishes the animated colors and the Avenir typography through
 * composition locals before wrapping the content in MaterialTheme. Descendants read these custom
 * values through LocalEarthComposeColors and LocalEarthComposeTypography, not through
 * MaterialTheme.
 */
package com.esri.resources.ui.theme

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * Uses compositionLocalOf so only readers recompose while animated colors change frame by frame;
 * the default palette applies when no theme is provided above the reader.
 */
val LocalEarthComposeColors = compositionLocalOf { DefaultColorPalette }
/**
 * Static local: reads are not tracked, so providing a different value recomposes the whole
 * subtree; this suits typography that does not animate.
 */
val LocalEarthComposeTypography = staticCompositionLocalOf {
    EarthComposeTypography(
        avenir_Bold,
        avenir_DemiBold,
        avenir_Medium,
        avenir_Regular
    )
}


@Composable
fun ArcGISEarthTheme(
    theme: EarthComposeTheme.Theme = EarthComposeTheme.Theme.Default,
    content: @Composable () -> Unit,
) {
    // Default and Light both resolve to the same palette; as an expression, this when must cover
    // every theme value, so a new theme needs its own branch here.
    val colorsPalette = when (theme) {
        EarthComposeTheme.Theme.Default, EarthComposeTheme.Theme.Light -> DefaultColorPalette
    }

    // One shared 700 ms tween, so a palette switch fades all colors together.
    val time = tween<Color>(700)
    // Each animateColorAsState call is keyed by its position in composition, so these calls must
    // run unconditionally and in the same order every time.
    val colors = EarthComposeColors(
        white = animateColorAsState(colorsPalette.white, time).value,
        white20 = animateColorAsState(colorsPalette.white20, time).value,
        black = animateColorAsState(colorsPalette.black, time).value,
        transparent = animateColorAsState(colorsPalette.transparent, time).value,
        mainBackground = animateColorAsState(colorsPalette.mainBackground, time).value,
        contentBackground = animateColorAsState(
            colorsPalette.contentBackground,
            time
        ).value,
        titleText = animateColorAsState(colorsPalette.titleText, time).value,
        textNotice = animateColorAsState(colorsPalette.textNotice, time).value,
        contentBackground80 = animateColorAsState(
            colorsPalette.contentBackground80,
            time
        ).value,
        loginFont = animateColorAsState(colorsPalette.loginFont, time).value,
        contentText = animateColorAsState(colorsPalette.contentText, time).value,
        subtitleText = animateColorAsState(colorsPalette.subtitleText, time).value,
        rippleBackground = animateColorAsState(colorsPalette.rippleBackground, time).value,
        contentSelected = animateColorAsState(colorsPalette.contentSelected, time).value,
        settingItem = animateColorAsState(colorsPalette.settingItem, time).value,
        dashLine = animateColorAsState(colorsPalette.dashLine, time).value,
        sceneSelected = animateColorAsState(colorsPalette.sceneSelected, time).value
    )
    val typography = EarthComposeTypography(avenir_Bold,avenir_DemiBold,avenir_Medium,avenir_Regular)
    CompositionLocalProvider(
        LocalEarthComposeColors provides colors,
        LocalEarthComposeTypography provides typography
    ) {
        // Passes the current Material shapes through unchanged, so Material colors and typography
        // stay at their defaults.
        MaterialTheme(
            shapes = MaterialTheme.shapes,
            content = content,
        )
    }
}
