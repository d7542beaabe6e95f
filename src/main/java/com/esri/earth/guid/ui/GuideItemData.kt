/*
 * Plain record of one guide entry: images, title, optional description, GIF flag.
 */
package com.esri.earth.guid.ui

data class GuideItemData(
    val image: Int,
    val surfaceImage: Int,
    val title: String,
    val description: String = "",
    val isGIF: Boolean = false
)
