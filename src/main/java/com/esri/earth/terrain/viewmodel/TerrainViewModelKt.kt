/*
 * Holds one compile-time constant naming the default ArcGIS elevation image service endpoint.
 */
package com.esri.earth.terrain.viewmodel

/**
 * Being const, the string is inlined at each use site.
 */
const val DEFAULT_TERR3DURL: String = "https://elevation3d.arcgis.com/arcgis/rest/services/WorldElevation3D/Terrain3D/ImageServer"
