/*
 * Shows the portal content filter at full size inside an animated visibility scope. A
 * filter-changed callback writes the user's choice into the shared view model's isFilter state.
 */
package com.esri.earth.portal.content

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.esri.earth.portal.content.entity.PortalContentFilter
import com.esri.earth.portal.viewmodel.PortalContentViewModel

class PortalContentPagerFilterPanel(
  private val vm: PortalContentViewModel
) {

  @Composable
  fun AnimatedVisibilityScope.Content() {
    // The callback is remembered per vm, so recompositions reuse one instance until the view model
    // changes.
    PortalContentFilter(
      modifier = Modifier.fillMaxSize(),
      vm = vm,
      isFilterChanged = remember(vm) { PortalContentPagerFilterChanged(vm) }
    )
  }
}
