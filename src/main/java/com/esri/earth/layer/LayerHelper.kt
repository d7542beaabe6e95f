package com.esri.earth.layer

/**
 * File extensions, each with its leading dot, that mark raster data.
 */
val rasterFileExtensionList =   arrayListOf( ".img", ".tif", ".png", ".dt0", ".dt1", ".dt2",".jpg",".jp2",".j2k",".j2c", ".jpx", ".hgt", ".ntf",".gen", ".gn?", ".on?", ".hr?", ".nsf",".sid")
val threeDModelExtensionList =  arrayListOf(".dae")
