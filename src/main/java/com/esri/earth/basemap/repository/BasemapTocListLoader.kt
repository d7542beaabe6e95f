/*
 * Fills the repository's tocBasemapList for the current portal. It adds the portal's vector or
 * standard basemaps, then an imagery fallback when the fixed item id is absent, then a "no
 * basemap" entry, and finally moves the scene default and app-link entries to the front. load
 * never clears the list, so each call appends to whatever it already holds.
 */
package com.esri.earth.basemap.repository

import com.sytenix.mapping.Basemap
import com.esri.earth.app.EarthApplication
import com.esri.earth.basemap.entity.BasemapItemEntity
import com.esri.earth.portal.repository.PortalMangerRepository
import com.esri.resources.R
import com.esri.toolkit.utils.StringHelper

/**
 *  获取底图列表
 */
internal class BasemapTocListLoader (
    private val repository:BasemapRepository

){

    suspend fun load(){
        var hasDefaultBasemap = false
        val portal = PortalMangerRepository.instance.currentPortal
        val portalInfo = portal?.portalInfo
        // Vector basemaps are fetched only when a portal and its portalInfo both exist and
        // useVectorBasemaps is true. A failed fetch becomes null through getOrNull and adds
        // nothing, as does the lack of a current portal.
        val basemaps = when {
            portal!=null
                    && portalInfo!=null
                    && portalInfo.useVectorBasemaps -> {
                PortalMangerRepository.instance
                    .currentPortal
                    ?.fetchVectorBasemaps()
                    ?.getOrNull()
            }
            else -> {

                PortalMangerRepository.instance
                    .currentPortal
                    ?.fetchBasemaps()
                    ?.getOrNull()
            }
        }
        basemaps?.let {
            repository.tocBasemapList.addAll(
                it.filter { basemap -> basemap.item!=null }
                    .map {basemap ->
                        val id = basemap.item!!.itemId.toString()
                        // Records whether the portal list already holds the item with this id, so
                        // that the fallback below is not added a second time.
                        if (StringHelper.equals(id, "86de95d4e0244cba80f0fa2c9403a7b2")) {
                            hasDefaultBasemap = true
                        }
                        BasemapItemEntity(basemap, id)
                    }

            )
        }
        //云端默认底图被移除，这里手动添加影像底图
        if (!hasDefaultBasemap) {
            // Builds a tiled imagery basemap from inline JSON and gives it the same fixed id; if
            // parsing returns null, no fallback is added.
            Basemap.fromJsonOrNull(
                jsonStr = "{\"baseMapLayers\":[{\"id\":\"World_Imagery_2017\",\"layerType\":\"ArcGISTiledMapServiceLayer\",\"opacity\":1.0,\"title\":\"World Imagery\",\"url\":\"https://services.arcgisonline.com/ArcGIS/rest/services/World_Imagery/MapServer\",\"visibility\":true}],\"title\":\"Imagery\"}\n"
            )?.let {
                repository.tocBasemapList.add(
                    BasemapItemEntity(
                        basemap = it,
                        basemapId = "86de95d4e0244cba80f0fa2c9403a7b2"
                    )
                )
            }
        }

        //手动添加底图
        repository.tocBasemapList.add(
            BasemapItemEntity(
                basemap = Basemap().apply {
                    // A Basemap with only a name and an empty id is the entry for choosing no
                    // basemap.
                    name = EarthApplication.context.getString(R.string.string_no_basemap)
                },
                basemapId = ""
            )
        )

        //附加场景默认的底图
        repository.sceneDefaultBasemap?.let {
            // contains compares entries with equals, so an entry already in the list is not
            // inserted again at index 0.
            if (repository.tocBasemapList.contains(it).not()) {
                repository.tocBasemapList.add(0, it)
            }
        }


        // Runs after the scene default, so when both are inserted the app-link entry ends up at
        // index 0 and the scene default at index 1.
        repository.appLinkBasemapEntity?.let {
            if (repository.tocBasemapList.contains(it).not()) {
                repository.tocBasemapList.add(0, it)
            }
        }
    }

}
