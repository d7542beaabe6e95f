/*
 * Shows a QR code bitmap with a name and a type, and hands "save" taps on to a caller-supplied
 * listener. Each value is written to two parallel sets of views, the plain ones and the ones with
 * the "1" suffix, so both always show the same content. All views are looked up in onCreate. The
 * setters use `!!`, so they must only be called after the dialog has been created, for example
 * after show(); earlier calls throw.
 */
package com.esri.earth.qrcode.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.esri.earth.R

class QrCodeDialog : Dialog {

    private var img_qr_show1: ImageView? = null

    private var tv_name1: TextView? = null

    private var tv_type1: TextView? = null

    private var img_qr_show: ImageView? = null

    private var tv_name: TextView? = null

    private var tv_type: TextView? = null

    private lateinit var rl_save_qr_to_local: View

    private var view: View? = null
    private var rl_qr_out: View? = null
    private var mListener: DialogClickListener? = null

    /**
     * Returns the view with id rl_save_to_local, which stays null until onCreate has run.
     */
    fun getView():View? {
        return view
    }

    constructor(context: Context) : super(context, R.style.age_dialog_style)
    constructor(context: Context, theme: Int) : super(context, R.style.age_dialog_style)

    /**
     * Fills both view sets in one call. The separate setters below update only one field each, on
     * both sets.
     */
    fun setQRInfo(titleName: String?, layerType: String?, bitmap: Bitmap?){
        tv_name!!.text = titleName
        tv_type!!.text = layerType
        img_qr_show!!.setImageBitmap(bitmap)

        tv_name1!!.text = titleName
        tv_type1!!.text = layerType
        img_qr_show1!!.setImageBitmap(bitmap)
    }
    fun setQRcodeTitleName(titleName: String?){
        tv_name!!.text = titleName
        tv_name1!!.text = titleName
    }

    fun setQRcodeType(layerType: String?){
        tv_type!!.text = layerType
        tv_type1!!.text = layerType
    }

    fun setQRcodeBitmap(bitmap: Bitmap?){
        img_qr_show!!.setImageBitmap(bitmap)
        img_qr_show1!!.setImageBitmap(bitmap)
    }

    fun setOnButtonListener(listener: DialogClickListener?) {
        mListener = listener
    }

    /**
     * Once the layout is inflated, the window is widened to full width and the background behind
     * it is dimmed. After that the view fields are bound, and the save row is wired to the
     * listener.
     */
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qrcode_dialog)
        val p: WindowManager.LayoutParams = getWindow()!!.getAttributes()
        getWindow()!!.getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT
        p.dimAmount = 0.75f
        getWindow()!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        getWindow()!!.setAttributes(p)
        view = findViewById(R.id.rl_save_to_local)

        tv_name1 = findViewById<TextView>(R.id.tv_name1)
        tv_type1 = findViewById<TextView>(R.id.tv_type1)
        img_qr_show1 = findViewById<ImageView>(R.id.img_qr_show1)

        tv_name = findViewById<TextView>(R.id.tv_name)
        tv_type = findViewById<TextView>(R.id.tv_type)
        img_qr_show = findViewById<ImageView>(R.id.img_qr_show)
        rl_qr_out = findViewById(R.id.rl_qr_out)

        rl_save_qr_to_local = findViewById(R.id.rl_save_qr_to_local)
        rl_save_qr_to_local.setOnClickListener(View.OnClickListener {
            // A tap before setOnButtonListener, or after passing null, does nothing.
            if (mListener == null) {
                return@OnClickListener
            }
            mListener!!.saved()
        })
    }

    /**
     * After the dialog closes, the window's dim amount is set to 0.5 with FLAG_DIM_BEHIND kept on.
     */
    override fun dismiss() {
        super.dismiss()
        val p: WindowManager.LayoutParams = getWindow()!!.getAttributes()
        p.dimAmount = 0.5f
        getWindow()!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        getWindow()!!.setAttributes(p)
    }

    /**
     * The dialog calls saved() when the save row is tapped.
     */
    interface DialogClickListener {
        fun saved()
    }

}
