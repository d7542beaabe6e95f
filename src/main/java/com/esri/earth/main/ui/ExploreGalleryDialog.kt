/*
 * Shows a gallery dialog. It asks PortalViewModel for gallery items and shows a random few in a
 * two-column grid. Where ARCore is available, it also fetches an AR list into a second grid.
 * initData relies on the view models and adapters set up in initView, so it must run after it.
 * Tapping a gallery item loads its layer through PortalContentViewModel; tapping an AR item stores
 * it in the companion field and opens ARTrackingActivity. The checkbox writes the show-at-launch
 * preference.
 */
package com.esri.earth.main.ui

import android.app.Activity
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sytenix.mapping.PortalItem
import com.esri.earth.R
import com.esri.earth.androidview.EarthBaseDialog
import com.esri.earth.ar.ARTrackingActivity
import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.earth.portal.viewmodel.PortalContentViewModel
import com.esri.earth.portal.viewmodel.PortalViewModel
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.io.PrefUtils
import com.esri.toolkit.utils.PackTools
import java.util.Collections

class ExploreGalleryDialog(
    context: Activity,
    isAutoDisplay: Boolean = false
) :
    EarthBaseDialog(context, R.style.age_dialog_style) {

    /**
     * Plain gallery grid; the AR adapter below is built with AR mode on, which shows the AR badge
     * on each of its tiles.
     */
    private val galleryRecyclerAdapter = GalleryRecyclerAdapter(getContext())
    internal val arRecyclerAdapter = GalleryRecyclerAdapter(getContext(), true)
    private var mActivity: ComponentActivity
    /**
     * When true, an empty gallery result leaves the grid untouched instead of switching it to
     * placeholder tiles.
     */
    private var mIsAutoDisplay = isAutoDisplay

    private lateinit var cb_show: CheckBox
    private lateinit var portalContentViewModel: PortalContentViewModel
    private lateinit var rl_close: RelativeLayout
    /**
     * Hidden while lists load; initData makes it visible again once a result arrives.
     */
    internal var root: View? = null
    private lateinit var rv_ar_recyclerview: RecyclerView
    private lateinit var rv_gallery: RecyclerView
    private lateinit var tv_more: TextView
    private lateinit var vm: PortalViewModel

    init {
        // The cast throws if the Activity is not a ComponentActivity; the view models are created
        // against this activity.
        mActivity = context as ComponentActivity
    }

    // The theme argument is ignored; the dialog always uses its own style.
    constructor(context: Activity, themeResId: Int) : this(context, false)

    override fun setLayout(): Int {
        return R.layout.dialog_explore_gallery
    }

    override fun initView() {
        vm = BaseViewModel.createViewModel(mActivity, PortalViewModel::class.java) as PortalViewModel
        portalContentViewModel = BaseViewModel.createViewModel(mActivity, PortalContentViewModel::class.java) as PortalContentViewModel
        setCanceledOnTouchOutside(false)
        rl_close = findViewById(R.id.rl_close)
        rv_gallery = findViewById(R.id.rv_gallery)
        cb_show = findViewById(R.id.cb_show)
        tv_more = findViewById(R.id.tv_more)
        rv_ar_recyclerview = findViewById(R.id.rv_ar_recyclerview)
        root = findViewById(R.id.root)
        val manager = GridLayoutManager(context, 2)
        val manager1 = GridLayoutManager(context, 2)
        rv_gallery.setLayoutManager(manager)
        rv_gallery.setAdapter(galleryRecyclerAdapter)
        rv_ar_recyclerview.setLayoutManager(manager1)
        rv_ar_recyclerview.setAdapter(arRecyclerAdapter)
        // The checkbox means "don't show at launch", so it is the inverse of the stored flag
        cb_show.setChecked(!PrefUtils.getBoolean(context,"IS_EXPLORE_AT_LAUNCH_KOTLIN2.0",true))
        // Listeners are attached after the initial setChecked, so restoring the saved state does
        // not write the preference back.
        initListener()
    }

    override fun initData() {
        root?.visibility = View.INVISIBLE
        PackTools.ShowWaiting(mActivity)
        vm.getGalleryList { list: List<PortalItem>? ->
            PackTools.CloseWaiting()
            // Number of gallery tiles: 6 by default, 4 when the AR grid is also shown; with 10
            // items and ARCore, 4 random items appear.
            var i = 6
            if (list != null && list.size > 0) {
                if (PackTools.isARCoreAvailability(context)) {
                    i = 4
                    // In AR mode, root becomes visible only inside this callback, even when arList
                    // is null.
                    vm.getARList { arList: List<PortalItem>? ->
                        root?.visibility = View.VISIBLE
                        if (arList != null) {
                            arRecyclerAdapter.setListData(arList)
                        }
                    }
                } else {
                    root?.visibility = View.VISIBLE
                }
                galleryRecyclerAdapter.setListData(randomAndSubList(list as ArrayList<PortalItem>, i))
            } else {
                root?.visibility = View.VISIBLE
                // An empty list makes the adapter draw 6 placeholder tiles; an auto-displayed
                // dialog skips this.
                if (!mIsAutoDisplay) {
                    val list1: List<PortalItem> = ArrayList()
                    galleryRecyclerAdapter.setListData(list1)
                }
            }
        }
    }

    /**
     * Shuffles the given list in place, then returns it or a subList view of its first size
     * elements; 3 items with size 2 gives two of them in random order, and empty input is returned
     * unchanged.
     */
    fun randomAndSubList(list: ArrayList<PortalItem>, size: Int = 2): List<PortalItem> {
        if (list.isEmpty()) return list
        var list1: List<PortalItem> = list
        Collections.shuffle(list1)
        if (list.size > size) {
            list1 = list.subList(0, size)
        }
        return list1
    }

    private fun initListener() {
        rl_close.setOnClickListener { dismiss() }
        tv_more.setOnClickListener {
            dismiss()
            openPortalContent()
        }
        cb_show.setOnCheckedChangeListener { _, isChecked ->
            PrefUtils.setBoolean(context,"IS_EXPLORE_AT_LAUNCH_KOTLIN2.0",!isChecked)
        }
        // Gallery taps close the dialog, then load the item's layer.
        galleryRecyclerAdapter.onItemClickListener = (object : GalleryRecyclerAdapter.OnItemClickListener {
            override fun onClick(portalItem: PortalItem) {
                dismiss()
                addData(portalItem)
            }
        })
        arRecyclerAdapter.onItemClickListener = (object : GalleryRecyclerAdapter.OnItemClickListener {
            override fun onClick(portalItem: PortalItem) {
                // Stored before the activity opens; mPortalItem is lateinit, so reading it before
                // any AR tap throws.
                mPortalItem = portalItem
                dismiss()
                openARActivity()
            }
        })
    }

    fun openARActivity() {
        // Starts ARTrackingActivity through PackTools, passing the key isGallery with true.
        PackTools.openActivity(mActivity, ARTrackingActivity::class.java, "isGallery", true, false)
    }

    companion object {
        lateinit var mPortalItem: PortalItem
    }

    private fun addData(portalItem: PortalItem) {
        portalContentViewModel.loadPortalItemLayer(portalItem)
    }

    /**
     * The value held by the ThreadLocal is cast, so it must have been set on this thread; a
     * missing value makes the cast throw.
     */
    private fun openPortalContent() {
        (mainViewModelThreadLocal.get() as MainViewModel).portalContentVisitableStage.value = true
    }

    /**
     * After the base dismiss, sets the window's dim amount to 0 while adding FLAG_DIM_BEHIND, so
     * the dim flag is on but darkens nothing.
     */
    override fun dismiss() {
        super.dismiss()
        val attributes = window?.attributes
        if (attributes != null) {
            attributes.dimAmount = 0.0f
        }
        window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window?.attributes = attributes
    }
}
