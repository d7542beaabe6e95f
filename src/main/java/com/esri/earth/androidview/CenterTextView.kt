package com.esri.earth.androidview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class CenterTextView : AppCompatTextView {
   private var mTextPaint: TextPaint? = null
    private var mStaticLayout: StaticLayout? = null

   constructor(context: Context) : super(context)

   constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

   constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

   /**
    * The layout is rebuilt whenever the width changes, because the width sets where lines wrap.
    */
   override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        initView()
    }

   /**
    * Text, size and color are copied at this point; onDraw rebuilds the layout when they change.
    */
   private fun initView() {
        mTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        mTextPaint!!.textSize = textSize
        mTextPaint!!.color = currentTextColor
        mStaticLayout = StaticLayout(
            text, mTextPaint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false
        )
    }

   /**
    * Draws only the centred layout in place of the normal text drawing, rebuilding it first
    * when the text, size or color no longer match.
    */
   override fun onDraw(canvas: Canvas) {
        if (mStaticLayout?.text != text || mTextPaint?.color != currentTextColor || mTextPaint?.textSize != textSize) initView()
        mStaticLayout!!.draw(canvas)
    }
}
