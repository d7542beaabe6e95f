/*
 * Click action that starts a navigation route to the placemark's point. Both casts throw unless
 * the context is an Activity and the geometry is a Point.
 */
package com.esri.earth.identify.ui

import android.app.Activity
import android.content.Context
import com.sytenix.geometry.Point
import com.sytenix.mapping.kml.KmlPlacemark
import com.esri.earth.main.startNavigationRoute

internal class NavigateToPlacemarkAction(private val context: Context, private val placemark: KmlPlacemark) : () -> Unit {

    override fun invoke() {
        startNavigationRoute(context as Activity, placemark.geometry as Point)
    }
}
