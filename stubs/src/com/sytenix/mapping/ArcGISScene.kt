// Stand-in for the missing SDK: a 3D scene (basemap, base surface, operational layers), from a portal item's web scene JSON or built by the app.
package com.sytenix.mapping

import com.sytenix.mapping.view.SceneViewTilingScheme

public class ArcGISScene private constructor(
    item: PortalItem?,
    public val sceneViewTilingScheme: SceneViewTilingScheme
) : GeoModel(item) {
    public constructor(tilingScheme: SceneViewTilingScheme = SceneViewTilingScheme.WebMercator) : this(null, tilingScheme)

    public constructor(item: PortalItem) : this(item, SceneViewTilingScheme.WebMercator)

    public constructor(basemap: Basemap) : this(null, SceneViewTilingScheme.WebMercator) {
        setBasemap(basemap)
    }

    public val baseSurface: Surface = Surface()

    /** The scene's basemap; setting it is [setBasemap]. */
    @set:JvmName("setBasemapValue")
    public var basemap: Basemap?
        get() = basemapFlow.value
        set(value) = setBasemap(value)
}
