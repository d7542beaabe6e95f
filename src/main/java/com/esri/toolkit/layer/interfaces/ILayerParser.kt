/*
 * Base for layer parsers: callers use getLayer, which passes its arguments straight to the
 * subclass's parseServiceLayer and returns whatever object that builds.
 */
package com.esri.toolkit.layer.interfaces

import com.sytenix.mapping.PortalItem
import java.util.HashMap

abstract class ILayerParser {

    suspend fun getLayer(url: String?, parameters: HashMap<String, Any>?, portalItems: PortalItem? = null): Any? {
        return parseServiceLayer(url, parameters, portalItems)
    }

    abstract suspend fun parseServiceLayer(url: String?, parameters: HashMap<String, Any>?, portalItems: PortalItem? = null): Any?

}
