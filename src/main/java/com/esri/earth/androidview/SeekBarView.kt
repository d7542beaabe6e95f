/*
 * Draws a horizontal, wedge-shaped slider with three parts: a dark background wedge, a colored
 * wedge filled up to the touch position, and a two-ring thumb that grows toward the right. Touch
 * events move the horizontal position x, which is kept between half the height and the right end
 * r. The progress getter derives the value from x, and the setter maps a value back to x, so these
 * two paths keep x and mProgress in step. Positions mean nothing until onLayout runs, because
 * mHeight, mWidth and r stay zero until then. A registered listener is told when a drag starts, on
 * each move, and when it ends.
 */
package com.esri.earth.androidview

import android.content.Context
import android.graphics.Canvas
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.esri.resources.R

class SeekBarView : View {
    private var mPaint: Paint? = null
    private var pressPaint: Paint? = null
    private var backgroundPaint: Paint? = null
    private var backgroundPath: Path? = null
    /**
     * Upper end of the scale. The getter scales x by it, and leaves mProgress unchanged when it is
     * 0.
     */
    var mMax = 30//最大刻度
    /**
     * Lower clamp used by the setter. Any value other than 16 also shifts x by (min - 16) pixels.
     */
    var min = 16//最小刻度

    /**
     * Starts at 15, below min, and onLayout places the thumb from it without clamping.
     */
    private var mProgress = 15//当前进度
    private var x = 0//粗线的闭合位置，也就是按下位置
    private var pressPath: Path? = null
    private var mHeight = 0//控件高度
    private var mWidth = 0
    /**
     * Right end of the track in pixels. It is computed while mHeight is 0, so it stays 1 until
     * onLayout replaces it.
     */
    private var r = mHeight / 2 + 1//进度条右端位置
    /**
     * Half-height of the filled wedge at x and the base radius of both thumb rings, taken from
     * getR.
     */
    private var thumbRadius = 0//按钮的实时半径，用于圆滑过渡效果
    private var mProgressListener: OnProgressChangedListener? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    /**
     * Every constructor calls this, so the paints and paths are non-null after construction, which
     * the later !! uses depend on.
     */
    private fun init(context: Context) {
        //控制点画笔
        mPaint = Paint()
        mPaint!!.setColor(0xA8FFFFFF.toInt())
        mPaint!!.setDither(true)
        mPaint!!.setAntiAlias(true)
        mPaint!!.setStyle(Paint.Style.FILL)
        //画控制点不用设置线宽
        //进度画笔
        pressPaint = Paint()
        pressPaint!!.setDither(true)
        pressPaint!!.setAntiAlias(true)
        pressPaint!!.setStyle(Paint.Style.FILL)
        pressPaint!!.setColor(context.getResources().getColor(R.color.content_stroke_selected))
        pressPaint!!.setPathEffect(CornerPathEffect(12f))


        //背景画笔
        backgroundPaint = Paint()
        backgroundPaint!!.setDither(true)
        backgroundPaint!!.setAntiAlias(true)
        backgroundPaint!!.setStyle(Paint.Style.FILL)
        backgroundPaint!!.setColor(context.getResources().getColor(R.color.text_card_black))
        backgroundPaint!!.setPathEffect(CornerPathEffect(12f))


        //用Path来画而不是逐个点
        pressPath = Path()
        backgroundPath = Path()
    }

    /**
     * 设置控制点的颜色
     *
     * @param color 颜色
     */
    fun setmPaintColor(color: Int) {
        mPaint!!.setColor(color)
    }

    /**
     * 设置进度条的颜色
     *
     * @param color 颜色
     */
    fun setPressPaintColor(color: Int) {
        pressPaint!!.setColor(color)
    }

    /**
     * 设置背景的颜色
     *
     * @param color 颜色
     */
    fun setBackgroundPaint(color: Int) {
        backgroundPaint!!.setColor(color)
    }

