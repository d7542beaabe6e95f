/*
 * Attaches every picture in the media selector's list, then refreshes the description once.
 */
package com.esri.earth.drawing

internal suspend fun DrawingsViewModel.attachMediaPictures() {
    mediaSelectorViewModel!!.mainPageViewState.mediaList.forEach {
        attachPicture(it)
    }
    updateDescription()
}
