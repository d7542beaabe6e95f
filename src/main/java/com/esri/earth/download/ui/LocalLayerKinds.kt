package com.esri.earth.download.ui

import com.esri.earth.layer.entity.EarthLayerEntity

// The kinds of local data a layer row can stand for; a row's icon follows its kind.

/** A mobile map or scene package. */
class LocalPackage : EarthLayerEntity()

/** A vector tile package. */
class LocalVectorTileLayer : EarthLayerEntity()

/** A raster tile package. */
class LocalRasterTileLayer : EarthLayerEntity()

/** An elevation tile package. */
class LocalElevationTileLayer : EarthLayerEntity()

/** An offline map. */
class LocalOfflineMap : EarthLayerEntity()

/** An offline web scene. */
class LocalOfflineWebScene : EarthLayerEntity()
