/*
 * A no-op text-change callback that ignores its string and returns Unit.
 */
package com.esri.earth.portal.content.ui

internal object PreviewSearchActionBarTextChange : (String) -> Unit {
    override fun invoke(it: String) = Unit
}
