/*
 * Function object that forwards each invocation to the wrapped portal-connect callback.
 */
package com.esri.earth

private class DrawerHeadPortalConnectClick(private val onPortalConnectClick: () -> Unit) :
  () -> Unit {
  override fun invoke() {
    onPortalConnectClick.invoke()
  }
}
