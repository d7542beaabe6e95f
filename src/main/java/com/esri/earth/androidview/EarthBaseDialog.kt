/*
 * An abstract dialog base that fixes the order of setup steps. onCreate sets the content to the
 * layout id returned by setLayout, sets the window to wrap-content width and applies the stored
 * dim amount. It then calls initView and finally initData. Subclasses supply the layout and the
 * view binding. Constructors that take no dim amount use 0.75f.
 */
package com.esri.earth.androidview

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.WindowManager

@Suppress("unused", "boundsNotSatisfied", "boundsNotSatisfied", "unused")
abstract class EarthBaseDialog : Dialog {
    /**
     * 透明度
     */
    private var mDimAmount: Float
    protected constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ) : super(context, cancelable, cancelListener) {
        mDimAmount = 0.75f
    }

    /**
     * 透明度
     */
    constructor(context: Context, dimAmount: Float) : super(context) {
        mDimAmount = dimAmount
    }

    constructor(context: Context): super(context){
        mDimAmount = 0.75f
    }

    /**
     * dimAmount 透明度
     */
    constructor(context: Context, dimAmount: Float, themeResId: Int) : super(context, themeResId) {
        mDimAmount = dimAmount
    }

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        mDimAmount = 0.75f
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setContentView must come before initView, or the subclass's findViewById calls would
        // find nothing.
        setContentView(setLayout())

        val lp = window!!.attributes
        window!!.attributes.width = WindowManager.LayoutParams.WRAP_CONTENT
        lp.dimAmount = mDimAmount
        window!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window!!.attributes = lp
        initView()
        initData()
    }

    abstract fun setLayout(): Int

    abstract fun initView()

    /**
     * An optional hook that runs after initView, so overrides can use the views that were just
     * bound.
     */
    open fun initData() {

    }

}
