/*
 * Keeps the items and the index of the top one. initItems only stores the list, and initData must
 * follow to build one child per item, so child i always shows item i. Each change of the top item
 * marks the selected child and tells the listener the title. It then lays the children out again,
 * and onLayout places them on a circle starting from the top index.
 */
package com.esri.earth.androidview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.esri.earth.databinding.ItemRotateMenuBinding
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * The toolbox's round menu: its items sit on a circle and the one at the top is the current one.
 * Previous/next turn the circle by one item; tapping an item turns it to the top and runs it.
 */
class RotateMenu @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    class MenuItem(val id: Int, val icon: Int, val title: String, val onClick: () -> Unit)

    interface OnTopItemChangedListener {
        fun getTopItemTitle(title: String)
    }

    private val items = ArrayList<MenuItem>()
    private var topIndex = 0
    private var onTopItemChangedListener: OnTopItemChangedListener? = null

    fun setOnTopItemChangedListener(listener: OnTopItemChangedListener) {
        onTopItemChangedListener = listener
    }

    fun initItems(itemList: List<MenuItem>) {
        items.clear()
        items.addAll(itemList)
    }

    /** Builds one item view per menu item and puts the first item at the top. */
    fun initData() {
        removeAllViews()
        items.forEachIndexed { index, item ->
            val binding = ItemRotateMenuBinding.inflate(LayoutInflater.from(context), this, true)
            binding.img.setImageResource(item.icon)
            binding.root.contentDescription = item.title
            binding.root.setOnClickListener {
                setTopItem(index)
                item.onClick()
            }
        }
        setTopItem(0)
    }

    fun nextItem() {
        if (items.isNotEmpty()) setTopItem((topIndex + 1) % items.size)
    }

    fun previousItem() {
        // Adding size before % keeps the index non-negative, e.g. 5 items with top 0 give (0 - 1 +
        // 5) % 5 = 4.
        if (items.isNotEmpty()) setTopItem((topIndex - 1 + items.size) % items.size)
    }

    private fun setTopItem(index: Int) {
        if (items.isEmpty()) return
        topIndex = index
        for (i in 0 until childCount) {
            getChildAt(i).isSelected = i == topIndex
        }
        onTopItemChangedListener?.getTopItemTitle(items[topIndex].title)
        // onLayout reads topIndex, so a new layout moves every item to its new place.
        requestLayout()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val count = childCount
        if (count == 0) return
        val centerX = (right - left) / 2.0
        val centerY = (bottom - top) / 2.0
        for (i in 0 until count) {
            val child = getChildAt(i)
            val w = child.measuredWidth
            val h = child.measuredHeight
            // The circle is shrunk by half the child's larger side so the children stay inside the
            // view.
            val radius = min(centerX, centerY) - maxOf(w, h) / 2.0
            // The top item is at -90 degrees; the others follow clockwise.
            val angle = -PI / 2 + 2 * PI * (i - topIndex) / count
            // e.g. 4 children with topIndex 1 put child 1 at -90° (top), child 2 at 0° (right) and
            // child 0 at 180° (left); subtracting half the size centres each child on its point.
            val x = (centerX + radius * cos(angle) - w / 2.0).toInt()
            val y = (centerY + radius * sin(angle) - h / 2.0).toInt()
            child.layout(x, y, x + w, y + h)
        }
    }
}
