/*
 * Binds PortalItem lists to grid tiles that show a title, a rounded thumbnail loaded with Coil,
 * and an AR badge when isARMode is set. setListData replaces the list and refreshes every tile. An
 * empty list switches to a no-item style in which six unbound tiles appear as placeholders. Taps
 * pass the tapped item to onItemClickListener, which must be assigned before any tile is clicked.
 */
package com.esri.earth.main.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.load
import coil.transform.RoundedCornersTransformation
import com.sytenix.mapping.PortalItem
import com.esri.earth.R

class GalleryRecyclerAdapter(val context: Context) :
    RecyclerView.Adapter<GalleryRecyclerAdapter.GalleryViewHolder>() {

    lateinit var onItemClickListener: OnItemClickListener
    var itemList: List<PortalItem> = emptyList()
    var isARMode: Boolean = false
    /**
     * True when the last list set was empty; getItemCount then reports 6 rows although itemList
     * has none.
     */
    var isNoItemStyle: Boolean = false


    /**
     * Lets callers turn AR mode on at creation; the dialog does this for its AR grid.
     */
    constructor(context: Context, isARMode: Boolean = false) : this(context) {
        this.isARMode = isARMode

    }

    interface OnItemClickListener {
        fun onClick(portalItem: PortalItem)
    }

    fun setListData(list: List<PortalItem>){
        isNoItemStyle = list.isEmpty()
        itemList = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.adapter_gallery, parent, false)
        return GalleryViewHolder(view)
    }

    override fun onBindViewHolder(holder: GalleryViewHolder, position: Int) {
        // Skips the placeholder rows of the no-item style, which have no item to bind, leaving
        // their inflated layout as it is.
        if (position >= itemList.size) {
            return
        }
        if (isARMode) {
            holder.image_ar_mode.visibility = View.VISIBLE
        } else {
            holder.image_ar_mode.visibility = View.GONE
        }

        val item = itemList[position]
        holder.tv_item_title.visibility = View.VISIBLE
        holder.tv_item_title.text = item.title
        // Uses the default basemap image while loading and on failure, with corners rounded by the
        // dp_2 dimension.
        holder.sdv_item_thumb.load(item.thumbnail?.uri) {
            error(com.esri.resources.R.mipmap.default_basemap_holder)
            placeholder(com.esri.resources.R.mipmap.default_basemap_holder)
            crossfade(true)
            transformations(RoundedCornersTransformation(context.resources.getDimension(com.esri.resources.R.dimen.dp_2)))
        }
        // Captures the bound item, so each tile reports the item it showed when it was last bound.
        holder.itemView.setOnClickListener { onItemClickListener.onClick(item) }
    }

    override fun getItemCount(): Int {
        return if (isNoItemStyle) 6 else itemList.size
    }


    class GalleryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var sdv_item_thumb: ImageView = itemView.findViewById(R.id.sdv_item_thumb)
        var tv_item_title: TextView = itemView.findViewById(R.id.tv_item_title)
        var image_ar_mode: ImageView = itemView.findViewById(R.id.image_ar_mode)
    }

}
