/*
 * Search submit callback: a non-empty query clears isSearch and hands the text to the view model.
 */
package com.esri.earth.portal.content

import com.esri.earth.portal.viewmodel.PortalContentViewModel

internal class PortalContentPagerSearchSubmitted(
  private val vm: PortalContentViewModel
) : (String) -> Unit {
  override fun invoke(it: String) {
    // An empty string does nothing, so the isSearch flag keeps its current value.
    if (it.isNotEmpty()) {
      vm.isSearch.value = false
      vm.updateSearchContent(it)
    }
  }
}
