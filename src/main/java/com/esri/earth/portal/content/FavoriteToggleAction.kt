/*
 * Toggles the current item's favorite status on the view model, passing the activity along as
 * context.
 */
package com.esri.earth.portal.content

import android.app.Activity

import com.esri.earth.portal.viewmodel.PortalContentViewModel

internal class FavoriteToggleAction(
    private val vm: PortalContentViewModel,
    private val context: Activity
) : () -> Unit {
    override fun invoke() {
        // Any value other than false takes the remove path.
        if (vm.isFavoriteItem.value == false) {
            vm.addToFavorites(context)
        } else {
            vm.removeFromFavorites(context)
        }
    }
}
