@file:JvmName("SceneServiceHelperKt")

package com.esri.toolkit.layer

import com.sytenix.geometry.Envelope
import org.json.JSONObject

/**
 Parse SceneServiceInfo from json string
 */
fun parseSceneServiceInfo(json: String? = null): SceneServiceInfo? {
    // Null or empty text gives null before any JSON parsing is tried.
    if ( json.isNullOrEmpty() ) {
        return null;
    }

    try {
        val jsonObj = JSONObject(json)
        val ssi = SceneServiceInfo()

        // parse service name
        val strName: String = jsonObj.optString("serviceName")
        // A missing or empty serviceName makes optString return an empty string, so the name falls
        // back to the name attribute, which may itself be empty.
        ssi.serviceName = if ( strName.isNotEmpty() ){
            jsonObj.optString("serviceName");
        }else{
            jsonObj.optString("name")
        }

        // parse sub layers
        val jsonArrayLayers = jsonObj.optJSONArray("layers")
        // A missing or empty layers array makes the whole result null, so a returned
        // SceneServiceInfo has a non-null layers list.
        if ( null != jsonArrayLayers && jsonArrayLayers.length() > 0 ){
            ssi.layers = arrayListOf()

            // Entries that are not JSON objects are skipped, but the array position is still
            // passed on, so a default href matches the slot: with a string in slot 1, the object
            // in slot 2 without an href gets ./layers/2.
            for (i in 0 until jsonArrayLayers.length()) {
                val jsonLayer = jsonArrayLayers.opt(i)
                if ( jsonLayer is JSONObject ){
                    val layerInfo = parseSceneLayerInfo(jsonLayer,i)
                    if ( null != layerInfo ){
                        ssi.layers?.add(layerInfo);
                    }
                }
            }

        }else{
            return null;
        }

        return ssi
    }catch (e: Exception) {
        // Malformed JSON ends here and falls through to a null result.
        e.printStackTrace()
    }
    return null
}

/**
 * Parses a single layer document: its own attributes become the header, with index 0 so a missing
 * href becomes ./layers/0, and store.extent supplies the envelope.
 */
fun parseSceneServiceLayerInfo(json: String? = null): SceneServiceLayerInfo? {
    if ( json.isNullOrEmpty() ){
        return null
    }

    try {
        val jsonObjLayer = JSONObject(json)
        val layerInfo = SceneServiceLayerInfo()

        // parse header
        layerInfo.header = parseSceneLayerInfo(jsonObjLayer,0)

        // parse layer extent
        val jsonStore = jsonObjLayer.optJSONObject("store")
        if ( jsonStore != null ){
            val jsonExtent = jsonStore.optJSONArray("extent")
            if ( jsonExtent != null ){
                try {
                    // The first four extent entries are converted through their string form; if
                    // one is missing or not numeric the conversion throws, only the extent stays
                    // null, and the header is still returned.
                    layerInfo.extent = Envelope(
                        jsonExtent.opt(0).toString().toDouble(),jsonExtent.opt(1).toString().toDouble(),
                        jsonExtent.opt(2).toString().toDouble(),jsonExtent.opt(3).toString().toDouble())
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
        }

        return layerInfo

    }catch (e: Exception) {
        e.printStackTrace()
    }

    return null
}

private fun parseSceneLayerInfo(jsonObjLayer: JSONObject?,index : Int) : SceneLayerInfo? {
    if ( jsonObjLayer == null ){
        return null;
    }

    val layerInfo = SceneLayerInfo()

    val id = jsonObjLayer.opt("id")
    if ( id != null ){
        layerInfo.id = id.toString();
    }

    val version = jsonObjLayer.opt("version")
    if ( version != null ){
        layerInfo.version = version.toString()
    }

    // A non-empty alias wins over name; if neither exists the name is left unset.
    val tempAlias = jsonObjLayer.opt("alias")
    if ( tempAlias != null && tempAlias.toString().isNotEmpty() ){
        layerInfo.name = tempAlias.toString();
    }else if ( jsonObjLayer.opt("name") != null ){
        layerInfo.name = jsonObjLayer.opt("name").toString()
    }

    val href = jsonObjLayer.opt("href")
    if ( href != null ){
        layerInfo.href = jsonObjLayer.optString("href")
    }else{
        layerInfo.href = String.format("./layers/%d",index)
    }

    val layerType = jsonObjLayer.opt("layerType")
    if ( layerType != null ){
        layerInfo.type = getSceneLayerType(layerType.toString())
    }

    val description = jsonObjLayer.opt("description")
    if ( description != null ){
        layerInfo.description = description.toString()
    }

    val copyrightText = jsonObjLayer.opt("copyrightText")
    if ( copyrightText != null ){
        layerInfo.copyright = copyrightText.toString()
    }

    return layerInfo;
}

/**
 * Compares the text with five fixed type names through StringHelper.equals, in order, and returns
 * the first match; empty or unmatched text gives Unknown.
 */
fun getSceneLayerType(strLayerType: String): SceneLayerType {
    if (strLayerType.isEmpty()) {
        return SceneLayerType.Unknown
    }

    if (com.esri.toolkit.utils.StringHelper.equals(
            "3DObject",
            strLayerType,
            true
        )
    ) {
        return SceneLayerType.Object
    } else if (com.esri.toolkit.utils.StringHelper.equals(
            "IntegratedMesh",
            strLayerType,
            true
        )
    ) {
        return SceneLayerType.IntegratedMesh
    } else if (com.esri.toolkit.utils.StringHelper.equals(
            "Point",
            strLayerType,
            true
        )
    ) {
        return SceneLayerType.Point
    } else if (com.esri.toolkit.utils.StringHelper.equals(
            "PointCloud",
            strLayerType,
            true
        )
    ) {
        return SceneLayerType.PointCloud
    } else if (com.esri.toolkit.utils.StringHelper.equals(
            "Building",
            strLayerType,
            true
        )
    ) {
        return SceneLayerType.Building
    }

    return SceneLayerType.Unknown
}
