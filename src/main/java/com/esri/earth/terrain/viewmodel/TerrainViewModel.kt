/*
 * Keeps the scene's terrain elevation sources in step with the current portal and lets all of them
 * be switched on or off together. updateElevations first refreshes the repository from the scene,
 * then replaces the portal-derived entries with either a fallback tiled source or the layers
 * listed in the portal's helper services. Every insert goes through TerrainRepository with
 * viewModelScope. setAllElevationsEnabled skips the repository and changes the sources on the
 * scene's base surface directly.
 */
package com.esri.earth.terrain.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.sytenix.mapping.ArcGISTiledElevationSource
import com.sytenix.mapping.ElevationSource
import com.sytenix.portal.Portal
import com.esri.earth.portal.repository.PortalMangerRepository
import com.esri.earth.scene.SceneManager
import com.esri.earth.terrain.respository.TerrainRepository
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.utils.StringHelper
import org.json.JSONObject


class TerrainViewModel : BaseViewModel() {
    /**
     * Starts as true; nothing in this class writes it.
     */
    val isOpenTerrain: MutableState<Boolean> = mutableStateOf(true)

    val portalMangerRepository: PortalMangerRepository =
        PortalMangerRepository.instance
    val mappingRepository: TerrainRepository = TerrainRepository.instance




    fun updateElevations() {
        //读取场景中的高程服务
        mappingRepository.refreshElevationFromScene()
        //读取默认的高程服务

        val portal: Portal? = portalMangerRepository.getCurrentPortal()
        // Without a current portal, only the scene refresh runs and the existing portal-derived
        // entries are left untouched.
        if (portal != null) {
            val jsonStr = portal.portalInfo?.helperServices?.toJson()
            // Clearing first means repeated calls replace the portal entries instead of stacking
            // duplicates.
            mappingRepository.clearElevationsFromPortal()

            // A portal with no helper-service JSON still gets one elevation source, built from
            // DEFAULT_TERR3DURL.
            if (StringHelper.isNullOrEmpty(jsonStr)) {
                val elevationSourceDefault =
                    ArcGISTiledElevationSource(DEFAULT_TERR3DURL)
                mappingRepository.insertElevation(
                    0,
                    elevationSourceDefault,
                    viewModelScope
                )
                return
            }

            if (StringHelper.isNotNullOrEmpty(jsonStr)) {

                //读取helperService中的elevation属性
                val jsonObject = JSONObject(jsonStr!!)
                val defaultElevationLayers =
                    jsonObject.optJSONArray("defaultElevationLayers")
                // A missing or empty defaultElevationLayers array falls back to the same default
                // source as a portal without helper services.
                if (defaultElevationLayers == null || defaultElevationLayers.length() == 0) {
                    val elevationSourceDefault =
                        ArcGISTiledElevationSource(DEFAULT_TERR3DURL)
                    mappingRepository.insertElevation(
                        0,
                        elevationSourceDefault,
                        viewModelScope
                    )
                } else {
                    //遍历数据
                    if (defaultElevationLayers.length() > 0) {
                        // The loop runs backwards because each insert goes to index 0, so the
                        // final order matches the JSON order. For layers [A, B], B is inserted
                        // first, then A goes in front of it, giving [A, B].
                        for (i in defaultElevationLayers.length() - 1 downTo 0) {
                            // An array element that is not a JSON object throws here, and nothing
                            // in this method catches it.
                            val any = defaultElevationLayers.get(i) as JSONObject
                            var url = ""
                            var layerType: String? = ""
                            if (any.has("url")) {
                                url = any.getString("url")
                            }

                            if (any.has("layerType")) {
                                layerType = any.getString("layerType")
                            }
                            val id = jsonObject.opt("id")

                            // A source is built only when both url and layerType are non-empty and
                            // layerType matches "ArcGISTiledElevationServiceLayer"; any other
                            // entry is skipped without notice.
                            val elevationSource: ElevationSource? =

                                if (StringHelper.isNotNullOrEmpty(url)
                                    && StringHelper.isNotNullOrEmpty(layerType) &&
                                    StringHelper.equals("ArcGISTiledElevationServiceLayer", layerType)
                                ) {
                                    ArcGISTiledElevationSource(url)
                                } else {
                                    null
                                }
                            if (elevationSource != null) {
                                mappingRepository.insertElevation(
                                    0,
                                    elevationSource,
                                    viewModelScope
                                )
                            }


                        }
                    }
                }

            }


        }
    }

    /**
     * 设置是否启用Elevation
     */
    fun setAllElevationsEnabled(enabled: Boolean) {
        try {
            // Any missing or empty surface or source list ends the call early, and any exception
            // is printed and swallowed, so callers get no failure signal.
            if (SceneManager.instance!!.isCurrentSceneUseful()) {
                if (SceneManager.instance!!.scene!!.baseSurface == null) {
                    return
                }
                if (SceneManager.instance!!.scene!!.baseSurface.elevationSources == null) {
                    return
                }
                if (SceneManager.instance!!.scene!!.baseSurface.elevationSources.isEmpty()) {
                    return
                }
                val elevationSourceList: Collection<ElevationSource> =
                    SceneManager.instance!!.scene!!.baseSurface.elevationSources

                // Sets the flag in place on each source in the scene; isOpenTerrain and the
                // repository are not updated.
                for (e in elevationSourceList) {
                    e.isEnabled = enabled
                }


            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
