/*
 * Draw block with an empty body, so invoking it draws nothing.
 */
package com.esri.earth.portal.content

import androidx.compose.ui.graphics.drawscope.DrawScope

private object ProgressIndicatorDrawLambda : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {}
}
