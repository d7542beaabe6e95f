/*
 * Dismiss callback that sets the view model's isSearch flag to false.
 */
package com.esri.earth.portal.content

import com.esri.earth.portal.viewmodel.PortalContentViewModel

internal class PortalContentPagerSearchDismissed(
  private val vm: PortalContentViewModel
) : () -> Unit {
  override fun invoke() {
    vm.isSearch.value = false
  }
}
