/*
 * A draw callback that draws nothing, for places where a drawing lambda is required.
 */
package com.esri.earth.download.ui

import androidx.compose.ui.graphics.drawscope.DrawScope

private object EmptyProgressDrawer : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {}
}
