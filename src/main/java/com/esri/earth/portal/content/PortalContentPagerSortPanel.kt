/*
 * Shows the sort options at full size inside an animated visibility scope. Its dismiss callback
 * sets the shared view model's isSort flag to false.
 */
package com.esri.earth.portal.content

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.esri.earth.portal.content.ui.SortContent
import com.esri.earth.portal.viewmodel.PortalContentViewModel

class PortalContentPagerSortPanel(
  private val vm: PortalContentViewModel
) {

  @Composable
  fun AnimatedVisibilityScope.Content() {
    // The dismiss callback is remembered per vm, so recompositions reuse one instance.
    SortContent(
      modifier = Modifier.fillMaxSize(),
      vm = vm,
      onDismiss = remember(vm) { PortalContentPagerSortDismissed(vm) }
    )
  }
}
