/*
 * Shows a modal confirmation dialog for opening a web map. setContent fills in the message text.
 * The ok and cancel buttons each dismiss the dialog first and then call the registered listener,
 * if there is one. The views are bound in onCreate, so setContent works only after the dialog has
 * been created, for instance after show(). Called before that, the lateinit title throws.
 */
package com.esri.earth.scene.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import com.esri.earth.R

class WebMapDialog (context: Context) : Dialog(context, R.style.age_dialog_style) {

    private lateinit var dialog_webmap_title : TextView
    private lateinit var ok : LinearLayout
    private lateinit var cancel : LinearLayout

    private var mListener: DialogClickListener? = null


    /**
     * The theme argument is not used; the fixed dialog style is applied.
     */
    constructor(context: Context, theme: Int) : this(context)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_webmap)

        val attributes = window!!.attributes

        window!!.attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        window!!.attributes.gravity = Gravity.CENTER;

        attributes.dimAmount = 0.5f
        window!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window!!.attributes = attributes

        ok = findViewById(R.id.ok)
        cancel = findViewById(R.id.cancel)
        dialog_webmap_title = findViewById(R.id.dialog_webmap_title)

        // Touching outside does not close the dialog. Back can still cancel it, and that path
        // calls no listener.
        setCanceledOnTouchOutside(false)
        ok.setOnClickListener {
            dismiss()
            if (mListener==null) return@setOnClickListener
            mListener!!.ok()
        }

        cancel.setOnClickListener {
            dismiss()
            if (this.mListener==null) return@setOnClickListener
            mListener!!.cancel()
        }
    }

    fun setContent(content : String?)
    {
        val contentstring = context.getString(com.esri.resources.R.string.open_webmap_dialog)
        // The open_webmap_dialog resource serves as a format pattern, with content as its single
        // argument.
        val content2 = String.format(contentstring, content)

        dialog_webmap_title.text = content2
    }


    override fun dismiss() {
        super.dismiss()

        val attributes = window!!.attributes
        attributes.dimAmount = 0.5f
        window!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window!!.attributes = attributes
    }

    fun setOnButtonListener(listener: DialogClickListener?) {
        mListener = listener
    }

    interface DialogClickListener {
        fun ok()
        fun cancel()
    }
}
