// Stand-in for the missing SDK: a 2D map (basemap, operational layers), from a portal item's web map JSON.
package com.sytenix.mapping

import kotlinx.coroutines.flow.StateFlow

public class ArcGISMap private constructor(item: PortalItem?, basemap: Basemap?) : GeoModel(item) {
    public constructor(item: PortalItem) : this(item, null)

    public constructor(basemap: Basemap) : this(null, basemap)

    init {
        basemap?.let { setBasemap(it) }
    }

    public val basemap: StateFlow<Basemap?> get() = basemapFlow
}
