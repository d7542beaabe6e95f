/*
 * Rebuilds the table of contents from a saved workspace list, choosing how to load each entry from
 * its origin text. Local entries are built into a layer on the IO dispatcher, turned into a TOC
 * folder tree, loaded and added. Item and Url entries with a source, and entries of any other
 * origin, are handed with the view model to loaders on the IO dispatcher. Any failure becomes a
 * placeholder entry, and checkLoadWorkSpaceDone gets the list and the index after each entry.
 */
package com.esri.earth.layer.viewmodel

import com.sytenix.mapping.layers.GroupLayer
import com.sytenix.mapping.layers.Layer
import com.sytenix.mapping.layers.LayerContent
import com.esri.earth.layer.entity.EarthGroupLayerEntity
import com.esri.earth.layer.entity.EarthLayerEntity
import com.esri.earth.layer.entity.OperationalLayer
import com.esri.earth.layer.repository.EarthLayerManager
import com.esri.earth.model.ThreeDModelLayerEntity
import com.esri.toolkit.layer.CoreGroupLayer
import com.esri.toolkit.utils.StringHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Each withContext call suspends until its IO work ends, so entries are handled strictly one after
 * another in list order.
 */
internal suspend fun TOCLayerViewModel.loadDataFromWorkspace(list: java.util.ArrayList<OperationalLayer.Layers>) {
    for ((i, layers) in list.withIndex()) {
        if (StringHelper.equals("Local", layers.origin, true)) {
            try {
                val layerEntity: LayerContent? =
                    withContext(Dispatchers.IO) {
                        // A result that is not a LayerContent makes this cast throw
                        // ClassCastException, which the catch below turns into a placeholder.
                        WorkspaceLayerCreator(layers)() as LayerContent?
                    }

                // 3D model entities skip the TOC tree conversion and load step and are added as
                // returned.
                if (layerEntity is ThreeDModelLayerEntity) {
                    addLayerFromLocal(layerEntity)
                } else {
                    // A CoreGroupLayer is unwrapped to its inner group layer; a null result throws
                    // here, so it ends in the catch block as an error placeholder.
                    val layerEntity2 = when (layerEntity) {

                        null -> {
                            throw IllegalStateException()
                        }

                        is CoreGroupLayer -> {
                            layerEntity.groupLayer
                        }

                        else -> {
                            layerEntity
                        }

                    } as Layer

                    var tocItemRoot: EarthGroupLayerEntity =
                        earthLayerManager.convertToTOCFolderTree(
                            layerEntity2,
                            layers.source.toString(),
                            null,
                            layers.name.toString(),
                            layers.isIsVisible
                        )as EarthGroupLayerEntity
                    tocItemRoot.source = layers.source
                    // The result is cast to a success flag and an optional error; on failure that
                    // error becomes the cause of the exception stored on the entry.
                    val loadResult =  EarthLayerManager.instance
                        .loadLayer(tocItemRoot.coreLayer!!)as Pair<Boolean, Throwable?>

                    // A layer that failed to load gets its error info and is added in an error state
                    if (!loadResult.first) {
                        tocItemRoot.setExceptionInfo(
                            GroupLayer(),
                            Exception(loadResult.second),
                            layers.source
                        )
                    }
                    addLayerFromLocal(tocItemRoot)
                }
            } catch (e: java.lang.Exception) {
                // The placeholder copies name, visibility and source from the saved entry, so it
                // still shows in the list.
                val tocLayerItem: EarthGroupLayerEntity = EarthGroupLayerEntity()
                tocLayerItem.setExceptionInfo(
                    GroupLayer(),
                    Exception(),
                    layers.source
                )
                tocLayerItem.isVisibility.value = layers.isIsVisible
                tocLayerItem.layerName.value = layers.name.toString()
                tocLayerItem.source = layers.source
                addLayerFromLocal(tocLayerItem)
            }
        } else if (StringHelper.equals("Item", layers.origin, true) ||
            StringHelper.equals("Url", layers.origin, true)
        ) {
            try {
                // An Item or Url entry with a null or empty source is listed as an error group
                // entry at once.
                if (!layers.source.isNullOrEmpty()) {
                        withContext(Dispatchers.IO) {
                            loadWorkspaceItem(this@loadDataFromWorkspace, layers)
                        }
                } else {
                    val tocLayerItem: EarthGroupLayerEntity = EarthGroupLayerEntity()
                    tocLayerItem.setExceptionInfo(
                        GroupLayer(),
                        Exception(),
                        layers.source
                    )
                    tocLayerItem.isVisibility.value = layers.isIsVisible
                    tocLayerItem.layerName.value = layers.name.toString()
                    tocLayerItem.source = layers.source
                    addLayerFromLocal(tocLayerItem)
                }
            } catch (e: java.lang.Exception) {
                // Failures in this branch produce a plain layer entry, not a group entry.
                val tocLayerItem: EarthLayerEntity = EarthLayerEntity()
                tocLayerItem.setExceptionInfo(
                    GroupLayer(),
                    Exception(),
                    layers.source
                )
                tocLayerItem.isVisibility.value = layers.isIsVisible
                tocLayerItem.layerName.value = layers.name.toString()
                tocLayerItem.source = layers.source
                addLayerFromLocal(tocLayerItem)
            }
        } else {
            // Any origin other than Local, Item or Url goes through WorkspaceItemLoader.
            try {
                withContext(Dispatchers.IO) {
                    WorkspaceItemLoader(layers, this@loadDataFromWorkspace)()
                }
            } catch (e: java.lang.Exception) {
                val tocLayerItem: EarthLayerEntity = EarthLayerEntity()
                tocLayerItem.setExceptionInfo(
                    GroupLayer(),
                    Exception(),
                    layers.source
                )
                tocLayerItem.isVisibility.value = layers.isIsVisible
                tocLayerItem.layerName.value = layers.name.toString()
                tocLayerItem.source = layers.source
                addLayerFromLocal(tocLayerItem)
            }
        }
        // Runs after every entry, loaded or not, since each branch catches its own exceptions.
        checkLoadWorkSpaceDone(list, i)
    }
}
