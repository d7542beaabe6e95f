/*
 * Shows a full-width, vertically centred, dimmed dialog with a layer's detail text and delete,
 * share, AR and play rows, and passes row taps to a registered OnClickCallback. onCreate inflates
 * the layout and binds the lateinit row views, so setStatus, setDialogStatusShowing, displayARMode
 * and setContent work only after the dialog has been created. A status value picks which of the
 * delete and share rows are visible. The play row is shown or hidden from a coroutine in the
 * activity's lifecycle scope, depending on whether the layer is visible and time-aware.
 */
package com.esri.earth.androidview

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.sytenix.mapping.layers.Layer
import com.sytenix.mapping.layers.LayerContent
import com.esri.earth.R
import com.esri.earth.layer.LayerHelper
import com.esri.earth.layer.entity.EarthLayerEntity
import com.esri.earth.layer.entity.LayerSourceOriginType
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.StringHelper
import kotlinx.coroutines.launch

class TocDetailDialog : Dialog, View.OnClickListener {
    /**
     * Must also be a ComponentActivity, because onCreate casts it to reach lifecycleScope; any
     * other Activity throws ClassCastException there.
     */
    private val mContext: Activity
    private var mStatus = TocDetailDialogStatus.COMMON
    private var mContentDetail: String
    private var mLayer: LayerContent? = null
    private lateinit var cl_detail: ConstraintLayout

    private var mListener: OnClickCallback? = null
    private lateinit var rl_delete: View
    private lateinit var rl_share: View
    private lateinit var rl_toc_ar: View
    /**
     * Public but assigned only in onCreate, so reading it before the dialog is created throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rl_play: View
    private lateinit var tv_toc_content: TextView

    /**
     * The layer may be null; onCreate then hides both the AR row and the play row.
     */
    constructor(
        context: Activity,
        content: String,
        layer: LayerContent?
    ) : super(context, R.style.common_dialog_style) {
        mContext = context
        mContentDetail = content
        mLayer = layer
        setCanceledOnTouchOutside(true)
    }

    constructor(
        context: Activity, content: String, layer: LayerContent,
        status: TocDetailDialogStatus
    ) : super(context, R.style.common_dialog_style) {
        mContext = context
        mStatus = status
        mContentDetail = content
        mLayer = layer
        setCanceledOnTouchOutside(true)
    }

    /**
     * Deletable entities map to a status: a non-Local origin gives COMMON (delete and share), and
     * Local gives DELETE. Non-deletable entities hide delete and keep share only when the TOC data
     * URL is non-null and StringHelper reports it non-empty. This branch skips displayARMode, so
     * the AR row keeps whatever state it already had.
     */
    fun setDialogStatusShowing(obj: EarthLayerEntity) {
        if (obj.isCanDelete) {
            if (obj.origin !== LayerSourceOriginType.Local) {
                setStatus(TocDetailDialogStatus.COMMON)
            } else {
                setStatus(TocDetailDialogStatus.DELETE)
            }
        } else {
            rl_delete.visibility = View.GONE
            rl_share.visibility = View.VISIBLE
            val tocDataUrl: String? = LayerHelper.getTocDataUrl(obj)
            if (tocDataUrl == null || !StringHelper.isNotEmpty(tocDataUrl)) {
                rl_share.visibility = View.GONE
            }
        }
    }

    /**
     * Every call first recomputes the AR row through displayARMode. AR and PLAY fall through to
     * the empty branch, leaving delete and share as they were.
     */
    fun setStatus(status: TocDetailDialogStatus) {
        mStatus = status
        displayARMode()
        when (mStatus) {
            TocDetailDialogStatus.COMMON -> {
                rl_delete.visibility = View.VISIBLE
                rl_share.visibility = View.VISIBLE
            }

            TocDetailDialogStatus.DELETE -> {
                rl_share.visibility = View.GONE
                rl_delete.visibility = View.VISIBLE
            }

            TocDetailDialogStatus.SHARE -> {
                rl_share.visibility = View.VISIBLE
                rl_delete.visibility = View.GONE
            }

            TocDetailDialogStatus.DISMISS -> {
                rl_share.visibility = View.GONE
                rl_delete.visibility = View.GONE
            }

            else -> {}
        }
    }

