/*
 * Draws the scanner overlay: a translucent black mask over everything except a square frame, with
 * a white outline around that frame. frameRect is recomputed from the current view size on every
 * read, and fullScreen turns it into the whole view.
 */
package com.esri.toolkit.utils.qrcode

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

/**
 * Overlay of the scanner: dims the preview outside a centred square frame, where codes are read.
 */
class ViewfinderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val maskPaint = Paint().apply { color = Color.argb(0x60, 0, 0, 0) }
    private val framePaint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 4f
    }

    /** The scanning frame, in view coordinates; full view when fullScreen is set. */
    var fullScreen = false
    val frameRect: Rect
        get() {
            if (fullScreen) return Rect(0, 0, width, height)
            // 5/8 of the shorter side, centred: a 1080x1920 view gives a 675 square at (202, 622).
            val size = min(width, height) * 5 / 8
            val left = (width - size) / 2
            val top = (height - size) / 2
            return Rect(left, top, left + size, top + size)
        }

    override fun onDraw(canvas: Canvas) {
        val frame = frameRect
        // Four strips around the frame: top and bottom span the full width, left and right only
        // span from frame top to bottom. This keeps the frame itself undimmed.
        canvas.drawRect(0f, 0f, width.toFloat(), frame.top.toFloat(), maskPaint)
        canvas.drawRect(0f, frame.top.toFloat(), frame.left.toFloat(), frame.bottom.toFloat(), maskPaint)
        canvas.drawRect(frame.right.toFloat(), frame.top.toFloat(), width.toFloat(), frame.bottom.toFloat(), maskPaint)
        canvas.drawRect(0f, frame.bottom.toFloat(), width.toFloat(), height.toFloat(), maskPaint)
        canvas.drawRect(frame, framePaint)
    }
}
