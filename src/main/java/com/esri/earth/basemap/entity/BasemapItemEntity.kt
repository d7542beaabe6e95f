package com.esri.earth.basemap.entity

import com.sytenix.mapping.Basemap
import com.sytenix.mapping.layers.ArcGISSceneLayer
import com.sytenix.mapping.layers.IntegratedMeshLayer
import com.sytenix.mapping.layers.Ogc3DTilesLayer
import com.sytenix.mapping.layers.PointCloudLayer

/**
 * Pairs a Basemap with its id string; callers may omit imgUrl.
 */
class BasemapItemEntity(val basemap: Basemap, val basemapId: String,val imgUrl: String = "") {
    // A basemap is 3D when one of its layers is a 3D layer (scene, mesh, 3D tiles or point cloud)
    fun is3D(): Boolean = (basemap.baseLayers + basemap.referenceLayers).any {
        it is ArcGISSceneLayer || it is IntegratedMeshLayer || it is Ogc3DTilesLayer || it is PointCloudLayer
    }
}