    /**
     * Stops a scrolling parent from taking over the gesture, so horizontal drags stay with this
     * view.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        getParent().requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(event)
    }

    /**
     * 当前进度
     */
    var progress: Int
        get() {
            // Maps x linearly from [mHeight/2, r] onto [0, mMax]. For example, height 60 and width
            // 630 give r 570, and x 300 yields (270/540)*30 = 15. There is no min clamp here, so x
            // at the left end reads 0.
            if (mMax != 0) mProgress = ((x - mHeight / 2) * 1.0f / (r - mHeight / 2) * mMax).toInt()
            return mProgress
        }
        set(progress) {
            // Clamps to [min, mMax], then computes x with the inverse of the getter's mapping, so
            // 15 on the layout above puts x back at 300.
            if (progress < min) mProgress = min
            else if (progress > mMax) mProgress = mMax
            else mProgress = progress
            x = ((mProgress * 1.0f / mMax) * (r - mHeight / 2)).toInt() + mHeight / 2 + (min - 16)
            thumbRadius = getR(x)
            // Notifications from the setter report fromUser as false, including the one raised on
            // ACTION_UP.
            if (mProgressListener != null) {
                mProgressListener!!.onProgressChanged(this, mProgress, false)
            }
            invalidate()
        }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                x = event.x.toInt()
                checkX()
                //赋值，一个画控制点，一个画进度矩形，一个写到监听器里
                thumbRadius = getR(x)
                if (mProgressListener != null) {
                    // Reading progress here recomputes mProgress from the new x.
                    mProgressListener!!.onProgressChanged(this, progress, true)
                }
            }

            MotionEvent.ACTION_UP -> {
                x = event.x.toInt()
                checkX()
                thumbRadius = getR(x)
                // Reads the value at the release point and writes it back through the setter. This
                // applies the min clamp, snaps x to the matching position and sends a non-user
                // change before onStopTrackingTouch.
                progress = progress//赋值，一个画控制点，一个画进度矩形，一个写到监听器里
                if (mProgressListener != null) {
                    mProgressListener!!.onStopTrackingTouch(this)
                }
            }
            MotionEvent.ACTION_DOWN -> {
                x = event.x.toInt()
                checkX()
                thumbRadius = getR(x)
                if (mProgressListener != null) {
                    mProgressListener!!.onStartTrackingTouch(this)
                }
            }
        }
        invalidate()
        return true
    }

    private fun checkX() {
        if (x <= mHeight / 2) x = mHeight / 2
        if (x > r) x = r
    }

    /**
     * Thumb radius grows with x. With width 600 (after the 30-pixel deduction), height 60 and x
     * 300, (570*0.76/580)*60/3 gives 14.
     */
    private fun getR(x: Int): Int = ((x + 270) * 0.76F / (mWidth - mHeight / 3) * mHeight / 3).toInt()

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Requests layout so onLayout recomputes the track bounds and thumb position for the new
        // size.
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        //获取控件的高
        mHeight = bottom - top
        //获取控件的宽
        mWidth = right - left - 30
        // Right end sits half the height in from the usable width.
        r = Math.abs(mWidth - mHeight / 2)
        // Uses the setter's formula to place x from the stored progress, so the thumb keeps its
        // value across size changes.
        x = ((mProgress * 1.0f / mMax) * (r - mHeight / 2)).toInt() + mHeight / 2 + (min - 16)
        thumbRadius = getR(x)
        pressPath!!.moveTo(min.toFloat(), (mHeight / 2).toFloat())
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.setDrawFilter(PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG))
        // Background wedge is 14 px tall at the left and widens at r to the full height less 11 px
        // on each side.
        backgroundPath?.run {
            reset()
            moveTo((mHeight / 2).toFloat(), (mHeight / 2 - 7).toFloat())
            lineTo(r.toFloat(), 11f)
            lineTo(r.toFloat(), (mHeight - 11).toFloat())
            lineTo((mHeight / 2).toFloat(), (mHeight / 2 + 7).toFloat())
            close()
            canvas.drawPath(this, backgroundPaint!!)
        }

        // Filled wedge shares the background's left edge but ends at x with half-height
        // thumbRadius, so it widens as the thumb moves right.
        pressPath?.run {
            reset()
            moveTo((mHeight / 2).toFloat(), (mHeight / 2 - 7).toFloat())
            lineTo(x.toFloat(), (mHeight / 2 - thumbRadius).toFloat())
            lineTo(x.toFloat(), (mHeight / 2 + thumbRadius).toFloat())
            lineTo((mHeight / 2).toFloat(), (mHeight / 2 + 7).toFloat())
            close()
            canvas.drawPath(this, pressPaint!!)
        }

        // When thumbRadius equals half the height, the outer ring is drawn over the inner colored
        // circle. Otherwise the colored circle sits on top of the ring.
        if (thumbRadius == mHeight / 2) {
            canvas.drawCircle(x.toFloat(), (mHeight / 2).toFloat(), thumbRadius + 7F, pressPaint!!)
            canvas.drawCircle(x.toFloat(), (mHeight / 2).toFloat(), thumbRadius + 14F, mPaint!!)
        } else {
            canvas.drawCircle(x.toFloat(), (mHeight / 2).toFloat(), thumbRadius + 14F, mPaint!!)
            canvas.drawCircle(x.toFloat(), (mHeight / 2).toFloat(), thumbRadius + 7F, pressPaint!!)

        }
    }


    /**
     * 最大刻度
     */
    var max: Int
        get() = mMax
        set(max) {
            // Changes only the scale. x and mProgress stay as they are until progress is set or
            // layout runs again.
            this.mMax = max
        }



    fun setOnProgressChangedListener(onProgressChangedListener: OnProgressChangedListener?) {
        this.mProgressListener = onProgressChangedListener
    }

    /**
     * DOWN calls onStartTrackingTouch, and MOVE calls onProgressChanged with fromUser true. UP
     * calls onProgressChanged with false, then onStopTrackingTouch.
     */
    interface OnProgressChangedListener {
        fun onProgressChanged(mySeekBar: SeekBarView?, progress: Int, fromUser: Boolean)
        fun onStartTrackingTouch(mySeekBar: SeekBarView?)
        fun onStopTrackingTouch(mySeekBar: SeekBarView?)
    }
}
