/*
 * Hands the placemark to the identify view model to share, passing the context as an Activity.
 */
package com.esri.earth.identify.ui

import android.app.Activity
import android.content.Context
import com.sytenix.mapping.kml.KmlPlacemark
import com.esri.earth.identify.viewmodel.IdentifyViewModel

/**
 * SharePlacemarkAction
 *
 * Shares the identified placemark.
 */
class SharePlacemarkAction(
    private val vm: IdentifyViewModel,
    private val context: Context,
    private val kmlPlacemark: KmlPlacemark
) : () -> Unit {

    override fun invoke() {
        // The cast throws ClassCastException unless context is an Activity.
        vm.shareIdentifiedPlacemark(context as Activity, kmlPlacemark)
    }
}
