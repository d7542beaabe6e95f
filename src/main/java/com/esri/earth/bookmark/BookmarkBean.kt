/*
 * One parsed bookmark or slide; thumbnail holds a URL string or bitmap.
 */
package com.esri.earth.bookmark

import com.sytenix.mapping.Viewpoint

data class BookmarkBean(
    val title: String,
    val thumbnail: Any,
    val viewpoint: Viewpoint?,
    val visibleLayersIdList: List<String>
)
