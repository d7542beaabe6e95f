/*
 * Top-level read-only English strings naming icons, lists, actions and track operations, grouped
 * by area of the interface under short Chinese headings.
 */
package com.esri.resources

/**
 * Each value is a fixed val rather than a localized resource, so the text stays the same whatever
 * the device language.
 */
val stringAppName = "ArcGIS Earth"
val stringUserAdmin = "User Icon"
val stringArcGISEnterprise = "ArcGIS Enterprise"
val stringArcGISOnline = "ArcGIS Online"
val stringAdmin = "Admin"
val stringPortalUrl = "Portal Url"
val stringTocList = "Toc List"
val stringBasemapList = "Basemap List"
val stringSearchPlaces = "Search Places"
val stringReturnBack = "Return Back"

val stringFullScreen = "Full Screen"
val stringScreenshot = "Screenshot"
val stringHome = "Home"
val stringSymbolIcon = "Symbol Icon"

val stringDrawPoint = "Draw point"

//选点
val stringAddPoint = "Add point"
val stringSelectedSymbol = "Selected symbol"
val stringDeletePoint = "Delete point"

//编辑选点
val stringEditInputDone = "Edit done"
val stringMovePoint = "Move point"

//设置
val stringLocationUnits = "Location Units Settings"
/**
 * Settings labels covering units and the actions offered for a recorded GPS track: upload, play,
 * export as kmz and delete.
 */
val stringAccuracyUnitSettings = "Track accuracy units type"
val stringTrackEmpty = "No GPS track"
val stringTrackUpload = "Upload the track"
val stringTrackPlay = "Play the track"
val stringTrackKmz = "Generate kmz file of this track"
val stringTrackDelete = "Delete the track"

//上传轨迹
val stringUploadTrackThumb = "Thumbnail of uploaded track"
val stringCleanEditTrackName = "Clean track name"
val stringEditUploadedTrackName = "Edit uploading track name"

val stringTrackLocation = "Track location"
