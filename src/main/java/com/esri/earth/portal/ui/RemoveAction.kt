/*
 * Binds one url to onRemove, so a click handler can remove that entry.
 */
package com.esri.earth.portal.ui

internal class RemoveAction(
  private val onRemove: (String) -> Unit,
  private val url: String
) : () -> Unit {
  override fun invoke() {
    onRemove(url)
  }
}
