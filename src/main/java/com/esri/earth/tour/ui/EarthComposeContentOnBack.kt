/*
 * Callback that forwards a back action to the activity's back handling.
 */
package com.esri.earth.tour.ui

internal class EarthComposeContentOnBack(private val activity: MyToursActivity) : () -> Unit {

    override fun invoke() {
        activity.onBackPressed()
    }
}
