package com.esri.toolkit.layer

import com.sytenix.geometry.Envelope

/**
 * extent stays null when "store.extent" is missing or unreadable.
 */
class SceneServiceLayerInfo {

    // Scene Layer Info of this service
    var header: SceneLayerInfo? = null

    // Full data extent of this service layer
    var extent: Envelope? = null

}
