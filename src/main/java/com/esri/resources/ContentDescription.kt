package com.esri.resources

/**
 * Hard-coded English text rather than string resources, so these values do not follow the device
 * locale. Each is a top-level val, not const val, so it is read through a getter and cannot appear
 * in annotations.
 */
val StringAppName = "ArcGIS Earth"
val StringUserAdmin = "User Icon"
val StringArcGISEnterprise = "ArcGIS Enterprise"
val StringArcGISOnline = "ArcGIS Online"
val StringAdmin = "Admin"
val StringPortalUrl = "Portal Url"
val StringTocList = "Toc List"
val StringBasemapList = "Basemap List"
val StringSearchPlaces = "Search Places"
val StringReturnBack = "Return Back"

val StringFullScreen = "Full Screen"
val StringScreenshot = "Screenshot"
val StringHome = "Home"
val StringSymbolIcon = "Symbol Icon"

val StringDrawPoint = "Draw point"

//选点
val StringAddPoint = "Add point"
val StringSelectedSymbol = "Selected symbol"
val StringDeletePoint = "Delete point"

//编辑选点
val StringEditInputDone = "Edit done"
val StringMovePoint = "Move point"

//设置
val StringLocationUnits = "Location Units Settings"
val StringAccuracyUnitSettings = "Track accuracy units type"
val StringTrackEmpty = "No GPS track"
val StringTrackUpload = "Upload the track"
val StringTrackPlay = "Play the track"
val StringTrackKmz = "Generate kmz file of this track"
val StringTrackDelete = "Delete the track"

//上传轨迹
val StringUploadTrackThumb = "Thumbnail of uploaded track"
val StringCleanEditTrackName = "Clean track name"
val StringEditUploadedTrackName = "Edit uploading track name"

val StringTrackLocation = "Track location"
