/*
 * Builds three children once (a logo bubble and a left and a right panel) and adds itself to the
 * activity's content view on show. One touch listener on the logo and both panels tells a tap from
 * a drag by the touch slop. A drag moves the whole view and ends in snapToEdge, which sets atLeft
 * from the side its centre is on. A tap on the logo opens the panel for atLeft, and a tap on a
 * panel closes it; subclasses are called back at each step.
 */
package com.esri.earth.androidview.trackfloatview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * A bubble that floats over the activity's content at a screen edge. It can be dragged and snaps
 * back to the nearer edge; a tap opens the panel of that side (left or right). Subclasses give
 * the views and react to the drag, open and close steps.
 */
abstract class BaseFloatView(context: Context, private val defaultY: Int) : FrameLayout(context) {

    private var logoView: View? = null
    private var leftView: View? = null
    private var rightView: View? = null
    /**
     * The edge of the last snap; it picks the panel to open and the side code passed to
     * resetLogoViewSize (0 left, 1 right).
     */
    private var atLeft = true
    private var downRawX = 0f
    private var downRawY = 0f
    private var startX = 0f
    private var startY = 0f
    /**
     * Once the touch has passed the slop, it stays a drag until release.
     */
    private var dragging = false
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    @SuppressLint("ClickableViewAccessibility")
    private val touchListener = OnTouchListener { _, event -> onDrag(event) }

    abstract fun getLeftView(inflater: LayoutInflater?, touchListener: OnTouchListener?): View
    abstract fun getRightView(inflater: LayoutInflater?, touchListener: OnTouchListener?): View
    abstract fun getLogoView(inflater: LayoutInflater?): View
    abstract fun resetLogoViewSize(hintLocation: Int, logoView: View?)
    abstract fun dragingLogoViewOffset(logoView: View?, isDraging: Boolean, isResetPosition: Boolean, offset: Float)
    abstract fun shrinkLeftLogoView(smallView: View?)
    abstract fun shrinkRightLogoView(smallView: View?)
    abstract fun leftViewOpened(leftView: View?)
    abstract fun rightViewOpened(rightView: View?)
    abstract fun leftOrRightViewClosed(smallView: View?)
    abstract fun onDestroyed()

    private fun buildViews() {
        // The views are built only once; later show calls reuse them.
        if (logoView != null) return
        val inflater = LayoutInflater.from(context)
        val wrap = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        leftView = getLeftView(inflater, touchListener).also { addView(it, wrap); it.visibility = GONE }
        rightView = getRightView(inflater, touchListener).also { addView(it, LayoutParams(wrap)); it.visibility = GONE }
        logoView = getLogoView(inflater).also { addView(it, LayoutParams(wrap)); it.setOnTouchListener(touchListener) }
    }

    /** Puts the bubble over the activity's content, at the edge it last snapped to. */
    open fun show() {
        buildViews()
        if (parent == null) {
            // Without an Activity context there is no content view, and nothing is shown.
            val content = (context as? Activity)?.findViewById<ViewGroup>(android.R.id.content) ?: return
            content.addView(this, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            y = defaultY.toFloat()
            // Snapping waits for a posted run after layout, since it needs the widths of the view
            // and its parent.
            post { snapToEdge() }
        }
        visibility = VISIBLE
    }

    /** Closes any open panel and takes the bubble off the screen. */
    fun cancel() {
        // Closing first lets the subclass hear leftOrRightViewClosed; the removal then detaches
        // the view, which calls onDestroyed.
        closePanel()
        (parent as? ViewGroup)?.removeView(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        onDestroyed()
    }

    private fun closePanel() {
        // Acts only while a panel is open, so a second call does nothing.
        if (leftView?.visibility == VISIBLE || rightView?.visibility == VISIBLE) {
            leftView?.visibility = GONE
            rightView?.visibility = GONE
            logoView?.visibility = VISIBLE
            leftOrRightViewClosed(logoView)
        }
    }

    private fun openPanel() {
        logoView?.visibility = GONE
        if (atLeft) {
            leftView?.visibility = VISIBLE
            leftViewOpened(leftView)
        } else {
            rightView?.visibility = VISIBLE
            rightViewOpened(rightView)
        }
        // The view's width changes with the panel, so it snaps again after the next layout to stay
        // against its edge.
        post { snapToEdge() }
    }

    private fun snapToEdge() {
        val parentWidth = (parent as? View)?.width ?: return
        // e.g. in a parent 1080 wide, a view 200 wide at x 500 has its centre at 600, past 540, so
        // it snaps right to x 880.
        atLeft = x + width / 2f < parentWidth / 2f
        x = if (atLeft) 0f else (parentWidth - width).toFloat()
        resetLogoViewSize(if (atLeft) 0 else 1, logoView)
        // After a snap the subclass gets offset 0 with isResetPosition true, then the shrink call
        // for that side.
        dragingLogoViewOffset(logoView, false, true, 0f)
        if (atLeft) shrinkLeftLogoView(logoView) else shrinkRightLogoView(logoView)
    }

    private fun onDrag(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = event.rawX
                downRawY = event.rawY
                startX = x
                startY = y
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - downRawX
                val dy = event.rawY - downRawY
                // A move must first exceed the slop on either axis; a touch that never does stays
                // a tap.
                if (dragging || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    dragging = true
                    x = startX + dx
                    y = startY + dy
                    resetLogoViewSize(if (atLeft) 0 else 1, logoView)
                    // The offset is positive when moving away from the snapped edge: dx from the
                    // left edge, -dx from the right.
                    dragingLogoViewOffset(logoView, true, false, if (atLeft) dx else -dx)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // A tap while the logo shows opens the panel; a tap on an open panel, where the
                // logo is gone, closes it.
                if (dragging) snapToEdge()
                else if (logoView?.visibility == VISIBLE) openPanel()
                else closePanel()
                dragging = false
            }
        }
        return true
    }
}
