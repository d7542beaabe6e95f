/*
 * Holds one composable lambda that draws a single-line, start-aligned hint text, with its color,
 * size and typography taken from app resources and the theme.
 */
package com.esri.earth.search

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme

/**
 * Each lambda is stored as a value, so every caller shares the same instance.
 */
object ComposableSingletonsEditURLKt {
  // Placeholder hint shown in the portal URL field
  internal val lambda1: @Composable () -> Unit = {
    Text(
      text = "https://webadapter.example.com/arcgis",
      color = colorResource(R.color.tv_hint_gray),
      fontSize = dimensionResource(R.dimen.dp_12).value.sp,
      textAlign = TextAlign.Start,
      overflow = TextOverflow.Ellipsis,
      maxLines = 1,
      style = EarthComposeTheme.typography.avenir_regular
    )
  }
}
