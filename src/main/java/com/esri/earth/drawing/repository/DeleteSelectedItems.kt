/*
 * Removes the drawing document's child nodes at the given indices, first deleting each node's
 * attached pictures, and returns whether the removal changed the list.
 */
package com.esri.earth.drawing.repository

import com.sytenix.mapping.kml.KmlNode
import com.sytenix.mapping.kml.KmlPlacemark
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MyDrawingsRepository.deleteSelectedItems(
    selectedIndexList: List<Int>
): Boolean = withContext(Dispatchers.IO) {
    // Indices outside the child list match nothing and are ignored.
    val selectedItemList: List<KmlNode> = myDrawingsDocument!!.childNodes.filterIndexed { index, _ ->
        selectedIndexList.contains(index)
    }
    selectedItemList.forEach {
        // Each selected node must be a KmlPlacemark for this cast to succeed.
        deleteAttachedPictures(it as KmlPlacemark)
    }
    myDrawingsDocument!!.childNodes.removeAll(selectedItemList)
}
