package com.esri.earth.scene.viewmodel

import com.esri.arcgisearth.utils.manager.locatormanager.LocatorManager
import com.esri.earth.drawing.repository.MyDrawingsRepository
import com.esri.earth.sceneview.respository.SceneViewManager

/**
 * Runs when the current scene is exited: updates elevations, refreshes the locator and reloads the drawings
 */
internal suspend fun SceneViewModel.exitCurrentSceneLoad() {
    // Elevations are updated first, before the locator task is refreshed and the drawings are
    // reloaded into the scene view.
    terrainViewModel.updateElevations()
    //refresh the locator point
    LocatorManager.getInstance().reflashLocatorTask(arrayOf())
    //reload the drawings into the scene view
    MyDrawingsRepository.load(SceneViewManager.instance.sceneView)
}
