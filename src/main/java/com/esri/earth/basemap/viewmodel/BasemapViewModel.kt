/*
 * Switches the scene's basemap to one chosen from the list that BasemapRepository's singleton
 * holds, and shares that repository's list and current-basemap flow so that every holder sees the
 * same state. loadBasemapFromTOC shows a waiting dialog, starts loading the basemap in
 * viewModelScope, and then waits for the first Loaded or FailedToLoad status. On success, and only
 * while the scene is usable, it sets the scene's basemap, emits to the flow, records the basemap
 * in the repository and saves it locally. On failure it shows an alert.
 */
package com.esri.earth.basemap.viewmodel

import android.app.Activity
import android.content.Context

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.viewModelScope

import com.sytenix.LoadStatus
import com.esri.earth.basemap.entity.BasemapItemEntity
import com.esri.earth.basemap.repository.BasemapRepository
import com.esri.earth.portal.viewmodel.PortalViewModel
import com.esri.earth.scene.viewmodel.SceneViewModel
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.utils.PackTools

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class BasemapViewModel : BaseViewModel() {

    val basemapList: SnapshotStateList<BasemapItemEntity> =
        BasemapRepository.instance.tocBasemapList
    val currentBasemapFlow: MutableStateFlow<BasemapItemEntity> =
        BasemapRepository.instance.currentBasemapFlow

    var portalViewModel: PortalViewModel = createViewModel(
        this,
        PortalViewModel::class.java
    ) as PortalViewModel

    val sceneViewModel: SceneViewModel =
        createViewModel(this, SceneViewModel::class.java) as SceneViewModel

    fun loadBasemapFromTOC(context: Context, basemapItemEntity: BasemapItemEntity) {
        // The cast means a non-Activity context throws ClassCastException before any loading
        // starts.
        PackTools.ShowWaiting(context as Activity)
        viewModelScope.launch {
            basemapItemEntity.basemap.load()
            // Only the first Loaded or FailedToLoad status is handled; the coroutine then ends
            // and no longer reacts to later status changes.
            basemapItemEntity.basemap.loadStatus.first {
                it == LoadStatus.Loaded || it is LoadStatus.FailedToLoad
            }.let { loadStatus ->
                if (loadStatus == LoadStatus.Loaded) {
                    PackTools.CloseWaiting()
                    // When the scene is not usable, the dialog still closes, but nothing is
                    // applied or saved.
                    if (sceneViewModel.isSceneUseful.value) {
                        sceneViewModel.scene?.basemap = basemapItemEntity.basemap
                        // tryEmit on a MutableStateFlow does not fail, so collectors get the new
                        // entity at once.
                        currentBasemapFlow.tryEmit(basemapItemEntity)
                        BasemapRepository.instance.currentBasemap = basemapItemEntity.basemap
                        BasemapRepository.instance.saveBasemapToLocal(basemapItemEntity)
                    }
                } else if (loadStatus is LoadStatus.FailedToLoad) {
                    PackTools.CloseWaiting()
                    PackTools.showAlert(
                        context,
                        context.getString(com.esri.resources.R.string.failed_to_load)
                    )
                }
            }
        }
    }
}
