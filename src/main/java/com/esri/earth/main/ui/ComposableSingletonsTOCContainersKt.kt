package com.esri.earth.main.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import com.esri.earth.layer.ui.TOCLayerEditingContainer

// Holds the compose lambdas of the table of contents as singletons, so the
// compose runtime can reuse them instead of creating new ones on each composition.
internal object ComposableSingletonsTOCContainersKt {
  // Content shown while the drawings editor is visible
  @JvmField
  internal var lambda1: @Composable AnimatedVisibilityScope.() -> Unit =
    {
      MyDrawingsEditor()
    }

  // Content shown while the layer editing container is visible
  @JvmField
  internal var lambda2: @Composable AnimatedVisibilityScope.() -> Unit =
    {
      TOCLayerEditingContainer()
    }

  // Empty content
  @JvmField
  internal var lambda3: @Composable () -> Unit =
    {
    }
}
