package com.esri.earth.layer.helper

/**
 * generateLayerError compares load error messages for exact equality against these values.
 */
const val BuildingSceneLayerError = "BuildingSceneLayerError" // Loading failed because of unexcepted data
const val TiledImageServiceError = "TiledImageServiceError" // Loading failed because of unexcepted data
const val DataOfOtherFormat = "DataOfOtherFormat" // Loading failed because of unexcepted data
const val ExceptForWGS84 = "ExceptforWGS84" // Except for WGS84 (EPSG:4326) spatial reference
