/*
 * Holds a scene either as a mapping-library ArcGISScene or as a SceneItem record with name, layer
 * id, origin, content and index; either field may be null.
 */
package com.esri.earth.scene.entity

import com.sytenix.mapping.ArcGISScene

class EarthSceneEntity {
    var ageSceneItem: SceneItem? = null
    var arcGISScene: ArcGISScene? = null

    constructor()
    constructor(arcGISScene: ArcGISScene) {
        this.arcGISScene = arcGISScene;
    }


    class SceneItem(var name: String, //场景名称
                    var id: String, //场景图层ID
                    var origin: String, //场景来源
                    var source: String, //场景内容信息
                    var index: Int = 0

    ) {
        /**
         * Only origin and source are quoted in this text.
         */
        override fun toString(): String {
            return "AGESceneItem(name=$name, id=$id, origin='$origin', source='$source', index=$index)"
        }
    }

}
