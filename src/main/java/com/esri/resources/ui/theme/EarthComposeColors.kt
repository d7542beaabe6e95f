/*
 * Holds the app's color set as observable Compose state: a palette such as DefaultColorPalette is
 * passed in once, and composables reading a color recompose when that property is reassigned.
 */
package com.esri.resources.ui.theme

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color

@Stable
class EarthComposeColors(
    white: Color,
    white20: Color,
    black: Color,
    transparent: Color,
    mainBackground: Color,
    contentBackground: Color,
    titleText: Color,
    textNotice: Color,
    contentBackground80: Color,
    loginFont: Color,
    contentText: Color,
    subtitleText: Color,
    rippleBackground: Color,
    contentSelected: Color,
    settingItem: Color,
    dashLine: Color,
    sceneSelected: Color,
) {
    /**
     * Each constructor value only seeds its own state holder; later assignments change this object
     * in place rather than producing a new palette.
     */
    var white: Color by mutableStateOf(value = white)
    var white20: Color by mutableStateOf(value = white20)
    var black: Color by mutableStateOf(value = black)
    var transparent: Color by mutableStateOf(value = transparent)
    var mainBackground: Color by mutableStateOf(value = mainBackground)
    var contentBackground: Color by mutableStateOf(value = contentBackground)
    var titleText: Color by mutableStateOf(value = titleText)
    var textNotice: Color by mutableStateOf(value = textNotice)
    var contentBackground80: Color by mutableStateOf(value = contentBackground80)
    var loginFont: Color by mutableStateOf(value = loginFont)
    var contentText: Color by mutableStateOf(value = contentText)
    var subtitleText: Color by mutableStateOf(value = subtitleText)
    var rippleBackground: Color by mutableStateOf(value = rippleBackground)
    var contentSelected: Color by mutableStateOf(value = contentSelected)
    var settingItem: Color by mutableStateOf(value = settingItem)
    var dashLine: Color by mutableStateOf(value = dashLine)
    var sceneSelected: Color by mutableStateOf(value = sceneSelected)
}
