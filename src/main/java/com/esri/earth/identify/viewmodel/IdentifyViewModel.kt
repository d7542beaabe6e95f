/*
 * Turns confirmed taps on the shared scene view into a Compose-observable list of identify hits,
 * and highlights the hit the user picks. identifyResult subscribes to taps. Each tap first
 * identifies against the drawings KML layer. When the main content is visible, it also identifies
 * every TOC layer and queues those results in PopupHelper for parsing. The shared flags in
 * mainViewModelThreadLocal then switch between the result panel and the main content.
 * selectHighlightFeature, cleanAllHighlight and exitPopup work on the same result list and on
 * _geometryHighlightList, which keeps geometry overlays drawn for hits from other layer types.
 */
package com.esri.earth.identify.viewmodel

import android.app.Activity
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.viewModelScope
import com.sytenix.data.Feature
import com.sytenix.geometry.Geometry
import com.sytenix.mapping.GeoElement
import com.sytenix.mapping.kml.KmlNode
import com.sytenix.mapping.kml.KmlPlacemark
import com.sytenix.mapping.layers.ArcGISSceneLayer
import com.sytenix.mapping.layers.FeatureLayer
import com.sytenix.mapping.layers.KmlLayer
import com.sytenix.mapping.layers.Layer
import com.sytenix.mapping.layers.LayerContent
import com.sytenix.mapping.view.Graphic
import com.sytenix.mapping.view.SurfacePlacement
import com.esri.earth.drawing.DrawingsViewModel
import com.esri.earth.drawing.entity.MyPlacemarkType
import com.esri.earth.drawing.entity.PlacemarkInfo
import com.esri.earth.drawing.repository.MyDrawingsRepository
import com.esri.earth.identify.entity.GeometryHighlight
import com.esri.earth.identify.entity.PopAllLayerEntity
import com.esri.earth.identify.helper.PopupHelper
import com.esri.earth.layer.entity.EarthLayerEntity
import com.esri.earth.layer.repository.EarthLayerManager
import com.esri.earth.layer.viewmodel.TOCLayerViewModel
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.earth.sceneview.respository.SceneViewManager
import com.esri.resources.R
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.utils.FileHelper
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.StringHelper
import com.google.gson.Gson
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Needs an Activity because it shows waiting dialogs, alerts and share sheets, and reads network
 * state through it.
 */
public class IdentifyViewModel(val context: Activity) : BaseViewModel(){

    val sceneViewManager: SceneViewManager = SceneViewManager.getInstance();
    /**
     * Creates a TOC layer view model owned by this view model.
     */
    val tocLayerViewModel: TOCLayerViewModel = createViewModel(this, TOCLayerViewModel::class.java) as TOCLayerViewModel;

    /**
     * Set while a tap is being handled; a tap that arrives while it is true is ignored.
     */
    var isRunning = false;
    /**
     * Highlights drawn for hits whose layer is not a feature, scene or KML layer. unHighlight and
     * cleanAllHighlight only clear their drawings; only exitPopup empties the list.
     */
    val _geometryHighlightList = mutableListOf<GeometryHighlight>()
    /**
     * Snapshot-state list, so the result panel recomposes when entries are added or cleared.
     */
    val identifyResultList = mutableStateListOf<PopAllLayerEntity>()

