/*
 * Holds everything needed to draw the satellite view, so it can be passed as a DrawScope drawing
 * block. Each invoke forwards the stored values and the given scope to drawGnssScope, which does
 * the drawing.
 */
package com.esri.earth.settings.gnss

import android.content.Context
import android.graphics.Paint
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle

class GNSSViewDrawLambda(
    private val context: Context,
    private val measurer: TextMeasurer,
    private val width: Float,
    private val height: Float,
    private val spacing: Float,
    private val style: TextStyle,
    private val color1: Long,
    private val color2: Long,
    private val items: List<Satellite>,
    private val paint: Paint,
    private val secondPaint: Paint,
) :  Function1<DrawScope, Unit> {
    override fun invoke(drawScope: DrawScope) {
        drawGnssScope(
            context, measurer, width, height, spacing, style,
            color1, color2, items, paint, secondPaint, drawScope
        )
    }
}
