/*
 * Dialog with one message and one OK button, sized to its content, centred, and dimming what is
 * behind it by 0.5. title is bound in onCreate, so setText only works once the dialog has been
 * shown. The OK button dismisses first and then calls the listener, which may be null.
 */
package com.esri.earth.ar

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import com.esri.earth.R

class SingleNoticeDialog : Dialog {

    private lateinit var ok: LinearLayout
    private lateinit var title: TextView
    private var mListener: DialogClickListener? = null

    constructor(context: Context) : super(context, R.style.age_dialog_style) {}
    /**
     * The theme argument is ignored; both constructors apply the same style.
     */
    constructor(context: Context, theme: Int?) : super(context, R.style.age_dialog_style) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tour_video_finish)
        val window = window
        if (null != window) {
            val layoutParams = window.attributes
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT
            layoutParams.gravity = Gravity.CENTER
            layoutParams.dimAmount = 0.5f
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.attributes = layoutParams
        }
        ok = findViewById(R.id.ok)
        title = findViewById(R.id.title)
        ok.setOnClickListener {
            dismiss()
            mListener?.ok()
        }
    }

    fun setText(txt: String?) {
        title.text = txt
    }

    /**
     * After the base dismiss, the window's dim amount and dim flag are set again to the values
     * onCreate gave them.
     */
    override fun dismiss() {
        super.dismiss()
        val window = window
        if (null != window) {
            val layoutParams = window.attributes
            layoutParams.dimAmount = 0.5f
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.attributes = layoutParams
        }
    }

    interface DialogClickListener {
        fun ok()
    }

    fun setOnButtonListener(listener: DialogClickListener?) {
        this.mListener = listener
    }
}
