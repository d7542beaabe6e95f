/*
 * Turns a tap on the inflated icon into a click callback and a sustained hold into a one-second
 * progress ring that is drawn around the children. A hold starts through either the long-click
 * listener or a move event after 800 ms; isStartAnimator keeps the two paths from starting the
 * animator twice. The ValueAnimator drives progress from 0 to 100, and dispatchDraw turns that
 * value into an arc while isPress is set. Reaching 100 reports finish. Moving past TOUCH_SLOP, or
 * lifting while the animator runs, calls cancelAnimation, which resets the shared flags and
 * reports cancel.
 */
package com.esri.earth.androidview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.Vibrator
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout

import com.esri.earth.R
import kotlin.math.abs

class LongPressFinishView : RelativeLayout {

    /**
     * Length of the ring animation in milliseconds, applied to the animator in initAnimator.
     */
    private val DURATION = 1000

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        init(context)
    }

    private var iv_icon: ImageView? = null
    private var rl_background: RelativeLayout? = null
    private var progressCirclePaint: Paint? = null
    private var vibrator: Vibrator? = null
    /**
     * Created in initAnimator during construction, so touch and draw code can use it without a
     * check.
     */
    private lateinit var valueAnimator: ValueAnimator

    /**
     * 长按的起始坐标
     */
    private var mLastMotionX = 0

    /**
     * 长按的起始坐标
     */
    private var mLastMotionY = 0

    /**
     * 是否移动了
     */
    private var isMoved = false

    /**
     * Set when the animator is started and cleared only in cancelAnimation, so it stays true after
     * a normal finish until the next lift.
     */
    private var isStartAnimator = false

    private var onLongPressedListener: OnLongPressedListener? = null

    companion object {
        /**
         * 用于判断移动距离。
         */
        private const val TOUCH_SLOP = 20
    }

    /**
     * 默认0
     */
    private var progress = 0

    /**
     * 圆环宽度
     */
    var roundWidth = 10

    /**
     * 是否按下了
     */
    private var isPress = false

    fun setOnLongPressedListener(onLongPressedListener: OnLongPressedListener?) {
        this.onLongPressedListener = onLongPressedListener
    }

    private fun init(context: Context) {

        val view = LayoutInflater.from(context).inflate(
                R.layout.view_long_press,
                this,
                true
        )
        rl_background = view.findViewById(R.id.rl_background)
        iv_icon = view.findViewById(R.id.iv_icon)
        // The cast fails with an exception if the service lookup returns null.
        vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        initPaint()
        initAnimator()
        initListener()
    }

    private fun initListener() {
        // Returning false lets the icon's own click and long-click handling continue; returning
        // true consumes the event.
        iv_icon!!.setOnTouchListener { v, event ->
            when (event.action) {
                //按下
                MotionEvent.ACTION_DOWN -> {
                    // Stores the press origin that later move events compare against TOUCH_SLOP.
                    mLastMotionX = event.x.toInt()
                    mLastMotionY = event.y.toInt()
                    isMoved = false
                    false
                }
                //移动
                MotionEvent.ACTION_MOVE -> {
                    // Only holds older than 800 ms are handled here; shorter moves return false so
                    // normal touch handling continues.
                    if (event.eventTime - event.downTime > 800) {
                        if (!isStartAnimator && !isMoved) {
                            isPress = true
                            vibrator!!.vibrate(80)
                            rl_background!!.setBackgroundResource(com.esri.resources.R.mipmap.back_icon)
                            startAnim()
                        } else {
                            if (isMoved) {
                                return@setOnTouchListener false
                            }
                            // With a slop of 20, a move from x=100 to x=125 exceeds it and
                            // cancels, while a move to 115 does not.
                            if (abs(mLastMotionX - event.x) > TOUCH_SLOP ||
                                    abs(mLastMotionY - event.y) > TOUCH_SLOP) {
                                isMoved = true
                                cancelAnimation()
                                onLongPressedListener!!.onLongPressedCancel()
                            }
                        }
                        true
                    } else {
                        false
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // Consuming a lift from a long hold stops the icon from also reporting a
                    // click.
                    if (event.eventTime - event.downTime > 800) {
                        isPress = true
                        if (isStartAnimator) {
                            // Read before cancelAnimation stops the animator. A ring that already
                            // reached 100 is no longer running, so only an unfinished hold reports
                            // cancel.
                            val running = valueAnimator.isRunning
                            cancelAnimation()
                            if (running) {
                                onLongPressedListener!!.onLongPressedCancel()
                            }
                        }
                        true
                    } else {
                        false
                    }
                }
                else -> {
                    false
                }
            }
        }
        iv_icon!!.setOnClickListener { onLongPressedListener!!.onClick() }
        iv_icon!!.setOnLongClickListener {
            // Guard shared with the move path, so whichever triggers first starts the animation
            // and the other does nothing.
            if (!isStartAnimator){
                isPress = true
                vibrator!!.vibrate(80)
                rl_background!!.setBackgroundResource(com.esri.resources.R.mipmap.back_icon)
                startAnim()
            }
            true
        }
    }

    /**
     * 初始化画笔
     */
    private fun initPaint() {
        // 圆环0画笔
        progressCirclePaint = Paint()
        progressCirclePaint!!.style = Paint.Style.STROKE
        progressCirclePaint!!.color = context.resources.getColor(com.esri.resources.R.color.content_selected)
        progressCirclePaint!!.isAntiAlias = true
        // The stroke width is read from roundWidth only once, here.
        progressCirclePaint!!.strokeWidth = roundWidth.toFloat()
    }

    /**
     * 初始化动画
     */
    private fun initAnimator() {
        valueAnimator = ValueAnimator.ofInt(0, 100)
        valueAnimator.duration = DURATION.toLong()
        valueAnimator.interpolator = LinearInterpolator()
        valueAnimator.addUpdateListener { animation ->
            progress = animation.animatedValue as Int
            postInvalidate()
            // Finish is reported 50 ms after the final frame is posted, so the full ring can be
            // drawn before the callback.
            if (progress == 100) {
                postDelayed({
                    isPress = false
                            postInvalidate()
                            onLongPressedListener?.onLongPressedFinish()
                },50)

            }
        }
        valueAnimator.addListener(object : AnimatorListenerAdapter() {

            // Also called when cancel() stops the animator, so isPress is cleared on both finish
            // and cancel.
            override fun onAnimationEnd(animation: Animator) {
                isPress = false
                postInvalidate()
            }
        })
    }

    override fun dispatchDraw(canvas: Canvas) {
        // The arc is drawn after the children so it sits on top of the icon.
        super.dispatchDraw(canvas)
        if (isPress) {
            val roundWidthShader = progressCirclePaint
            // Example: with a width of 100 and roundWidth 10, the radius is 40, so the arc box
            // spans 10 to 90. The vertical bounds also use width.
            val radius = width / 2 - roundWidth
            canvas.save()
            /**
             * 左边距  上边距  右边距  底部边距  两个圆心基本一点  然后减去 底边 即可
             */
            val rectF = RectF(
                    (width / 2 - radius).toFloat()
                    , (width / 2 - radius).toFloat()
                    , (width / 2 + radius).toFloat()
                    , (width / 2 + radius).toFloat()
            )
            // Maps progress 0..100 to a sweep of degrees; for example, progress 50 gives 180, a
            // half ring starting at the top (-90) and going clockwise.
            val percent = progress * 360 / 100
            canvas.drawArc(
                    rectF
                    , -90f
                    , percent.toFloat()
                    , false
                    , roundWidthShader!!
            )
            canvas.restore()
        }
    }

    /**
     * 开始执行动画
     */
    private fun startAnim() {
        // Clears the icon's pressed look once the ring takes over.
        iv_icon!!.isPressed = false
        isStartAnimator = true
        valueAnimator.start()
    }

    /**
     * 取消长按
     */
    private fun cancelAnimation() {
        isPress = false
        isStartAnimator = false
        rl_background!!.setBackgroundColor(context.getColor(com.esri.resources.R.color.transparent))
        valueAnimator.cancel()
        // Resets progress so the next start draws from an empty ring.
        progress = 0
    }

    /**
     * The cancel callbacks in the touch listener use !!, so a listener must be set before a hold
     * can be cancelled.
     */
    interface OnLongPressedListener {

        fun onLongPressedFinish()

        fun onLongPressedCancel()

        fun onClick()
    }
}
