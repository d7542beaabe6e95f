/*
 * Lists the two TOC tabs, each carrying two drawable resource ids and a description string
 * resource id.
 */
package com.esri.earth.main.ui

import com.esri.resources.R

/**
 * TOC feature tab.
 *
 */
enum class TOCFeatureTab(val img: Int, val unImg: Int, val desc: Int) {
    Layer(R.drawable.toc_tab_layer, R.drawable.list_icon_n, R.string.data),
    Drawing(R.drawable.toc_tab_place, R.drawable.draw_icon_s, R.string.drawings)
}
