/*
 * Runs the menu item's own click action first, then the exit callback only when one is given.
 */
package com.esri.earth

import com.esri.earth.main.DrawerContentItem

private class MenuItemExitClick(
  private val item: DrawerContentItem,
  private val exitTouch: (() -> Unit)?
) : () -> Unit {
  override fun invoke() {
    item.onClick.invoke()
    exitTouch?.invoke()
  }
}
