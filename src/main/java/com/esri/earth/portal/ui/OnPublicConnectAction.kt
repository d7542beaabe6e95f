/*
 * Class-based lambda that forwards each invocation to onPublicConnect.
 */
package com.esri.earth.portal.ui

internal class OnPublicConnectAction(
  private val onPublicConnect: () -> Unit
) : () -> Unit {
  override fun invoke() {
    onPublicConnect()
  }
}
