// Stand-in for the chart library (MPAndroidChart): a View that draws the lines of the data it is given, scaled to its size.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.github.mikephil.charting.data.LineData

public open class LineChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    public var data: LineData? = null
        set(value) {
            field = value
            invalidate()
        }

    private val paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Null or empty data draws nothing, where MPAndroidChart shows its no-data text; axes,
        // legend and point circles, which the library draws, never appear.
        val sets = data?.dataSets?.filter { it.values.isNotEmpty() } ?: return
        val all = sets.flatMap { it.values }
        val minX = all.minOf { it.x }
        val maxX = all.maxOf { it.x }
        val minY = all.minOf { it.y }
        val maxY = all.maxOf { it.y }
        val w = width - paddingLeft - paddingRight
        val h = height - paddingTop - paddingBottom
        fun sx(x: Float) = paddingLeft + if (maxX > minX) (x - minX) / (maxX - minX) * w else w / 2f
        fun sy(y: Float) = paddingTop + h - if (maxY > minY) (y - minY) / (maxY - minY) * h else h / 2f
        for (set in sets) {
            paint.color = set.color
            paint.strokeWidth = set.lineWidth
            set.values.zipWithNext { a, b -> canvas.drawLine(sx(a.x), sy(a.y), sx(b.x), sy(b.y), paint) }
        }
    }
}
