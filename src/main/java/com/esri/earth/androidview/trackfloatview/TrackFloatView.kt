/*
 * Supplies the logo and the left and right panel views to BaseFloatView and reacts to its drag,
 * shrink and open/close callbacks. Both panels carry the same back text and close button, and
 * their clicks are forwarded to OnFloatViewListener along with panel open and close. show() fills
 * both back texts with the message rendered as HTML.
 */
package com.esri.earth.androidview.trackfloatview

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.esri.earth.R

class TrackFloatView(
    context: Context?,
    defaultY: Int,
    private val message: String,
    var onFloatViewListener: OnFloatViewListener
) : BaseFloatView(context!!, defaultY) {


    /**
     * Assigned only when getLeftView and getRightView run; show() reads both, so reaching it
     * before they run throws UninitializedPropertyAccessException.
     */
    private lateinit var leftBackText: TextView
    private lateinit var rightBackText: TextView

    interface OnFloatViewListener {
        fun onBackItemClick()
        fun onCloseItemClick()
        fun onExpand()
        fun onClose()
    }


    override fun getLeftView(inflater: LayoutInflater?, touchListener: View.OnTouchListener?): View {
        // Inflated with no parent, so the layout root's own layout params are not applied here.
        val leftView = inflater!!.inflate(R.layout.view_gps_float_left, null)
        leftBackText = leftView.findViewById(R.id.back_item)
        leftBackText.setOnClickListener {
            onFloatViewListener.onBackItemClick()
        }
        val closeFrameLayout: FrameLayout = leftView.findViewById(R.id.close_item)
        closeFrameLayout.setOnClickListener {
            onFloatViewListener.onCloseItemClick()
        }

        return leftView
    }

    override fun getRightView(
        inflater: LayoutInflater?,
        touchListener: View.OnTouchListener?
    ): View {
        val rightView = inflater!!.inflate(R.layout.view_gps_float_right, null)
        rightBackText = rightView.findViewById(R.id.back_item)
        rightBackText.setOnClickListener {
            onFloatViewListener.onBackItemClick()
        }
        val closeFrameLayout: FrameLayout = rightView.findViewById(R.id.close_item)
        closeFrameLayout.setOnClickListener {
            onFloatViewListener.onCloseItemClick()
        }
        return rightView
    }

    override fun getLogoView(inflater: LayoutInflater?): View {
        return inflater!!.inflate(R.layout.view_gps_float_logo, null)
    }

    override fun resetLogoViewSize(hintLocation: Int, logoView: View?) {
        // Clears any running animation and restores identity offset and scale.
        logoView!!.clearAnimation()
        logoView.translationX = 0F
        logoView.scaleX = 1.0f
        logoView.scaleY = 1.0f
    }

    override fun dragingLogoViewOffset(
        logoView: View?,
        isDraging: Boolean,
        isResetPosition: Boolean,
        offset: Float
    ) {
        // While dragging with a positive offset the logo loses its background; otherwise the
        // background is restored and any shift is undone.
        if (isDraging && offset > 0) {
            logoView!!.setBackgroundDrawable(null)
        } else {
            logoView!!.setBackgroundResource(com.esri.resources.R.drawable.shape_gps_float_button_logo_bg)
            logoView.translationX = 0F
        }
    }

    override fun shrinkLeftLogoView(smallView: View?) {
        // Integer division, so a width of 100 shifts the view by -33 px, about a third of its
        // width.
        smallView!!.translationX = (-smallView.width / 3).toFloat()

    }

    override fun shrinkRightLogoView(smallView: View?) {
        smallView!!.translationX =  (smallView.width / 3).toFloat()
    }

    override fun leftViewOpened(leftView: View?) {
        // Both panels report opening through the same call, so the listener cannot tell which side
        // opened.
        this.onFloatViewListener.onExpand()
    }

    override fun rightViewOpened(rightView: View?) {
        this.onFloatViewListener.onExpand()
    }

    override fun leftOrRightViewClosed(smallView: View?) {
        this.onFloatViewListener.onClose()
    }

    override fun show() {
        super.show()
        // Runs after super.show(); the message is parsed as HTML markup, not shown literally.
        leftBackText.text = Html.fromHtml(message)
        rightBackText.text = Html.fromHtml(message)
    }

    override fun onDestroyed() {}
}
