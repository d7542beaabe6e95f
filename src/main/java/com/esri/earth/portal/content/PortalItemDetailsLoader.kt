/*
 * Suspends to load a portal item, copies its title, owner, view count, keywords and formatted
 * modified time into Compose state holders, then loads the thumbnail to set the icon.
 */
package com.esri.earth.portal.content

import android.graphics.drawable.BitmapDrawable
import androidx.compose.runtime.MutableState
import com.sytenix.mapping.PortalItem
import com.esri.toolkit.utils.StringHelper

suspend fun loadPortalItemDetails(
    portalItem: PortalItem,
    itemName: MutableState<String>,
    itemOwner: MutableState<String>,
    itemCount: MutableState<Int>,
    keyWordsSub: MutableState<String>,
    itemDate: MutableState<String>,
    currentIcon: MutableState<BitmapDrawable?>,
) {
    portalItem.load()
    itemName.value = portalItem.title
    itemOwner.value = portalItem.owner
    itemCount.value = portalItem.viewCount
    // The keywords go in as the collection's toString form, not as a custom-joined list.
    keyWordsSub.value = portalItem.typeKeywords.toString()
    itemDate.value = StringHelper.formatInstantData(portalItem.modified)
    portalItem.thumbnail?.load()
    // If there is no thumbnail or its image is null, the icon state is left as it was.
    portalItem.thumbnail?.image?.let {
        currentIcon.value = it
    }
}
