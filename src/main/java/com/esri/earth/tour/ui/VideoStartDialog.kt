/*
 * Shows a full-width dimmed dialog for the tour video question, with a preview switch and ok and
 * cancel buttons. The switch starts open, and every later toggle is reported through the
 * listener's isOpen. Ok and cancel each dismiss the dialog first and then call the listener. The
 * listener is stored by setOnButtonListener, which must run before ok or cancel is tapped because
 * those handlers dereference it with !!.
 */
package com.esri.earth.tour.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.esri.earth.R
import com.esri.toolkit.widget.PreviewSwitchButton

/**
 * 视频询问
 */
class VideoStartDialog : Dialog {

    private lateinit var switchButton:PreviewSwitchButton
    private lateinit var cancel: View
    private lateinit var ok: View

    private var activity: Activity? = null
    private var mListener: DialogClickListener? = null

    interface DialogClickListener {

        fun ok()

        fun cancel()

        fun isOpen(boolean: Boolean)
    }

    constructor(context: Context) : super(context, R.style.age_dialog_style) {
        // The context is cast to Activity, so passing any other Context throws ClassCastException.
        activity = context as Activity?
    }

    constructor(context: Context, theme: Int) : super(context, R.style.age_dialog_style) {
        activity = context as Activity?
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.tour_video_start)
        val p = window!!.attributes
        p.width = WindowManager.LayoutParams.MATCH_PARENT
        p.dimAmount = 0.75f
        window!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window!!.attributes = p

        switchButton = findViewById<PreviewSwitchButton>(R.id.switchButton)!!
        cancel = findViewById<View>(R.id.cancel)!!
        ok = findViewById<View>(R.id.ok)!!

        // This is set before the change listener is attached, so the initial open state is not
        // reported through isOpen.
        switchButton.setStage(PreviewSwitchButton.State.OPEN)

        switchButton.setOnCheckedChangeListener(object : PreviewSwitchButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: PreviewSwitchButton, isChecked: Boolean) {
                mListener?.isOpen(isChecked)
            }
        })

        ok.setOnClickListener {
            dismiss()
            mListener!!.ok()
        }

        cancel.setOnClickListener {
            dismiss()
            mListener!!.cancel()
        }

    }

    override fun dismiss() {
        super.dismiss()
        val p = window!!.attributes
        // Resets the dim amount to 0.5 on the dialog's window after closing.
        p.dimAmount = 0.5f
        window!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window!!.attributes = p
    }

    /**
     * 设置监听事件
     *
     * @param listener VideoStartDialog.DialogClickListener
     */
    fun setOnButtonListener(listener: DialogClickListener) {
        mListener = listener
    }
}
