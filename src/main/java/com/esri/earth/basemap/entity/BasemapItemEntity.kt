package com.esri.earth.basemap.entity

import com.sytenix.mapping.Basemap

/**
 * Pairs a Basemap with its id string; callers may omit imgUrl.
 */
class BasemapItemEntity(val basemap: Basemap, val basemapId: String,val imgUrl: String = "")
