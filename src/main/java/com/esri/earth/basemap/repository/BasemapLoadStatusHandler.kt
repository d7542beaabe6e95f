/*
 * Reacts to a basemap's load status. On success, it waits for a loaded, useful scene, then puts
 * the basemap on that scene, stores it as the repository's current basemap and emits it on the
 * repository's flow. On failure, it builds a fallback imagery basemap from inline JSON, loads it
 * and, if that works, applies it in the same way. Any other status is ignored.
 */
package com.esri.earth.basemap.repository

import com.sytenix.LoadStatus
import com.sytenix.mapping.Basemap
import com.esri.earth.basemap.entity.BasemapItemEntity
import com.esri.earth.scene.SceneManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Returns at once: all suspending work is launched in scope, so cancelling scope also cancels the
 * waits for a scene.
 */
internal fun collectDefaultBasemapStatus(
    scope: CoroutineScope,
    basemap: Basemap,
    basemapRepository: BasemapRepository,
    loadStatus: LoadStatus
) {
    when (loadStatus) {
        LoadStatus.Loaded -> {
            // The wait suspends until a useful scene loads, so it runs in its own
            // coroutine.
            scope.launch {
                SceneManager.instance.sceneLoadFlow.first { sceneLoaded ->
                    sceneLoaded && SceneManager.instance.isCurrentSceneUseful()
                }
                SceneManager.instance.scene?.basemap = basemap
                basemapRepository.currentBasemap = basemap
                basemapRepository.currentBasemapFlow.tryEmit(
                    BasemapItemEntity(
                        basemap,
                        basemap.item?.itemId.toString()
                    )
                )
            }
        }

        is LoadStatus.FailedToLoad -> {
            // If the JSON cannot be parsed, fromJsonOrNull gives null, and the safe calls below
            // then skip both loading and applying.
            val defaultBasemap = Basemap.fromJsonOrNull(
                //language=JSON
                """
                    {"baseMapLayers":[{"id":"World_Imagery_2017","layerType":"ArcGISTiledMapServiceLayer","opacity":1.0,"title":"World Imagery","url":"https://services.arcgisonline.com/ArcGIS/rest/services/World_Imagery/MapServer","visibility":true}],"title":"Imagery"}
                    
                """.trimIndent()
            )
            scope.launch {
                defaultBasemap?.load()
                // load() suspends until loading ends, so this status check sees the final result,
                // either Loaded or FailedToLoad.
                if (defaultBasemap?.loadStatus?.value == LoadStatus.Loaded) {
                    scope.launch {
                        // Unlike the Loaded branch, this keeps collecting until scope is
                        // cancelled, so the fallback is applied again after each later useful
                        // scene load, because a shared flow never completes.
                        SceneManager.instance.sceneLoadFlow.asSharedFlow()
                            .collectLatest { sceneLoaded ->
                                if (sceneLoaded && SceneManager.instance.isCurrentSceneUseful()) {
                                    SceneManager.instance.scene?.basemap = defaultBasemap
                                    basemapRepository.currentBasemap = defaultBasemap
                                    basemapRepository.currentBasemapFlow.tryEmit(
                                        BasemapItemEntity(
                                            defaultBasemap,
                                            defaultBasemap.item?.itemId.toString()
                                        )
                                    )
                                }
                            }
                    }
                }
            }
        }

        else -> {}
    }
}
