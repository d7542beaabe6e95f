/*
 * A two-button confirmation dialog built on EarthBaseDialog. setLayout names the layout, and
 * initView binds the two buttons, their labels and the title text view. Callers set the message
 * and the labels once the views are bound, then register a DialogClickListener. Either button
 * first closes the dialog, then tells the listener which side was pressed.
 */
package com.esri.earth.ar

import android.content.Context
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import com.esri.earth.androidview.EarthBaseDialog
import com.esri.resources.R

class ARCoreComplianceDialog :EarthBaseDialog{
    private lateinit var ok: LinearLayout
    private lateinit var cancel: LinearLayout

    private var tv_ok: TextView? = null
    private var tv_cancel: TextView? = null
    private var title: TextView? = null
    private var mListener: DialogClickListener? = null
    /**
     * Applied to the window on each dismiss; it starts at 0.95 unless the dimAmount constructor
     * sets it.
     */
    var dimAmount =0.95f

    constructor(context: Context) : super(context, R.style.age_dialog_style) {
    }

    constructor(context: Context,theme: Int) : super(context, R.style.age_dialog_style) {
    }

    /**
     * Both the base class and this field receive the dim amount.
     */
    constructor(context: Context, dimAmount: Float) : super(context, dimAmount,R.style.age_dialog_style) {
        this.dimAmount = dimAmount
    }

    /**
     * title is null until initView runs, so calling this earlier throws NullPointerException.
     */
    fun setConfirmText(text: String) {
        title!!.text = text
    }

    fun setConfirmText(text: SpannableString){
        title!!.text = text
        // Lets clickable spans in the message respond to taps.
        title!!.movementMethod = LinkMovementMethod.getInstance()
    }

    fun setOptionText(leftText: String, rightText: String) {
        tv_ok!!.text = leftText
        tv_cancel!!.text = rightText
    }

    fun setRightBackground(resId: Int) {
        cancel.setBackgroundResource(resId)
    }

    fun setLeftBackground(resId: Int) {
        ok.setBackgroundResource(resId)
    }

    /**
     * After the dialog closes, the stored dimAmount and FLAG_DIM_BEHIND are written back onto the
     * window's layout params.
     */
    override fun dismiss() {
        super.dismiss()
        val lp = this.window!!.attributes
        lp.dimAmount = dimAmount
        this.window!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        this.window!!.attributes = lp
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
        // The dialog closes before the listener runs; with no listener set, a tap only closes it.
        ok.setOnClickListener(View.OnClickListener {
            dismiss()
            if (mListener != null) { mListener!!.leftOption()
            }
        })
        cancel.setOnClickListener(View.OnClickListener {
            dismiss()
            if (mListener != null) {
                mListener!!.rightOption()
            }
        })
    }

    fun setOnButtonListener(listener: ARCoreComplianceDialog.DialogClickListener?) { mListener = listener
    }

    /**
     * Both methods have empty default bodies, so an implementer can override just the side it
     * cares about.
     */
    interface DialogClickListener {
        fun leftOption() {}
        fun rightOption() {}
    }
}
