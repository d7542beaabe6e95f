/*
 * A no-op click callback: invoking it does nothing and returns Unit.
 */
package com.esri.earth.portal.content.ui

internal object PreviewSearchActionBarClick : () -> Unit {
    override fun invoke() = Unit
}
