/*
 * Binds a list of RouteDialogEntity items to rows inflated from item_age_list_dialog, showing each
 * title and forwarding row taps by position to a single OnItemClick callback. The list passed in
 * is stored by reference and not copied, so a caller that mutates it and then calls
 * notifyDataSetChanged sees the rows update. setOnItemClick can be called after rows are bound,
 * because the click lambda reads the field only when a tap happens.
 */
package com.esri.earth.identify.routemap

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.esri.earth.R

class RouteDialogAdapter(list: List<RouteDialogEntity>) :
    RecyclerView.Adapter<RouteDialogAdapter.MyViewHolder?>() {
    private var mContext: Context? = null

    private var mList: List<RouteDialogEntity>


    private var onItemClick: OnItemClick? = null

    constructor(
        list: List<RouteDialogEntity>,
        isTextViewInCenter: Boolean
    ) : this(list)

    interface OnItemClick {
        fun setOnItemClick(position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_age_list_dialog, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        if (mList.size > 0) {
            holder.tv_title.text = mList[position].title
        }

        val entity: RouteDialogEntity = mList[position]

        // position is captured when the row is bound; rows rebound after a data change get the new
        // value.
        holder.cl_item.setOnClickListener { view: View? ->
            if (onItemClick != null) {
                onItemClick!!.setOnItemClick(position)
            }
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    inner class MyViewHolder  //构造方法，完成相关控件的绑定
        (itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_title: TextView
        val line_view: View
        val cl_item: View

        init {
            tv_title = itemView.findViewById(R.id.tv_title)
            line_view = itemView.findViewById(R.id.line_view)
            cl_item = itemView.findViewById(R.id.cl_item)
        }
    }

    fun setOnItemClick(onItemClick: OnItemClick) {
        this.onItemClick = onItemClick
    }

    init {
        mList = list
    }
}
