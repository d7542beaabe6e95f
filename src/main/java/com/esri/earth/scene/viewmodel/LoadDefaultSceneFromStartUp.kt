package com.esri.earth.scene.viewmodel

import com.sytenix.LoadStatus
import com.sytenix.mapping.ArcGISMap
import com.sytenix.mapping.PortalItem
import com.esri.earth.portal.repository.PortalMangerRepository
import com.esri.earth.scene.SceneManager
import com.esri.earth.scene.SceneTypeSource
import com.esri.earth.scene.entity.EarthSceneEntity
import com.esri.earth.scene.entity.StartUp
import com.esri.earth.sceneview.respository.SceneViewManager
import kotlin.jvm.internal.Ref

/**
 * When loading the default scene is executed here
 */
internal suspend fun SceneViewModel.loadDefaultSceneFromStartUp(
    status: LoadStatus,
    startUp: StartUp,
    earthSceneEntity: Ref.ObjectRef<EarthSceneEntity>
) {
    // Statuses other than Loaded and FailedToLoad are ignored and nothing is emitted.
    when (status) {
        LoadStatus.Loaded -> {
            //we are loading a default scene so build the scene from the start up map
            val portal = PortalMangerRepository.instance.currentPortal!!
            // The startup scene must be present, since the !! throws otherwise. Its id is opened
            // as a web map item and then converted to a scene.
            val portalItem = PortalItem(portal, startUp.scene!!.id.toString())
            val arcGISMap = ArcGISMap(portalItem)
            // A null result means the map could not become a scene, so the default scene is used
            // instead.
            val scene = SceneManager.instance.parseArcGISMapToScene(arcGISMap)
            if (scene != null) {
                SceneManager.instance.currentSceneTypeSource.value = SceneTypeSource.WebMap
                SceneManager.instance.isDefaultScene.value = false
                earthSceneEntity.element.arcGISScene =  scene
            } else {
                //the map could not be turned into a scene, create a default scene here
                SceneManager.instance.isDefaultScene.value = true
                SceneManager.instance.currentSceneTypeSource.value = SceneTypeSource.DefaultScene
                earthSceneEntity.element.arcGISScene = SceneManager.instance.createArcGISScene()
            }
            //go build the scene
            val result = replaceScene(
                earthSceneEntity.element.arcGISScene!!,
                SceneTypeSource.WebMap)
            //if we return true the scene is useful and ready for the apps use, a false means we could not replace the scene
            isSceneUseful.value = result
            sceneLoadFlow.tryEmit(result)
            return
        }
        is LoadStatus.FailedToLoad -> {
            SceneManager.instance.isDefaultScene.value = true
            SceneManager.instance.currentSceneTypeSource.value = SceneTypeSource.DefaultScene
            // On failure the scene is loaded through SceneManager with a null argument instead of
            // replaceScene, and earthSceneEntity is left unchanged.
            val result = SceneManager.instance.loadScene(SceneViewManager.instance, null)
            isSceneUseful.value = result
            sceneLoadFlow.tryEmit(true)
            return
        }
        else -> Unit
    }
}
