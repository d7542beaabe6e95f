package com.esri.earth.basemap.repository

const val WorldImageryBasemapID = "86de95d4e0244cba80f0fa2c9403a7b2"//imagery basemap id for arcgis online
/**
 * This is the fallback basemap that resetBasemap parses when the requested basemap fails to load.
 */
const val WorldImageryBasemapJson = "{\"baseMapLayers\":[{\"id\":\"World_Imagery_2017\",\"layerType\":\"ArcGISTiledMapServiceLayer\",\"opacity\":1.0,\"title\":\"World Imagery\",\"url\":\"https://services.arcgisonline.com/ArcGIS/rest/services/World_Imagery/MapServer\",\"visibility\":true}],\"title\":\"Imagery\"}\n"//imagery basemap json for arcgis online
