/*
 * Dismiss callback that sets the view model's isSort flag to false.
 */
package com.esri.earth.portal.content

import com.esri.earth.portal.viewmodel.PortalContentViewModel

internal class PortalContentPagerSortDismissed(
  private val vm: PortalContentViewModel
) : () -> Unit {
  override fun invoke() {
    vm.isSort.value = false
  }
}
