/*
 * A shared no-op callback for places that require an action.
 */
package com.esri.earth.portal.content.ui

private object EmptyAction : () -> Unit {
    override fun invoke() {}
}
