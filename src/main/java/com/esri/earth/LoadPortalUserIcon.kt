/*
 * Updates a shared icon state from the current portal user's thumbnail. With no user the icon is
 * cleared; otherwise the thumbnail is loaded, and its image replaces the icon only after a
 * successful load.
 */
package com.esri.earth

import android.graphics.drawable.BitmapDrawable
import androidx.compose.runtime.MutableState
import com.esri.earth.portal.viewmodel.PortalViewModel
import kotlinx.coroutines.CoroutineScope

class LoadPortalUserIcon(private val portalViewModel: PortalViewModel, private val currentIcon: MutableState<BitmapDrawable?>):suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutine: CoroutineScope) {
        val portal = portalViewModel.currentPortal()
        // No signed-in user: clear the drawer head icon
        if (portal?.user == null) {
            currentIcon.value = null
            return
        }
        val user = portalViewModel.currentPortal()?.user

        val image = user?.thumbnail

        // Without a thumbnail, or when loading fails, the icon keeps its previous value.
        if (image != null) {
            image.load().onSuccess {
                currentIcon.value = image.image
            }
        }

    }
}
