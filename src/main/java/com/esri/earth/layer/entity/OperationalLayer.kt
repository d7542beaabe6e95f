/*
 * A serializable record of a version string and layer entries that store each layer's type, id,
 * visibility, name, source, origin, portal data URL and snippet as plain values.
 */
package com.esri.earth.layer.entity

import java.io.Serializable

class OperationalLayer :Serializable{
    var version:String?=null
    var layers: List<Layers>?=null

    class Layers : Serializable {

        var layerType: String? = null
        var id: String? = null
        /**
         * New entries count as visible unless set otherwise.
         */
        var isIsVisible: Boolean = true
        var name: String? = null
        var source: String? = null
        var origin: String? = null
        var portalItemDataUrl: String? = null
        var snippet: String? = null

    }





}
