/*
 * Turns a saved workspace's layer list into table-of-contents entries on a TOCLayerViewModel, one
 * entry at a time. Each entry's origin picks the path: "Local" entries are built on the IO
 * dispatcher, converted by earthLayerManager and loaded. "Item" and "Url" entries go through
 * loadWorkspaceItem, and any other origin goes through WorkspaceItemLoader. When a path throws, a
 * placeholder entity with error info and the saved name, visibility and source is added instead.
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
 * Each entry's suspending work finishes before the next entry starts, since forEachIndexed is
 * inline and lets its body suspend.
 */
suspend fun TOCLayerViewModel.loadWorkspaceLayers(list: ArrayList<OperationalLayer.Layers>) {
    list.forEachIndexed { index, layers ->
        if (StringHelper.equals("Local", layers.origin, true)) {
            try {
                val layer = withContext(Dispatchers.IO) {
                    WorkspaceLayerCreator(layers)()
                }
                // 3D model entities are added as built and skip the tree conversion and load.
                if (layer is ThreeDModelLayerEntity) {
                    addLayerFromLocal(layer)
                } else {
                    // A null result becomes an exception, so the catch below adds a placeholder
                    // for it.
                    if (layer == null)
                        throw IllegalStateException()
                    // A CoreGroupLayer is unwrapped to its group layer, and anything else must be
                    // a Layer or the cast throws into the catch.
                    val mLayer = if (layer is CoreGroupLayer)
                        layer.groupLayer
                    else {
                        layer as Layer
                    }
                    val tocLayerEntity =
                        earthLayerManager.convertToTOCFolderTree(
                            mLayer as LayerContent,
                            layers.source.toString(),
                            null, layers.name.toString(), layers.isIsVisible
                        )
                    tocLayerEntity.source = layers.source
                    val status =
                        EarthLayerManager.instance.loadLayer(tocLayerEntity.coreLayer!!)
                    // A failed load still adds the entry, with status.second recorded as the
                    // cause.
                    if (!status.first) {
                        tocLayerEntity.setExceptionInfo(
                            GroupLayer(),
                            Exception(status.second as Throwable?),
                            layers.source
                        )
                    }
                    addLayerFromLocal(tocLayerEntity)
                }
            } catch (e: Exception) {
                // Add a placeholder group entry that carries the load error
                val m = EarthGroupLayerEntity()
                m.setExceptionInfo(GroupLayer(), Exception(), layers.source)
                m.isVisibility.value = layers.isIsVisible
                m.layerName.value = layers.name.toString()
                m.source = layers.source
                addLayerFromLocal(m)
            }
        } else if (!StringHelper.equals("Item", layers.origin, true) &&
            !StringHelper.equals("Url", layers.origin, true)
        )
            // Reached for any origin other than "Local", "Item" or "Url". The loader is handed the
            // view model instead of returning a layer.
            try {
                withContext(Dispatchers.IO) {
                    WorkspaceItemLoader(layers, this@loadWorkspaceLayers)()
                }
            } catch (e: Exception) {
                val m = EarthLayerEntity()
                m.setExceptionInfo(GroupLayer(), Exception(), layers.source)
                m.isVisibility.value = layers.isIsVisible
                m.layerName.value = layers.name.toString()
                m.source = layers.source
                addLayerFromLocal(m)
            }
        else {
            try {
                // An entry without a source goes straight to a group placeholder, with no fetch
                // attempted.
                if (layers.source.isNullOrEmpty()) {
                    val m = EarthGroupLayerEntity()
                    m.setExceptionInfo(GroupLayer(), Exception(), layers.source)
                    m.isVisibility.value = layers.isIsVisible
                    m.layerName.value = layers.name.toString()
                    m.source = layers.source
                    addLayerFromLocal(m)
                } else {
                    withContext(Dispatchers.IO) {
                        loadWorkspaceItem(this@loadWorkspaceLayers, layers)
                    }
                }
            } catch (e: Exception) {
                val m = EarthLayerEntity()
                m.setExceptionInfo(GroupLayer(), Exception(), layers.source)
                m.isVisibility.value = layers.isIsVisible
                m.layerName.value = layers.name.toString()
                m.source = layers.source
                addLayerFromLocal(m)
            }
        }
        // Runs after every entry, failed or not, with the index just finished, for example 2 for
        // the third entry.
        checkLoadWorkSpaceDone(list, index)
    }
}
