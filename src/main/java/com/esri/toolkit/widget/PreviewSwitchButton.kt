/*
 * Custom View acting as a two-state toggle. state holds OPEN or CLOSE, onDraw paints the track and
 * thumb from it, and a click flips it through setStage and then reports the new value to the
 * listener.
 */
package com.esri.toolkit.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * On/off switch drawn as a rounded track with a round thumb (blue track with the thumb at the end
 * when open, grey with the thumb at the start when closed). A click toggles it and tells the listener.
 */
class PreviewSwitchButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    enum class State { OPEN, CLOSE }

    interface OnCheckedChangeListener {
        fun onCheckedChanged(buttonView: PreviewSwitchButton, isChecked: Boolean)
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var listener: OnCheckedChangeListener? = null
    var state: State = State.CLOSE
        private set

    val isChecked: Boolean get() = state == State.OPEN

    init {
        isClickable = true
        setOnClickListener {
            // setStage redraws; only a click notifies the listener, so calling setStage from code
            // stays silent.
            setStage(if (isChecked) State.CLOSE else State.OPEN)
            listener?.onCheckedChanged(this, isChecked)
        }
    }

    fun setStage(state: State) {
        this.state = state
        invalidate()
    }

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        this.listener = listener
    }

    /**
     * Asks for 48x24 dp, e.g. 96x48 px at density 2; resolveSize keeps an exact parent size and
     * caps the request at an at-most limit.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val density = resources.displayMetrics.density
        setMeasuredDimension(
            resolveSize((48 * density).toInt(), widthMeasureSpec),
            resolveSize((24 * density).toInt(), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()
        // Corner and thumb sizes come from the height: at h = 48 the track corners have radius 24
        // and the thumb radius 19.2, centred 24 px from the start or end.
        val radius = h / 2
        paint.color = if (isChecked) Color.rgb(0x00, 0x79, 0xC1) else Color.GRAY
        canvas.drawRoundRect(0f, 0f, w, h, radius, radius, paint)
        paint.color = Color.WHITE
        canvas.drawCircle(if (isChecked) w - radius else radius, radius, radius * 0.8f, paint)
    }
}
