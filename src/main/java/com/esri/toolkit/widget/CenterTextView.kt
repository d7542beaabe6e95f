/*
 * Draws the view's text as a horizontally centered StaticLayout in place of the base TextView
 * rendering. The paint and layout are rebuilt from the view's text, size and color on every
 * resize, and again in onDraw when any of those three has changed.
 */
package com.esri.toolkit.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class CenterTextView : androidx.appcompat.widget.AppCompatTextView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    private var mTextPaint: TextPaint? = null
    private var mStaticLayout: StaticLayout? = null


    /**
     * Text, size and color are captured here when the size changes, and again before drawing if
     * they differ; the layout must exist before the first draw.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        initView()
    }

    private fun initView() {
        // A new paint copies only the text size and color, so the view's typeface and other paint
        // settings are not carried over.
        mTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        mTextPaint!!.textSize = this.textSize
        mTextPaint!!.color = this.currentTextColor
        mStaticLayout =
            StaticLayout(
                text,
                mTextPaint,
                width,
                Layout.Alignment.ALIGN_CENTER,
                1.0f,
                0.0f,
                false
            )
    }

    override fun onDraw(canvas: Canvas) {
        if (mStaticLayout!!.text != text || mTextPaint!!.color != currentTextColor ||
            mTextPaint!!.textSize != textSize) initView()
        // super.onDraw is never called, so only this layout is drawn, at the canvas origin with
        // padding not applied.
        mStaticLayout!!.draw(canvas)
    }
}
