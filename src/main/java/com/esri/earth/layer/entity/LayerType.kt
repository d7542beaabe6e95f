/*
 * Lists layer and service kinds, each pairing a numeric code with a type string. The first service
 * entries use the ArcGIS REST service names such as MapServer and FeatureServer. Codes are not
 * unique: GroupLayer and MobileScenePackage share 16, and SPK and SLPK share 17, so a code alone
 * cannot select one entry. The MobileScenePackage string begins with a space, so any exact
 * comparison against it must include that space.
 */
package com.esri.earth.layer.entity

enum class LayerType(val value:Int,val type:String){
    //默认
     Unknown(value = 0, type = ""),
    //mapServe
     ArcGISMapService(value = 1, type = "MapServer"),
    //featureService
    ArcGISFeatureService(value = 2, type = "FeatureServer"),
    //imageService
    ArcGISImageService(value = 3, type = "ImageServer"),
    //sceneService
    ArcGISSceneService(value = 4, type = "SceneServer"),
    //矢量瓦片服务
     ArcGISVectorTiledService(value = 5, type = "VectorTileServer"),

    //门户项
    PortalItem(6, "PortalItem"),

    //切片图层
    ArcGISTiledLayer(7, "ArcGISTiledLayer"),

    //地图图片图层
    ArcGISMapImageLayer(8, "ArcGISMapImageLayer"),

    //门户场景图层
    ArcGISSceneLayer(9, "ArcGISSceneLayer"),

    //矢量切片图层
    ArcGISVectorTiledLayer(10, "ArcGISVectorTiledLayer"),

    //要素图层
    FeatureLayer(11, "Feature Layer"),

    //Web切片图层
    WebTiledLayer(12, "WebTiledLayer"),

    //kml
    KML(13, "kml"),

    //KMZ
     KMZ(14, "kmz"),

    //raster图层
    RasterLayer(15, "Raster Layer"),

    //group图层
     GroupLayer(16, "Group Layer"),

    //移动场景包
    MobileScenePackage(16, " Mobile Scene Package"),

    //场景图层包
     SPK(17, "SPK"),
    SLPK(17, "SLPK"),

    //GeoPackage
     GeoPackage(18, "GeoPackage"),

    //OGC3DTiles
     OGC3DTiles(19, "OGC3DTiles"),
    //Raster
    Raster(20, "Raster"),

    //ThreeDModel 虚拟三维
    ThreeDModel(21, "ThreeDModel");

    /**
     * Unknown carries code 0 and an empty type string.
     */
    companion object {
        /**
         * 默认值
         */
        val Default: LayerType = Unknown
    }
}
