/*
 * A two-button confirmation dialog built on EarthBaseDialog. The base onCreate inflates the layout
 * returned by setLayout and then calls initView, which binds the title, the two button containers
 * and their labels. The text and background setters use those bound views, so they work only after
 * the dialog has been created, for example after show(). A click on either button first dismisses
 * the dialog and then, if a listener is set, calls its leftOption or rightOption.
 */
package com.esri.earth.androidview

import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.esri.resources.R

@Suppress(
    "boundsNotSatisfied",
    "boundsNotSatisfied",
    "unused",
    "unused",
    "unused",
    "unused",
    "unused",
    "unused",
    "unused",
    "unused"
)
class CommonDialog : EarthBaseDialog {
    /**
     * 透明度
     */
    var dimAmount = 0.75f

    constructor(context: Context) : super(context, R.style.age_dialog_style)

    constructor(context: Context, dimAmount: Float) : super(
        context,
        dimAmount,
        R.style.age_dialog_style
    ) {
        this.dimAmount = dimAmount
    }

    private lateinit var ok: LinearLayout
    private lateinit var cancel: LinearLayout
    private var tv_ok: TextView? = null
    private var tv_cancel: TextView? = null
    private var title: TextView? = null

    /**
     * The theme argument is not used; the fixed dialog style applies whatever value is passed.
     */
    constructor(context: Context, theme: Int) : super(context, R.style.age_dialog_style) {}


    /**
     * 设置提示文本
     */
    fun setConfirmText(text: String) {
        // title is null until initView has run, so calling this before the dialog is created
        // throws.
        title!!.text = text
    }

    /**
     * 设置按钮文本
     */
    fun setOptionText(leftText: String, rightText: String) {
        tv_ok!!.text = leftText
        tv_cancel!!.text = rightText
    }

    /**
     * 设置左右背景
     */
    fun setRightBackground(resId: Int) {
        // cancel is lateinit, so calling this before initView throws
        // UninitializedPropertyAccessException.
        cancel.setBackgroundResource(resId)
    }

    fun setLeftBackground(resId: Int) {
        ok.setBackgroundResource(resId)
    }


    override fun dismiss() {
        super.dismiss()
        val lp = window!!.attributes
        lp.dimAmount = dimAmount
        window!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window!!.attributes = lp
    }

    override fun setLayout(): Int {
        return com.esri.earth.R.layout.exit_scene_dialog
    }

    override fun initView() {
        ok = findViewById(com.esri.earth.R.id.ok)
        cancel = findViewById(com.esri.earth.R.id.cancel)
        tv_ok = findViewById(com.esri.earth.R.id.tv_ok)
        tv_cancel = findViewById(com.esri.earth.R.id.tv_cancel)
        title = findViewById<View>(com.esri.earth.R.id.title) as TextView
        // The dialog is dismissed before the callback runs, so the listener sees an already
        // dismissed dialog.
        ok.setOnClickListener {
            dismiss()
            if (mListener == null) return@setOnClickListener
            mListener!!.leftOption()
        }
        cancel.setOnClickListener {
            dismiss()
            if (mListener == null) return@setOnClickListener
            mListener!!.rightOption()
        }
    }

    private var mListener: DialogClickListener? = null

    fun setOnButtonListener(listener: DialogClickListener?) {
        mListener = listener
    }

    /**
     * Both methods have empty default bodies, so an implementer may override only the side it
     * cares about.
     */
    interface DialogClickListener {
        fun leftOption() {}
        fun rightOption() {}
    }
}
