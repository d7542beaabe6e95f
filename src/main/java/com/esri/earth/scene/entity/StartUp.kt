package com.esri.earth.scene.entity

import com.sytenix.mapping.PortalItem
import com.esri.toolkit.utils.StringHelper

import java.io.Serializable

class StartUp : Serializable {
    var scene: Scene? = null
    var version: String? = null


    class Scene : Serializable {
        var index: Int = 0
        var origin: String = ""
        var source: String = ""
        var name: String? = null
        var id: String? = null


        constructor()
        /**
         * Throws NullPointerException if arcGISScene (or its item) is missing and ageSceneItem is null.
         */
        constructor(ageScene: EarthSceneEntity) {
            // A scene backed by a portal item takes its data from the item, otherwise from the scene item
            if (ageScene.arcGISScene?.item != null) {
                // Uses the item's name, or its title when the name is null or empty.
                name = if (StringHelper.isNotNullOrEmpty(ageScene.arcGISScene!!.item?.name)) (ageScene.arcGISScene!!.item?.name) else (ageScene.arcGISScene!!.item?.title)
                origin = "WebScene"
                // source holds the whole portal item serialized as JSON.
                source = (ageScene.arcGISScene!!.item as PortalItem).toJson()
                id = ageScene.arcGISScene!!.item?.itemId
            } else {
                // In this branch name stays null. index is never set here and stays 0.
                origin = ageScene.ageSceneItem!!.origin
                source = ageScene.ageSceneItem!!.source
                id = ageScene.ageSceneItem!!.id
            }
        }
    }
}
