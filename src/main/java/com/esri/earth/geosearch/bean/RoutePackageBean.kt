/*
 * Pairs an app package name with the title shown for it.
 */
package com.esri.earth.geosearch.bean

class RoutePackageBean(
    var packageName: String,
    var title: String
)
