/*
 * When auto-apply is checked, sets the scene basemap to the app-link entry if there is one,
 * otherwise to the given basemap, and emits the chosen entry on currentBasemapFlow. Terrain is
 * switched on in both cases, and nothing happens when the flag is false.
 */
package com.esri.earth.basemap.repository

import com.sytenix.mapping.Basemap
import com.esri.earth.basemap.entity.BasemapItemEntity
import com.esri.earth.scene.SceneManager
import com.esri.earth.terrain.respository.TerrainRepository

internal class InitDefaultBasemapApplyHandler(
    private val repository:BasemapRepository,
    private val basemap: Basemap
){

    suspend fun onFlag(checkedAutoApply:Boolean) {
        if (checkedAutoApply) {
            // This branch emits the app-link entry but leaves currentBasemapEntity unchanged.
            repository.appLinkBasemapEntity?.let {
                SceneManager.instance.scene?.setBasemap(it.basemap)
                repository.currentBasemapFlow.emit(it)
            } ?: let {
                SceneManager.instance.scene?.setBasemap(basemap)
                repository.currentBasemapEntity =
                    BasemapItemEntity(
                        basemap = basemap,
                        basemapId = basemap.item?.itemId.toString()
                    )
                repository.currentBasemapFlow.emit(
                    repository.currentBasemapEntity!!
                )
            }
            // Terrain is switched on whichever branch ran, without checking is3D.
            TerrainRepository.instance.isOpenTerrain.value = true
        }
    }
}
