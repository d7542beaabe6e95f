/*
 * Shows a full-width dialog pinned to the bottom of the screen that lists RouteDialogEntity titles
 * in a vertical RecyclerView, with a cancel view that dismisses it. initView sets the window
 * placement and animation, then builds a RouteDialogAdapter over this dialog's own mList. setData
 * later refills that same list and notifies the adapter, so it must run after initView has created
 * the adapter. A tapped row is passed to the registered OnItemClickListener with its entity and
 * position, and the dialog then closes.
 */
package com.esri.earth.identify.routemap

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.esri.earth.R
import com.esri.earth.androidview.EarthBaseDialog

class RouteDialog : EarthBaseDialog, View.OnClickListener {

    private lateinit var mContext: Activity

    private lateinit var age_dialog_recycleview: RecyclerView

    private lateinit var age_dialog_cancel: View

    private var mAgeListDialogAdapter: RouteDialogAdapter? = null

    /**
     * Window animation style resource; 0 makes initView fall back to the shared dialog_style.
     */
    private var AGEListDialogAnim = 0//自定义Dialog进场出场动画

    private var onItemClickListener: OnItemClickListener? = null

    private var mIsTitleCenter = false

    /**
     * Created here and handed to the adapter by reference, so the clear and addAll calls in
     * setData are what the adapter shows; the field itself is never reassigned.
     */
    private val mList: MutableList<RouteDialogEntity> = ArrayList<RouteDialogEntity>()

    constructor(context: Activity) : super(context, R.style.common_dialog_style) {
        mContext = context
        setCanceledOnTouchOutside(true)
    }


    constructor(context: Activity, anim: Int) : super(context, R.style.common_dialog_style) {
        mContext = context
        this.AGEListDialogAnim = anim
        setCanceledOnTouchOutside(true)
    }


    constructor(
        context: Activity,
        isTitleCenter: Boolean
    ) : super(context, R.style.common_dialog_style) {
        mContext = context
        mIsTitleCenter = isTitleCenter
        setCanceledOnTouchOutside(true)
    }


    override fun setLayout(): Int {
        return R.layout.age_list_dialog
    }

    override fun initView() {
        // dm is the window's own attributes object, so the width, height and gravity set below
        // land on it and setAttributes(dm) applies them together.
        val dm = window!!.attributes
        window!!.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        window!!.attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window!!.attributes.gravity = Gravity.BOTTOM
        //设置显示动画
        if (AGEListDialogAnim == 0) {
            window!!.setWindowAnimations(com.esri.resources.R.style.dialog_style)
        } else {
            window!!.setWindowAnimations(AGEListDialogAnim)
        }
        window!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window!!.setAttributes(dm)
        age_dialog_recycleview = findViewById(R.id.age_dialog_recycleview)
        age_dialog_cancel = findViewById(R.id.age_dialog_cancel)
        age_dialog_cancel.setOnClickListener(View.OnClickListener { view -> onClick(view) })
        mAgeListDialogAdapter = RouteDialogAdapter(mList, mIsTitleCenter)
        age_dialog_recycleview.setLayoutManager(LinearLayoutManager(mContext))
        age_dialog_recycleview.setAdapter(mAgeListDialogAdapter)
        mAgeListDialogAdapter!!.notifyDataSetChanged()
        // Each row tap reports the entity at that position to onItemClickListener, if one is set,
        // and then dismisses the dialog in either case.
        mAgeListDialogAdapter!!.setOnItemClick(object : RouteDialogAdapter.OnItemClick {
            override fun setOnItemClick(position: Int) {
                if (onItemClickListener != null) {
                    onItemClickListener!!.onItemClick(mList.get(position), position)
                }
                dismiss()
            }
        })
    }

    /**
     * Replaces the contents in place instead of swapping in a new list, because the adapter holds
     * this same list; throws if called before initView, while the adapter is still null.
     */
    fun setData(list: List<RouteDialogEntity>) {
        mList.clear()
        mList.addAll(list)
        mAgeListDialogAdapter!!.notifyDataSetChanged()
    }

    /**
     * Only the cancel view's id dismisses; other views routed here are ignored.
     */
    override fun onClick(view: View) {
        if (view.id == R.id.age_dialog_cancel) {
            dismiss()
        }
    }

    /**
     * item点击事件的监听接口
     */
    fun interface OnItemClickListener {
        fun onItemClick(ageListDialogBean: RouteDialogEntity , position: Int)
    }

    /*
     *   监听接口
     * */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.onItemClickListener = listener
    }
}
