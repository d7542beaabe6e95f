/*
 * Callable wrapper that forwards each invocation unchanged to its click callback.
 */
package com.esri.earth

private class MenuItemClick(
  private val onClick: () -> Unit
) :
  () -> Unit {
  override fun invoke() {
    onClick.invoke()
  }
}
