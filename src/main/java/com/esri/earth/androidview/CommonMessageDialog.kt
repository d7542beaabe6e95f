/*
 * A two-button message dialog with a title, a body text and left and right options. It is centred,
 * wraps its content and dims the screen behind it at 0.5. onCreate inflates the layout, sets up
 * the window, binds every view and wires both buttons. Because of this, all the setters must be
 * called after the dialog has been created, or their non-null asserts throw. A button click
 * dismisses the dialog and then calls the listener's leftOption or rightOption, but only when a
 * listener has been set.
 */
package com.esri.earth.androidview

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.esri.earth.R

@Suppress(
    "boundsNotSatisfied", "boundsNotSatisfied", "boundsNotSatisfied", "unused", "unused",
    "unused", "unused", "unused", "unused"
)
class CommonMessageDialog : Dialog {
    private var message: TextView? = null
    private var title: TextView? = null
    private lateinit var ok: LinearLayout
    private lateinit var cancel: LinearLayout
    private var tv_ok: TextView? = null
    private var tv_cancel: TextView? = null

    /**
     * theme is ignored; both constructors use the same fixed style.
     */
    constructor(context: Context, theme: Int) : super(context, R.style.age_dialog_style) {}
    constructor(context: Context) : super(context, R.style.age_dialog_style) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_message_dialog)
        // Window.getAttributes returns the window's live params object, so the width, height and
        // gravity edits below also land in lp. Assigning lp back applies all of them to the window
        // together with the dim amount.
        val lp = window!!.attributes
        window!!.attributes.width = WindowManager.LayoutParams.WRAP_CONTENT
        window!!.attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        window!!.attributes.gravity = Gravity.CENTER
        lp.dimAmount = 0.5f
        window!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window!!.attributes = lp
        ok = findViewById(R.id.ok)
        cancel = findViewById(R.id.cancel)
        message = findViewById(R.id.message)
        tv_ok = findViewById(R.id.tv_ok)
        tv_cancel = findViewById(R.id.tv_cancel)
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
        // title is bound last, so setConfirmText depends on onCreate having finished.
        title = findViewById<View>(R.id.title) as TextView
    }

    /**
     * 设置提示文本
     */
    fun setConfirmText(text: String) {
        title!!.text = text
    }

    /**
     * 设置内容文本
     */
    fun setMessage(messages: String) {
        message!!.text = messages
    }

    /**
     * 内容文本居中 (true) 或靠左 (false)
     */
    fun setMessageGravity(isCenter: Boolean) {
        // false keeps the text vertically centred but aligns it to the start edge, which is the
        // left in left-to-right layouts.
        message!!.gravity = if (isCenter) Gravity.CENTER else Gravity.START or Gravity.CENTER_VERTICAL
    }

    /**
     * 设置按钮文本
     */
    fun setOptionText(leftOption: String, rightOption: String) {
        tv_ok!!.text = leftOption
        tv_cancel!!.text = rightOption
    }

    override fun dismiss() {
        super.dismiss()
        val lp = window!!.attributes
        lp.dimAmount = 0.5f
        window!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window!!.attributes = lp
    }

    private var mListener: DialogClickListener? = null
    fun setOnButtonListener(listener: DialogClickListener) {
        mListener = listener
    }

    /**
     * Unlike CommonDialog's listener, neither method has a default body, so implementers must
     * provide both.
     */
    interface DialogClickListener {
        fun leftOption()
        fun rightOption()
    }
}
