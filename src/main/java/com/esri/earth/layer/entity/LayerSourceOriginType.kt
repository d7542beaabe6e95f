/*
 * Names where a layer came from, as derived by EarthLayerEntity.origin, with UnKnow as the
 * default.
 */
package com.esri.earth.layer.entity

enum class LayerSourceOriginType(val content:String){
    Item("Item"),
    Url("Url"),
    Local("Local"),
    UnKnow("UnKnow");

    companion object {
        /**
         * 默认值
         */
        val Default: LayerSourceOriginType = UnKnow
    }
}
