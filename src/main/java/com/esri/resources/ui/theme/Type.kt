package com.esri.resources.ui.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import com.esri.resources.R

/**
 * The Avenir text styles of EarthComposeTypography, one per font weight in res/font.
 */
val avenir_Bold = TextStyle(fontFamily = FontFamily(Font(R.font.avenir_bold)))
val avenir_DemiBold = TextStyle(fontFamily = FontFamily(Font(R.font.avenir_demi)))
val avenir_Medium = TextStyle(fontFamily = FontFamily(Font(R.font.avenir_medium)))
val avenir_Regular = TextStyle(fontFamily = FontFamily(Font(R.font.avenir_regular)))
