/*
 * A centred, wrap-content dialog that shows a single info text view over a background dimmed at
 * 0.5. onCreate inflates the layout and binds tv_esri_info. setContentInfo then shows or hides
 * that view depending on the text given. Because the view is bound only in onCreate,
 * setContentInfo must be called after the dialog has been created, or the non-null assert throws.
 */
package com.esri.earth.androidview

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.esri.earth.R
import com.esri.toolkit.utils.StringHelper

@Suppress("unused", "unused", "unused")
class LicenceDialog : Dialog {


    /**
     * Protected, so outside code creates the dialog only through the two public constructors.
     */
    protected constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ) : super(context, cancelable, cancelListener)

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {}
    constructor(context: Context) : super(context) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_esri_info)
        val lp = window!!.attributes
        window!!.attributes.width = WindowManager.LayoutParams.WRAP_CONTENT
        window!!.attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        window!!.attributes.gravity = Gravity.CENTER
        lp.dimAmount = 0.5f
        window!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window!!.attributes = lp
        tv_esri_info = findViewById(R.id.tv_esri_info)
    }

    /**
     * 动态设置添加text
     */
    fun setContentInfo(textInfo: String?) {
        // Null text, or text that StringHelper.isNotEmpty rejects, hides the view with GONE. In
        // that case it takes no space and the dialog shrinks to its other content.
        if (textInfo == null || !StringHelper.isNotEmpty(textInfo)) {
            tv_esri_info!!.visibility = View.GONE
        } else {
            tv_esri_info!!.visibility = View.VISIBLE
            tv_esri_info!!.text = textInfo
        }
    }

    override fun dismiss() {
        super.dismiss()
        val lp = window!!.attributes
        lp.dimAmount = 0.5f
        window!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window!!.attributes = lp
    }

    /**
     * Stays null until onCreate binds it.
     */
    private var tv_esri_info: TextView? = null
}
