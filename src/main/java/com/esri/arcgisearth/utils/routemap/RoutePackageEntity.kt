/*
 * Holds a mutable package name together with a display title.
 */
package com.esri.arcgisearth.utils.routemap

class RoutePackageEntity(var packageName: String, var title: String)
