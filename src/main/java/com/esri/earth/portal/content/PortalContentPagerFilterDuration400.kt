/*
 * Duration function that ignores its Int argument and always returns 400.
 */
package com.esri.earth.portal.content

internal object PortalContentPagerFilterDuration400 : (Int) -> Int {
  override fun invoke(it: Int): Int = 400
}
