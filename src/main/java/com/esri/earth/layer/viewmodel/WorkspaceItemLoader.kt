/*
 * Turns a saved workspace layer entry into a live layer and adds it to the table-of-contents view
 * model. The source string picks the route: a web URL goes to the model's workspace-layer lookup,
 * a local file becomes a 3D model entity or a local file layer, and anything else is parsed as
 * portal item JSON against the current portal. A 3D model entity is added directly; layer content
 * is loaded, converted to a folder tree entity carrying the entry's source, name and visibility,
 * then added. Any unusable case throws rather than returning a failure pair.
 */
package com.esri.earth.layer.viewmodel

import com.sytenix.mapping.PortalItem
import com.sytenix.mapping.layers.Layer
import com.sytenix.mapping.layers.LayerContent
import com.esri.earth.layer.LayerHelper
import com.esri.earth.layer.entity.OperationalLayer
import com.esri.earth.layer.helper.LayerFactory
import com.esri.earth.layer.repository.EarthLayerManager
import com.esri.earth.model.ThreeDModelHelper
import com.esri.earth.model.ThreeDModelLayerEntity
import com.esri.earth.portal.repository.PortalMangerRepository
import com.esri.toolkit.layer.CoreGroupLayer
import com.esri.toolkit.utils.FileHelper
import com.esri.toolkit.utils.StringHelper
import com.esri.toolkit.utils.UrlParserHelper

class WorkspaceItemLoader(private val item: OperationalLayer.Layers, private val model: TOCLayerViewModel) {
    suspend operator fun invoke(): Pair<Boolean, Throwable?> {
        val source = item.source
        // A null or empty source aborts before any routing.
        if (source.isNullOrEmpty()) throw IllegalStateException()
        var portalItem: PortalItem? = null
        val obj: Any? = when {
            UrlParserHelper.isWebRequestURLUseful(source) -> {
                model.getWorkspaceLayer(null, item.source.toString())
            }

            UrlParserHelper.isLocalFileURL(source) -> {
                val extension = FileHelper.getFilePathExtension(source)
                // Only a dae extension takes the 3D model path; other local files get a type
                // derived from the path.
                if (StringHelper.equals(extension, "dae", true, true)) {
                    ThreeDModelHelper().createLayerEntityFromWorkspace(item)
                } else {
                    LayerFactory().createLocalFileLayer(
                        item.source.toString(), LayerHelper.getArcGISLocalFileType(item.source.toString())
                    )
                }
            }

            else -> {
                // If parsing fails, portalItem stays null; a missing current portal throws on the
                // non-null assertion.
                portalItem = PortalItem.fromJsonOrNull(
                    item.source.toString(), PortalMangerRepository.instance.getCurrentPortal()!!
                )
                // A failed load is rethrown here.
                portalItem?.load()?.getOrThrow()
                // A parsed item uses its data URL; otherwise the raw source is used.
                val dataUrl = if (portalItem != null) item.portalItemDataUrl else item.source
                model.getWorkspaceLayer(portalItem, dataUrl.toString())
            }
        }
        when {
            obj == null -> throw IllegalStateException()
            obj is ThreeDModelLayerEntity -> {
                // 3D model entities skip layer loading.
                return model.addLayerFromLocal(obj)
            }

            obj is LayerContent -> {
                // A wrapped group layer is loaded and converted through its inner group layer
                val layer = (if (obj is CoreGroupLayer) obj.groupLayer else obj) as Layer
                // The first element of the load result signals success.
                if (!EarthLayerManager.instance.loadLayer(layer as LayerContent).first) {
                    throw IllegalStateException()
                }
                val layerEntity = model.earthLayerManager.convertToTOCFolderTree(
                    layerContent = (layer as LayerContent),
                    source = item.source.toString(),
                    portalItem = portalItem,
                    name = item.name.toString(),
                    isVisibility = item.isIsVisible
                )
                layerEntity.source = item.source
                return model.addLayerFromLocal(layerEntity)
            }
        }
        // Reached for objects that are neither a 3D model entity nor LayerContent.
        throw IllegalStateException()
    }
}
