/*
 * Toggles favourite status. A false isFavoriteItem adds the item, and any other value, including
 * true, removes it.
 */
package com.esri.earth.portal.content

import android.app.Activity
import com.esri.earth.portal.viewmodel.PortalContentViewModel

class PortalContentPagerFavoriteAction(
    private val vm: PortalContentViewModel,
    private val context: Activity
) : () -> Unit {
    override fun invoke() {
        when (vm.isFavoriteItem.value) {
            false -> vm.addToFavorites(context)
            else -> vm.removeFromFavorites(context)
        }
    }
}
