/*
 * Shows a sign-in dialog from the sign_in_dialog layout and forwards its two buttons to an
 * optional DialogClickListener. The ok button calls leftOption, and the cancel button calls
 * rightOption with the current account and password text. The view fields are bound in initView,
 * so the text and background setters work only after binding. dismiss applies the stored dim
 * amount to the window again with dim-behind enabled.
 */
package com.esri.earth.portal.ui

import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.esri.earth.androidview.EarthBaseDialog
import com.esri.resources.R

class SignInDialog : EarthBaseDialog {
    constructor(context: Context) : super(context, R.style.age_dialog_style) {
        dimAmount = 0.75f
    }

    constructor(context: Context, theme: Int) : super(context, R.style.age_dialog_style) {
        dimAmount = 0.75f
    }

    /**
     * The value is both handed to the base dialog and stored here, so dismiss reapplies this same
     * amount.
     */
    constructor(context: Context, dimAmount: Float) : super(
        context,
        dimAmount,
        R.style.age_dialog_style
    ) {
        this.dimAmount = dimAmount
    }

    private var mListener: DialogClickListener? = null
    private lateinit var ok: LinearLayout
    private lateinit var cancel: LinearLayout
    private var tv_ok: TextView? = null
    private var tv_cancel: TextView? = null
    private var title: TextView? = null
    private lateinit var account_et_oauth: EditText
    private lateinit var password_et_oauth: EditText

    /**
     * title uses !!, so this throws if initView has not yet bound the view.
     */
    fun setConfirmText(text: String?) {
        title!!.text = text
    }

    /**
     * Both labels use !!, so this also throws if it is called before initView.
     */
    fun setOkandCancel(okText: String?, cancelText: String?) {
        tv_ok!!.text = okText
        tv_cancel!!.text = cancelText
    }

    fun setCancelBackground(resId: Int) {
        cancel.setBackgroundResource(resId)
    }

    fun setOkBackground(resId: Int) {
        ok.setBackgroundResource(resId)
    }

    fun setOnButtonListener(listener: DialogClickListener?) {
        mListener = listener
    }

    /**
     * The window is read after super.dismiss, and its dim settings are written back with
     * FLAG_DIM_BEHIND set.
     */
    override fun dismiss() {
        super.dismiss()
        val lp = this.window!!.attributes
        lp.dimAmount = dimAmount
        this.window!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        this.window!!.attributes = lp
    }

    override fun setLayout(): Int {
        return com.esri.earth.R.layout.sign_in_dialog
    }

    override fun initView() {
        ok = findViewById<View>(com.esri.earth.R.id.ok) as LinearLayout
        cancel = findViewById<View>(com.esri.earth.R.id.cancel) as LinearLayout
        tv_ok = findViewById(com.esri.earth.R.id.tv_ok)
        tv_cancel = findViewById(com.esri.earth.R.id.tv_cancel)
        title = findViewById<View>(com.esri.earth.R.id.title) as TextView
        account_et_oauth = findViewById<View>(com.esri.earth.R.id.account_et_oauth) as EditText
        password_et_oauth = findViewById<View>(com.esri.earth.R.id.password_et_oauth) as EditText

        // No listener set means the click does nothing.
        ok.setOnClickListener { mListener?.leftOption() }

        // The credentials are read when the button is clicked, so they are never cached.
        cancel.setOnClickListener {
            mListener?.rightOption(
                account_et_oauth.text.toString(),
                password_et_oauth.text.toString()
            )
        }

    }

    /**
     * Both methods have empty defaults, so an implementer overrides only the ones it needs.
     */
    interface DialogClickListener {
        fun rightOption(username: String, password: String) {
        }

        fun leftOption() {
        }
    }

    /**
     * This has no initializer, and every constructor assigns it before use.
     */
    var dimAmount: Float


}
