/*
 * Inside an animated visibility scope, shows the sub-layer container for the given view model and
 * adds no layout or behaviour of its own.
 */
package com.esri.earth.main.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import com.esri.earth.layer.ui.TOCSubLayerContainer
import com.esri.earth.layer.viewmodel.TOCLayerViewModel

@Composable
fun AnimatedVisibilityScope.TOCSubLayerVisibility(tocLayerViewModel: TOCLayerViewModel) {
    TOCSubLayerContainer(tocLayerViewModel)
}
