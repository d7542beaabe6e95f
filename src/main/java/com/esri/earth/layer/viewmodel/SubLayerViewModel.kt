/*
 * Holds the state of the sub-layer panel for a single EarthLayerEntity set through loadData. It
 * provides the panel heights, the title, visibility toggling, and a fly-to for the node's extent.
 * KML nodes are handled separately from other group entities. exit clears the entity and, through
 * the thread-local MainViewModel, returns the screen to the main content and TOC.
 */
package com.esri.earth.layer.viewmodel

import android.content.Context

import androidx.lifecycle.viewModelScope

import com.sytenix.mapping.Viewpoint
import com.sytenix.mapping.view.SceneView
import com.esri.arcgisearth.utils.flyto.EarthViewpoint
import com.esri.arcgisearth.utils.flyto.FlyToHelper
import com.esri.earth.kmlsublayer.KmlSubLayerEntity
import com.esri.earth.layer.LayerHelper
import com.esri.earth.layer.entity.EarthGroupLayerEntity
import com.esri.earth.layer.entity.EarthLayerEntity
import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.earth.sceneview.respository.SceneViewManager
import com.esri.resources.R
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.utils.PackTools

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SubLayerViewModel(private val context: Context) : BaseViewModel() {

    /**
     * Screen height minus coverBarHeight minus 32dp in pixels. For example, 2000 − 100 − 96 gives
     * 1804.
     */
    internal var MAX_HEIGHT = PackTools.getScreenHeight(context) - PackTools.coverBarHeight(context) -
            PackTools.dimen2px(context, R.dimen.dp_32).toFloat()
    internal var MIDDLE_HEIGHT = PackTools.dimen2px(context, R.dimen.dp_216)
    internal var MIN_HEIGHT = PackTools.dimen2px(context, R.dimen.dp_48)
    /**
     * Set by loadData and cleared by exit, so code that reads it must handle null.
     */
    internal var entity: EarthLayerEntity? = null

    internal fun loadData(entity: EarthLayerEntity) {
        this.entity = entity
    }

    /**
     * Uses name when present, otherwise the layerName value. With no entity loaded, the result is
     * the string "null".
     */
    internal fun getTitle(): String {
        if (entity?.name == null) {
            return entity?.layerName?.value.toString()
        } else {
            return entity?.name.toString()
        }
    }

    /**
     * KML nodes toggle themselves through changeVisible. Other entities toggle their own layer and
     * then update the combined visibility state. The `!!` throws if isVisibility holds null.
     */
    internal fun changeNodeVisible(bean: EarthGroupLayerEntity) {
        if (bean is KmlSubLayerEntity) {
            bean.changeVisible(bean, !bean.isVisibility.value)
        } else {
            bean.visibilityLayer(!bean.isVisibility.value!!)
            bean.updateVisibilityAll()
        }
    }

    /**
     * The sceneView is read on the calling thread before the work moves to Dispatchers.Default. If
     * no envelope can be found, nothing happens.
     */
    internal fun flyToNode(entity: EarthLayerEntity) {
        val sceneView = SceneViewManager.instance.sceneView
        viewModelScope.launch(Dispatchers.Default) {
            val envelope =
                if (entity is KmlSubLayerEntity) { // kml是有范围的
                    // A KML node is used only if its extent exists and is not empty.
                    if (entity.kmlNode.extent != null && !entity.kmlNode.extent!!.isEmpty)
                        entity.kmlNode.extent
                    else null
                } else {
                    val coreLayer = entity.coreLayer
                    val envelop  = entity.envelop
                    LayerHelper.generateEnvelopes(coreLayer, envelop)
                }
            if (envelope != null) {
                val earthViewpoint = EarthViewpoint(Viewpoint(envelope))
                FlyToHelper.FlyToAsync(
                    sceneView,
                    earthViewpoint,
                    4f,
                    *booleanArrayOf(false)
                )
            }
        }
    }

    /**
     * The thread-local must hold a MainViewModel on the calling thread, otherwise the cast throws.
     */
    internal fun exit() {
        this.onCleared()
        this.entity = null
        (mainViewModelThreadLocal.get() as MainViewModel).kmlSubLayerVisible.value = false
        (mainViewModelThreadLocal.get() as MainViewModel).mainContentVisible.value = true
        (mainViewModelThreadLocal.get() as MainViewModel).tocVisible.value = true
    }
}
