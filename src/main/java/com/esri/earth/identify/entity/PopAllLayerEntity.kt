/*
 * Mutable Serializable holder that ties an identified element to its layer content or graphics
 * overlay, together with a display name, description, local HTML path, flags and an id.
 */
package com.esri.earth.identify.entity

import com.sytenix.mapping.GeoElement
import com.sytenix.mapping.layers.LayerContent
import com.sytenix.mapping.view.GraphicsOverlay
import java.io.Serializable

class PopAllLayerEntity : Serializable {

    var layerContent: LayerContent? = null
    var geoElement: GeoElement? = null
    var graphicsOverlay: GraphicsOverlay? = null

    var htmlLayerLocalUrl: String = ""

    var layerTypeBG: Int = 0
    var isFavourt: Boolean = false

    var isDrawing = false

    /**
     * mID is reached only through getmID and setmID, and it starts as an empty string.
     */
    private var mID: String = ""
    var description: String = ""
    var name: String = ""

    fun getmID(): String {
        return mID
    }

    fun setmID(mID: String) {
        this.mID = mID
    }
}