    /**
     * Subscribes to taps. Each call launches another collector in viewModelScope, so it is meant
     * to be called once per scene view.
     */
    fun identifyResult(){
        // Built before the early returns, so it exists even when no subscription is made.
        val drawingsViewModel = createViewModelWithParameter(this, DrawingsViewModel(context)) as DrawingsViewModel;

        if (!sceneViewManager.isCurrentSceneViewUseful()) {
            return;
        }

        // No subscription while the result panel is already showing.
        if ((mainViewModelThreadLocal.get()).identifyResultVisitableState.value) return

        viewModelScope.launch {
            val sceneView = sceneViewManager.sceneView
            // collectLatest cancels the handling of an older tap when a newer tap arrives.
            sceneView.onSingleTapConfirmed.collectLatest { tapEvent ->
                //如果正在识别或者查看相关内容时，取消后续识别请求处理
                if (isRunning || (mainViewModelThreadLocal.get()).identifyResultVisitableState.value) return@collectLatest
                // Set before any suspension; the finally block resets it on success, failure or
                // cancellation.
                isRunning = true;

                PackTools.ShowWaiting(context)
                // Results from the previous tap are dropped before the new identify starts.
                identifyResultList.clear()

                try {
                    // coroutineScope lets a failure in the KML identify reach the catch below.
                    coroutineScope {
                        // The arguments 7.0 and 10 match those of the per-layer identify below.
                        // getOrNull turns a failed identify into null, which skips this whole
                        // block.
                        val mPlacemarkIdentifyResult = sceneView.identifyLayer(MyDrawingsRepository.kmlLayer, tapEvent.screenCoordinate, 7.0, false, 10).getOrNull()
                        if (mPlacemarkIdentifyResult != null) {
                            // When drawing points are visible, every hit goes to the drawings view
                            // model, not only placemarks.
                            if ((mainViewModelThreadLocal.get()).drawPointVisible.value) {
                                drawingsViewModel.identifyList(mPlacemarkIdentifyResult.geoElements)
                            }

                            if ((mainViewModelThreadLocal.get()).mainContentVisible.value) {
                                // Only KmlPlacemark hits become results; they are flagged as
                                // drawings so the highlight code treats them separately.
                                for (geoElement in mPlacemarkIdentifyResult.geoElements){
                                    if (geoElement is KmlPlacemark){
                                        val popAllLayerEntity =  PopAllLayerEntity().apply {
                                            this.geoElement = geoElement
                                            this.isDrawing = true
                                            this.layerTypeBG = 1
                                        }

                                        identifyResultList.add(popAllLayerEntity)
                                    }
                                }
                            }
                        }
                    }
                    if ((mainViewModelThreadLocal.get()).mainContentVisible.value) {

                        // Null when the network is unavailable. Otherwise it first clears
                        // PopupHelper's shared task list.
                        val list = preCheckIdentifyResult()
                        if (list != null && list.isNotEmpty()) {
                            for (item in list){
                                (item.coreLayer as? Layer)?.let {
                                    // Each layer is identified on the IO dispatcher. The result is
                                    // queued together with the IO coroutine scope and the tap
                                    // point for PopupHelper to parse.
                                    withContext(Dispatchers.IO) {
                                        val identifyLayersResult =
                                            sceneView.identifyLayer(it, tapEvent.screenCoordinate, 7.0, false, 10)
                                        PopupHelper.identifyListTaskList.add(Triple(identifyLayersResult, this, tapEvent.screenCoordinate))
                                    }
                                }
                            }
                        }

                        //仅有草图结果时，识别结果界面切换展示
                        if (identifyResultList.any()) {
                            // Case where only drawing hits are present. Example: online, two
                            // placemarks hit, and the TOC yields nothing, so the task list stays
                            // empty and the panel shows at once with those two results.
                            if (PopupHelper.identifyListTaskList.isNullOrEmpty()) {
                                (mainViewModelThreadLocal.get()).identifyResultVisitableState.value = identifyResultList.isNotEmpty()
                                (mainViewModelThreadLocal.get()).mainContentVisible.value = identifyResultList.isEmpty()
                            }
                        }

                        if (!PopupHelper.identifyListTaskList.isNullOrEmpty()) {
                            // Parsed layer results are appended after the drawing hits. The panel
                            // shows only if the combined list is non-empty.
                            PopupHelper.ParseIdentifyResult(context, sceneView) { tempPopUpEntityList ->
                                identifyResultList.addAll(tempPopUpEntityList)
                                (mainViewModelThreadLocal.get()).identifyResultVisitableState.value = identifyResultList.isNotEmpty()
                                (mainViewModelThreadLocal.get()).mainContentVisible.value = identifyResultList.isEmpty()
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Errors are only logged. The finally block still closes the waiting dialog
                    // and frees the tap gate.
                    e.printStackTrace()
                } finally {
                    PackTools.CloseWaiting()
                    isRunning = false;
                }
            }
        }
    }


    /**
     * An empty or null id is replaced with a random UUID before saving, so the saved placemark
     * always carries an id.
     */
    internal fun shareIdentifiedPlacemark(activity: Activity, kmlPlacemark: KmlPlacemark){
        if (StringHelper.isNullOrEmpty(kmlPlacemark.id)){
            val uid = UUID.randomUUID().toString()
            kmlPlacemark.id = uid
        }

        // Saves into the placemarks KMZ off the main thread. On success the written file is
        // shared; on failure an error alert is shown.
        viewModelScope.launch(Dispatchers.IO){
            MyDrawingsRepository.savePlacemark( MyDrawingsRepository.getPlacemarksKmzName(), kmlPlacemark,object :
                MyDrawingsRepository.onSaveStatusListener {
                override fun onSuccess(filePath: String) {
                    val title = activity.getString(R.string.share_track_placemark)
                    FileHelper.shareFile(activity, filePath,title,11)
                }

                override fun onFailure() {
                    val title = activity.getString(R.string.error)
                    PackTools.showAlert(activity,title);
                }
            })
        }
    }

    /**
     * Reads the placemark snippet as JSON PlacemarkInfo. It returns the Drawing or Geosearch type
     * value. Any other type, or a snippet that fails to parse, yields an empty string.
     */
    internal fun getKmlPlacemarkTypeString(kmlPlacemark: KmlPlacemark):String{
        var rString = "";
        val gson = Gson()

        try {
            val placemarkInfo = gson.fromJson(kmlPlacemark.snippet, PlacemarkInfo::class.java)

            if (placemarkInfo.typeString == MyPlacemarkType.Drawing.value){
                return MyPlacemarkType.Drawing.value;
            }else if (placemarkInfo.typeString == MyPlacemarkType.Geosearch.value){
                return MyPlacemarkType.Geosearch.value;
            }
        } catch (e: Exception){
            e.printStackTrace()
        }

        return rString;
    }

    /**
     * Gate for the layer pass. Offline it returns null and leaves the task list untouched.
     */
    internal fun preCheckIdentifyResult(): List<EarthLayerEntity>? {
        if (!PackTools.isNetworkAvailable(context)) {
            return null;
        }
        PopupHelper.ClearIdentifyListTaskList()

        return EarthLayerManager.instance.tocLayerList
    }

    /**
     * For feature and scene layers, it clears the selection before unselecting. It then clears the
     * drawings of every stored geometry highlight, not only those for this element.
     */
    private fun unHighlight(layer: LayerContent, geoElement: GeoElement) {
        if (geoElement is Feature) {
            if (layer is FeatureLayer) {
                layer.clearSelection()
                layer.unselectFeature(geoElement as Feature)
            } else if (layer is ArcGISSceneLayer) {
                layer.clearSelection()
                layer.unselectFeature(geoElement as Feature)
            }
        }
        for (highlight in _geometryHighlightList) {
            highlight.clearDrawings()
        }
    }

     /**
      * Undoes highlighting for every result. An entry with a graphics overlay only has its first
      * graphic deselected. Other entries are handled by layer type, and drawing placemarks lose
      * their highlight as well.
      */
     fun cleanAllHighlight() {
        for (junit in identifyResultList) {
            if (junit.graphicsOverlay != null) {
                if (junit.graphicsOverlay!!.graphics.size > 0) {
                    (junit.graphicsOverlay!!.graphics[0] as Graphic).isSelected = false
                }
            } else if (junit.layerContent is FeatureLayer) {
                (junit.layerContent as FeatureLayer).clearSelection()
            } else if (junit.layerContent is KmlLayer) {
                if (junit.geoElement is KmlPlacemark) (junit.geoElement as KmlPlacemark).isHighlighted = false
            } else if (junit.layerContent is ArcGISSceneLayer) {
                (junit.layerContent as ArcGISSceneLayer).clearSelection()
            }
            //清除草图结果高亮
            if (junit.isDrawing) {
                if (junit.geoElement is KmlPlacemark) (junit.geoElement as KmlPlacemark).isHighlighted = false
            }
        }

        for (highlight in _geometryHighlightList) {
            highlight.clearDrawings()
        }
    }

     /**
      * Highlights must be cleared before the lists are emptied, because cleanAllHighlight walks
      * identifyResultList.
      */
     fun exitPopup() {
        try {
            cleanAllHighlight()
            identifyResultList.clear()
            _geometryHighlightList.clear()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

     /**
      * position indexes identifyResultList; a position at or past its size does nothing.
      */
     fun selectHighlightFeature(position:Int){
         val geoList: MutableList<Geometry> = java.util.ArrayList()
         val gstt: MutableList<SurfacePlacement> = java.util.ArrayList()

         // Keeps geoList and gstt parallel; geometries without a spatial reference are dropped.
         fun geometryAdd(geometry: Geometry, surfacePlacement: SurfacePlacement) {
             if (geometry.spatialReference != null) {
                 geoList.add(geometry)
                 gstt.add(surfacePlacement)
             }
         }

        //选择高亮
        if (identifyResultList.size > 0 && position < identifyResultList.size) {
            val entity = identifyResultList[position]
            //草图
            if (entity.isDrawing) {
                //清除原高亮
                for (i in identifyResultList.indices) {
                    if (identifyResultList[i].isDrawing) {
                        if (identifyResultList[i].geoElement == null) return
                        if (identifyResultList[i].geoElement is KmlPlacemark) (identifyResultList[i].geoElement as KmlPlacemark).isHighlighted = false
                    }
                }
                if (entity.geoElement == null) return
                (entity.geoElement as KmlPlacemark).isHighlighted = true

            } else {
                // Non-drawing entries need a layer; the geoElement is then required to be
                // non-null.
                val sLayer = entity.layerContent ?: return
                val geoElement = entity.geoElement!!

                // Clears earlier selections and geometry drawings before the new selection.
                unHighlight(sLayer, geoElement)
                if (sLayer is FeatureLayer) {
                    sLayer.clearSelection()
                    if (entity.geoElement == null) return
                    if (entity.geoElement is Feature) {
                        val feature = entity.geoElement as Feature
                        sLayer.selectFeature(feature)
                        // Popups are enabled on the feature's table, if it has one, once the
                        // feature is selected.
                        feature.featureTable?.isPopupEnabled = true
                    }
                } else if (sLayer is  ArcGISSceneLayer) {
                    sLayer.clearSelection()
                    if (entity.geoElement == null) return
                    if (entity.geoElement is Feature) {
                        val feature = entity.geoElement as Feature
                        feature.featureTable?.isPopupEnabled = true
                        sLayer.selectFeature(feature)
                    }
                } else if (sLayer is KmlLayer) {
                    // Every placemark result is unhighlighted, not just those from this layer. The
                    // loop stops the method at the first entry with a null geoElement.
                    for (i in identifyResultList.indices) {
                        if (identifyResultList[i].geoElement == null) return
                        if (identifyResultList[i].geoElement is KmlPlacemark) (identifyResultList[i].geoElement as KmlPlacemark).isHighlighted =
                            false
                    }

                    if (entity.geoElement == null) return
                    (entity.geoElement as KmlNode).isHighlighted = true
                } else {
                    // Other layers fall back to a geometry highlight. geoList holds at most this
                    // one geometry, so each call adds one highlight, draped and billboarded on the
                    // surface.
                    val geometry: Geometry = entity.geoElement!!.geometry!!

                    geometryAdd(geometry, SurfacePlacement.DrapedBillboarded)
                    for (i in geoList.indices) {
                        val highlight = GeometryHighlight(SceneViewManager.getInstance().sceneView)
                        highlight.drawingGeometry(geoList[i], gstt[i])
                        _geometryHighlightList.add(highlight)
                    }
                }
            }
        }
     }

}
