/*
 * A RelativeLayout that consumes every touch on itself and reports vertical drag distance to a
 * listener. ACTION_DOWN records the starting y. Each move then reports the offset from that point
 * with isClick false. Release or cancel reports the final offset, and sets isClick when the whole
 * gesture lasted under 100 ms. A listener set through setMovedValueCallbackListener receives these
 * values.
 */
package com.esri.earth.androidview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout
import kotlin.math.abs

@Suppress(
    "boundsNotSatisfied", "unused", "MemberVisibilityCanBePrivate", "unused", "unused"
)
class EarthAnimatorView : RelativeLayout {
    constructor(context: Context?) : super(context) {}
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
    }

    private var downY = 0
    private var slide = 0
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = event.y.toInt()
            MotionEvent.ACTION_MOVE -> {
                // Offsets are in pixels and positive when dragging downwards. For example, a press
                // at y=200 that moves to y=150 reports -50.
                slide = event.y.toInt() - downY
                mCallbackMovedValue?.getValue(slide, false)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                slide = event.y.toInt() - downY
                // eventTime is never earlier than downTime, so the difference is non-positive and
                // abs yields the gesture length in milliseconds.
                val duration = abs(event.downTime - event.eventTime)
                // The click decision uses time only. A quick 300 px flick under 100 ms is still
                // flagged as a click, alongside its slide value.
                val isClick = duration < 100
                mCallbackMovedValue?.getValue(slide, isClick)
            }
        }
        // Returning true for ACTION_DOWN is what keeps MOVE and UP events coming to this view.
        return true
    }

    private var mCallbackMovedValue: MovedValueCallbackListener? = null

    /**
     * 回调滚动的值
     */
    fun setMovedValueCallbackListener(callbackMovedValue: MovedValueCallbackListener?) {
        mCallbackMovedValue = callbackMovedValue
    }

    /**
     * 回调滚动的值
     */
    interface MovedValueCallbackListener {
        /**
         * @param value      滑动的值
         * @param isClick    最后一个滚动位置是否被认为是点击事件
         */
        fun getValue(value: Int, isClick: Boolean)
    }
}
