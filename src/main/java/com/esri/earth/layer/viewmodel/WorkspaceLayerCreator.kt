/*
 * Builds, but does not add, the object for a local workspace entry: a dae source yields a 3D model
 * entity and any other path yields a local file layer of the type derived from that path. The
 * result is typed Any?, so callers must check which kind they received.
 */
package com.esri.earth.layer.viewmodel

import com.esri.earth.layer.LayerHelper
import com.esri.earth.layer.entity.OperationalLayer
import com.esri.earth.layer.helper.LayerFactory
import com.esri.earth.model.ThreeDModelHelper
import com.esri.toolkit.utils.FileHelper
import com.esri.toolkit.utils.StringHelper

class WorkspaceLayerCreator(private val item: OperationalLayer.Layers) {
    suspend operator fun invoke(): Any? {
        val type = LayerHelper.getArcGISLocalFileType(item.source.toString())
        return if (StringHelper.equals(FileHelper.getFilePathExtension(item.source.toString()), "dae", true, true)) {
            ThreeDModelHelper().createLayerEntityFromWorkspace(item)
        } else LayerFactory().createLocalFileLayer(item.source.toString(), type)
    }
}
