package com.esri.earth.androidview

import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.esri.earth.R

/**
 * Notice dialog with a title, a message and one OK button. Its views are bound in initView, so
 * setTitle and setMessage need initView to have run first, or the lateinit fields throw.
 */
class CommonNoticeDialog: EarthBaseDialog {
    private lateinit var ctv_title: TextView
    private lateinit var ctv_message: TextView
    private lateinit var ctv_ok: TextView
    private var dialogClickListener: DialogClickListener? = null
    /**
     * The dim level written back to the window in dismiss is 0.75 unless the Float constructor
     * passes another value.
     */
    private var dimAmount = 0.75f

    /**
     * 创建dialog
     */
    constructor(context: Context) : super(
        context,
        R.style.age_dialog_style
    ) {
        dimAmount = 0.75f
    }

    /**
     * 创建dialog
     */
    constructor(context: Context, theme: Int) : super(
        context,
        R.style.age_dialog_style
    ) {
        dimAmount = 0.75f
    }

    /**
     * 创建dialog
     * @param dimAmount 透明度
     */
    constructor(context: Context, dimAmount: Float) : super(
        context,
        dimAmount,
        com.esri.resources.R.style.age_dialog_style
    ) {
        this.dimAmount = dimAmount
    }

    interface DialogClickListener {
        fun onClick()
    }

    fun setDialogClickListener(dialogClickListener: DialogClickListener?) {
        this.dialogClickListener = dialogClickListener
    }

    override fun setLayout(): Int {
        return R.layout.dialog_common_notice
    }

    override fun initView() {
        ctv_title = findViewById(R.id.ctv_title)
        ctv_message = findViewById(R.id.ctv_message)
        ctv_ok = findViewById(R.id.ctv_ok)
        // Dismisses before calling the listener; with no listener set, the button only closes the
        // dialog.
        ctv_ok.setOnClickListener {
            dismiss()
            dialogClickListener?.onClick()
        }
    }

    fun setTitle(s: String?) {
        // The title view is made visible on every call, even when s is null.
        ctv_title.visibility = View.VISIBLE
        ctv_title.setText(s)
    }

    fun setMessage(s: String?) {
        ctv_message.setText(s)
    }

    /**
     * After closing, this re-applies FLAG_DIM_BEHIND and the stored dimAmount to the window;
     * window!! throws if there is no window.
     */
    override fun dismiss() {
        super.dismiss()
        var params = window!!.attributes
        params.dimAmount = dimAmount
        window!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window!!.setAttributes(params)
    }
}
