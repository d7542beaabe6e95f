/*
 * Maps a list index to the key computed for the scene there.
 */
package com.esri.earth.scene.ui

import com.sytenix.mapping.ArcGISScene

class ScenePageItemKey(
    private val key: (ArcGISScene) -> Any?,
    private val items: List<ArcGISScene>
) : (Int) -> Any? by { key(items[it]) }
