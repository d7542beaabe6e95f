/*
 * A mutable record of descriptive scene layer fields, with the type starting as Unknown.
 */
package com.esri.toolkit.layer

class SceneLayerInfo {
    var id: String? = null
    var type: SceneLayerType = SceneLayerType.Unknown
    var version: String? = null
    var name: String? = null
    var href: String? = null
    var description: String? = null
    var copyright: String? = null
}
