/*
 * Callback that copies the filter panel's reported Boolean straight into the view model's isFilter
 * state.
 */
package com.esri.earth.portal.content

import com.esri.earth.portal.viewmodel.PortalContentViewModel

internal class PortalContentPagerFilterChanged(
  private val vm: PortalContentViewModel
) : (Boolean) -> Unit {
  override fun invoke(it: Boolean) {
    vm.isFilter.value = it
  }
}
