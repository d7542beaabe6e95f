/*
 * Shows the search page at full size inside an animated visibility scope. It wires two callbacks
 * to the shared view model: submit runs a search for non-empty text, and dismiss only clears
 * isSearch.
 */
package com.esri.earth.portal.content

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.esri.earth.portal.content.ui.SearchContentPage
import com.esri.earth.portal.viewmodel.PortalContentViewModel

class PortalContentPagerSearchPanel(
  private val vm: PortalContentViewModel
) {

  @Composable
  fun AnimatedVisibilityScope.Content() {
    SearchContentPage(
      modifier = Modifier.fillMaxSize(),
      vm = vm,
      onSearchSubmitted = remember(vm) {
        // Both callbacks are remembered per vm, so recomposition reuses the same instances until
        // the view model changes.
        PortalContentPagerSearchSubmitted(vm)
      },
      onDismissed = remember(vm) {
        PortalContentPagerSearchDismissed(vm)
      }
    )
  }
}
