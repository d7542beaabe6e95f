package com.esri.earth.main.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme

// Holds the compose lambdas of the add data menu list as singletons, so the
// compose runtime can reuse them instead of creating new ones on each composition.
internal object ComposableSingletonsAddDataMenuListContainersKt {
  // Single-line server URL hint, ellipsized when it does not fit
  @JvmField
  internal var lambda1: @Composable () -> Unit =
    {
      Text(
        text = "https://webadapter.example.com/arcgis",
        color = colorResource(R.color.no_select_font),
        fontSize = dimensionResource(R.dimen.dp_12).value.sp,
        textAlign = TextAlign.Start,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = EarthComposeTheme.typography.avenir_regular,
      )
    }
}
