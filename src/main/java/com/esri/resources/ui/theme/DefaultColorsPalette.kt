/*
 * Builds the default palette by passing each fixed color from Color.kt into EarthComposeColors.
 */
package com.esri.resources.ui.theme

/**
 * Named arguments make order irrelevant, so white20 may follow black here though the constructor
 * lists it first.
 */
val DefaultColorPalette = EarthComposeColors(
    white = White,
    black = Black,
    white20 = White20,
    transparent = Transparent,
    mainBackground = MainBackground,
    contentBackground = ContentBackground,
    titleText = TitleText,
    textNotice = TextNotice,
    contentBackground80 = ContentBackground80,
    loginFont = LoginFont,
    contentText = ContentText,
    subtitleText = SubtitleText,
    rippleBackground = RippleBackground,
    contentSelected = ContentSelected,
    settingItem = SettingItem,
    dashLine = DashLine,
    sceneSelected = SceneSelected,
)
