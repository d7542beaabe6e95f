/*
 * Maps a list index to the content type computed for the scene at that index.
 */
package com.esri.earth.scene.ui

import com.sytenix.mapping.ArcGISScene

class ScenePageItemContentType(
    private val contentType: (ArcGISScene) -> Any?,
    private val items: List<ArcGISScene>
) : (Int) -> Any? by { contentType(items[it]) }
