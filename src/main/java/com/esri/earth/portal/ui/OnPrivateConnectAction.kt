/*
 * Class-based lambda that forwards each invocation to onPrivateConnect.
 */
package com.esri.earth.portal.ui

internal class OnPrivateConnectAction(
  private val onPrivateConnect: () -> Unit
) : () -> Unit {
  override fun invoke() {
    onPrivateConnect()
  }
}
