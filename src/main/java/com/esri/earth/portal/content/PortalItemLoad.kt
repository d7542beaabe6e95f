/*
 * Loads a portal item and copies its title, owner, view count, type keywords, formatted modified
 * date and thumbnail into the given states, suspending while the item and thumbnail load.
 */
package com.esri.earth.portal.content

import android.graphics.drawable.BitmapDrawable
import androidx.compose.runtime.MutableState
import com.sytenix.mapping.PortalItem
import com.esri.toolkit.utils.StringHelper

internal suspend fun loadPortalItem(
    itemData: PortalItem,
    itemName: MutableState<String>,
    itemOwner: MutableState<String>,
    itemNumber: MutableState<Int>,
    keyWordsSub: MutableState<String>,
    itemDate: MutableState<String>,
    currentIcon: MutableState<BitmapDrawable?>
){
    itemData.load()
    itemName.value = itemData.title
    itemOwner.value = itemData.owner
    itemNumber.value = itemData.viewCount
    keyWordsSub.value = itemData.typeKeywords.toString()
    itemDate.value = StringHelper.formatInstantData(itemData.modified)
    itemData.thumbnail?.load()
    // The icon is written only when a thumbnail image exists, so items without one keep the
    // current icon.
    itemData.thumbnail?.image?.let {
        currentIcon.value = it
    }
}