    /**
     * Visibility depends only on ARCore availability, so a call can show the AR row again even
     * after onCreate hid it for a null layer.
     */
    fun displayARMode() {
        val hasARCore: Boolean = PackTools.isARCoreAvailability(
            context
        )
        if (!hasARCore) {
            rl_toc_ar.visibility = View.GONE
        } else {
            rl_toc_ar.visibility = View.VISIBLE
        }
    }

    /**
     * After closing, the dim amount is reset to 0.5 on the window's attributes; onCreate sets it
     * to 0.75 for display.
     */
    override fun dismiss() {
        super.dismiss()
        val lp: WindowManager.LayoutParams = getWindow()!!.getAttributes()
        lp.dimAmount = 0.5f
        getWindow()!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        getWindow()!!.setAttributes(lp)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.toc_detail_dialog)
        // lp and attributes are the same window params object here, so gravity, width and dim are
        // all edited in place and then applied together by setAttributes.
        val lp: WindowManager.LayoutParams = getWindow()!!.getAttributes()
        getWindow()!!.attributes.gravity = Gravity.CENTER_VERTICAL
        getWindow()!!.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.dimAmount = 0.75f //Dim

        getWindow()!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        getWindow()!!.setAttributes(lp)
        cl_detail = findViewById<ConstraintLayout>(R.id.cl_detail)
        tv_toc_content = findViewById<TextView>(R.id.tv_toc_content)
        rl_share = findViewById<View>(R.id.rl_toc_share)
        rl_toc_ar = findViewById<View>(R.id.rl_toc_ar)
        rl_delete = findViewById<View>(R.id.rl_toc_delete)
        rl_play = findViewById<View>(R.id.rl_play)

        rl_share.setOnClickListener { onClick(it) }
        rl_delete.setOnClickListener{ onClick(it) }
        rl_toc_ar.setOnClickListener { onClick(it) }
        rl_play.setOnClickListener { onClick(it) }
        tv_toc_content.text = mContentDetail
        cl_detail.setOnClickListener { onClick(it) }

        (mContext as ComponentActivity).lifecycleScope.launch {
            // Runs asynchronously after onCreate returns. Play shows only when the layer is
            // non-null, visible, and the isTimeAware callback reports true; in every other case it
            // is hidden.
            if (mLayer !=null && mLayer!!.isVisible) {
                LayerHelper.isTimeAware(mLayer as? Layer) { hasTimeSeries: Boolean ->
                    rl_play.visibility = if (hasTimeSeries) View.VISIBLE else View.GONE
                }
            } else {
                rl_play.visibility = View.GONE
            }
        }

        // setStatus later recomputes this row from ARCore availability alone.
        if (mLayer == null) {
            rl_toc_ar.visibility = View.GONE
        }
    }

    /**
     * Needs onCreate to have run, because tv_toc_content is lateinit.
     */
    fun setContent(content: String?) {
        tv_toc_content.text = content
    }

    /**
     * Delete and share keep the dialog open. AR and play dismiss it only when a listener is set,
     * and without one these taps do nothing. A tap on the detail container always dismisses.
     */
    override fun onClick(v: View) {
        val viewId: Int = v.getId()
        if (viewId == R.id.rl_toc_delete) {
            if (mListener != null) {
                mListener!!.onDelete()
            }
        } else if (viewId == R.id.rl_toc_share) {
            if (mListener != null) {
                mListener!!.onShare()
            }
        } else if (viewId == R.id.cl_detail) {
            dismiss()
        } else if (viewId == R.id.rl_toc_ar) {
            if (mListener != null) {
                mListener!!.onAR()
                dismiss()
            }
        } else if (viewId == R.id.rl_play) {
            if (mListener != null) {
                mListener!!.onPlay()
                dismiss()
            }
        }
    }

    fun setOnButtonListener(listener: OnClickCallback?) {
        mListener = listener
    }

    /**
     * DISMISS hides both delete and share.
     */
    enum class TocDetailDialogStatus {
        COMMON,  //Show the delete and share
        DELETE,  //Only show the delete
        SHARE,  //Only show the share
        DISMISS,
        AR,
        PLAY
    }

    /**
     * Each method matches one row in onClick; AR and play are followed by dismiss.
     */
    interface OnClickCallback {
        fun onDelete()
        fun onShare()
        fun onAR()
        fun onPlay()
    }
}
