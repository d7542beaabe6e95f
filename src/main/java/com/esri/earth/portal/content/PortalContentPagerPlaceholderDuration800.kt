/*
 * Duration function that ignores its Int argument and always returns 800.
 */
package com.esri.earth.portal.content

internal object PortalContentPagerPlaceholderDuration800 : (Int) -> Int {
  override fun invoke(it: Int): Int = 800
}
