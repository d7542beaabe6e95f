/*
 * Lists the kinds of scene layer, each with a desc string that equals its name, and Default is
 * Unknown.
 */
package com.esri.toolkit.layer

enum class SceneLayerType (val desc: String) {
    Unknown("Unknown"),
    Object("Object"),
    IntegratedMesh("IntegratedMesh"),
    Point("Point"),
    PointCloud("PointCloud"),
    Line("Line"),
    Polygon("Polygon"),
    Building("Building");


    companion object {
        val Default: SceneLayerType = Unknown
    }

}
