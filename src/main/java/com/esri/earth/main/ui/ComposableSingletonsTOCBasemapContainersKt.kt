package com.esri.earth.main.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import com.esri.resources.R

// Holds the compose lambdas of the basemap table of contents as singletons, so the
// compose runtime can reuse them instead of creating new ones on each composition.
internal object ComposableSingletonsTOCBasemapContainersKt {
  // Rounded border drawn around the selected basemap thumbnail
  @JvmField
  internal var lambda1: @Composable AnimatedVisibilityScope.() -> Unit =
    {
      Box(modifier =
      Modifier.height(dimensionResource(R.dimen.dp_74)).width(dimensionResource(R.dimen.dp_114)).border(
        width = dimensionResource(R.dimen.dp_2),
        color = colorResource(R.color.text_light_blue),
        shape =
        RoundedCornerShape(
          size = dimensionResource(R.dimen.dp_6),
        ),
        ).clip(
        shape =
        RoundedCornerShape(
          size = dimensionResource(R.dimen.dp_6),
        ),
        ),
      )
    }
}
