/*
 * When auto-apply is checked, applies the app-link entry or the given basemap and emits it on
 * currentBasemapFlow. For the given basemap it also records currentBasemapEntity, taking its id
 * and thumbnail from basemapEntity.currentBasemap, and then sets terrain from that entry's is3D.
 * Nothing happens when the flag is false.
 */
package com.esri.earth.basemap.repository

import com.sytenix.mapping.Basemap
import com.esri.earth.basemap.entity.BasemapEntity
import com.esri.earth.basemap.entity.BasemapItemEntity
import com.esri.earth.scene.SceneManager
import com.esri.earth.terrain.respository.TerrainRepository

internal class InitDefaultBasemapFlagHandler(
    private val repository:BasemapRepository,
    private val basemap: Basemap,
    private val basemapEntity: BasemapEntity

) {

    suspend fun onFlag(checkedAutoApply:Boolean) {
        if (checkedAutoApply) {
            repository.appLinkBasemapEntity?.let {
                SceneManager.instance.scene?.setBasemap(it.basemap)
                repository.currentBasemapFlow.emit(it)
                // Terrain follows the app-link entry's is3D result.
                TerrainRepository.instance.isOpenTerrain.value =
                    repository.appLinkBasemapEntity?.is3D() ?: false
            } ?: let {


                try {
                    val currentBasemap = SceneManager.instance.scene?.basemap?.value
                    // The basemap is set only when it differs by equals from the scene's current
                    // one, so the same basemap is not applied again.
                    if (basemap != currentBasemap) {
                        SceneManager.instance.scene?.setBasemap(basemap)
                    }

                    // A null currentBasemap gives the text "null" for both the id and the
                    // thumbnail.
                    repository.currentBasemapEntity = BasemapItemEntity(
                        basemap = basemap,
                        basemapId = "${basemapEntity.currentBasemap?.id}",
                        imgUrl =basemapEntity.currentBasemap?.thumbnailUri.toString()
                    )

                    repository.currentBasemapFlow.emit(
                        repository.currentBasemapEntity!!
                    )
                }catch (e : Exception){
                    e.printStackTrace()
                    // Returning here skips the terrain step, so isOpenTerrain keeps its previous
                    // value.
                    return
                }

                try {
                    // A separate try means a failure here does not affect the entry that was
                    // already emitted.
                    TerrainRepository.instance.isOpenTerrain.value =
                        repository.currentBasemapEntity?.is3D() ?: false
                }catch (e : Exception){
                    e.printStackTrace()
                }


            }
        }
    }
}
