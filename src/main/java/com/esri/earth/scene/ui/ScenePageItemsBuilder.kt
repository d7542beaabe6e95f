/*
 * Fills a lazy column with one clickable item per scene or map held by the scene view model, and
 * loads the clicked entry into that view model. Map entries are first turned into scenes through
 * SceneManager. A successful replacement updates the main view model's visibility flags and closes
 * the activity, while a failed one shows an alert. All of this work runs in the given coroutine
 * scope.
 */
package com.esri.earth.scene.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.sytenix.mapping.ArcGISMap
import com.sytenix.mapping.ArcGISScene
import com.sytenix.mapping.MobileScenePackage
import com.sytenix.mapping.view.SceneViewTilingScheme
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.earth.scene.SceneManager
import com.esri.earth.scene.SceneTypeSource
import com.esri.resources.R
import com.esri.toolkit.utils.PackTools
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ScenePageItemsBuilder(
    private val activity: SceneActivity,
    private val typeState: MutableState<MobileScenePackage?>,
    private val scope: CoroutineScope?,
) : Function1<LazyListScope, Unit> {

    override operator fun invoke(lazyColumn: LazyListScope) {
        // A non-null package in typeState selects the scene list, and null selects the map list,
        // which decides which item type reaches the click handler.
        val sceneListMSPK = if (typeState.value != null) {
            activity.sceneViewModel.sceneListMSPK
        } else {
            activity.sceneViewModel.mapListMMPK
        }

        lazyColumn.items(
            sceneListMSPK.size
        ) { index ->
            val model = sceneListMSPK[index]
            activity.apply { // получение нажатия на сцену
                ItemSceneContainer(
                    item = model,
                ) {
                    // When scope is null, the click does nothing.
                    scope?.launch {
                        // Both branches return the replace result together with the scene they
                        // used, which is needed later to pick the error text.
                        val (replaceSceneResult, scene) = if (model is ArcGISScene) {
                            Pair(
                                sceneViewModel.replaceScene(
                                    model,
                                    SceneTypeSource.MSPKScene
                                ),
                                model
                            )
                        } else {
                            val parseArcGISMapToScene = SceneManager.instance
                                .parseArcGISMapToScene(
                                    model as ArcGISMap,
                                    SceneTypeSource.MMPKScene
                                )
                            // A failed conversion ends the coroutine without an alert or any state
                            // change.
                            if (parseArcGISMapToScene == null) {
                                return@launch
                            } else {
                                Pair(
                                    sceneViewModel.replaceScene(
                                        parseArcGISMapToScene,
                                        SceneTypeSource.MMPKScene
                                    ),
                                    parseArcGISMapToScene
                                )
                            }
                        }
                        if (replaceSceneResult) {
                            // The main view model comes from a thread local; if none is set, the
                            // flags are skipped but the activity still finishes.
                            mainViewModelThreadLocal.get()?.apply {
                                addDataMenuVisitableState.value = false
                                mainContentVisible.value = true
                                tocVisible.value = true
                            }
                            activity.finish()
                        } else {
                            // A scene whose tiling scheme is not WebMercator gets the
                            // string_error_wrong_sr message, and a WebMercator scene gets the
                            // generic load failure.
                            val errorMessage = if (scene.sceneViewTilingScheme != SceneViewTilingScheme.WebMercator) {
                                getString(R.string.string_error_wrong_sr)
                            } else {
                                getString(R.string.failed_to_load)
                            }
                            PackTools.showAlert(this@apply, errorMessage)
                        }
                    }
                }
            }
        }
    }
}
