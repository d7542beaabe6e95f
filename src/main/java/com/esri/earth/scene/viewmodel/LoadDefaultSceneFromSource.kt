package com.esri.earth.scene.viewmodel

import com.sytenix.LoadStatus
import com.sytenix.mapping.ArcGISScene
import com.sytenix.mapping.PortalItem
import com.sytenix.portal.Portal
import com.esri.earth.portal.repository.PortalMangerRepository
import com.esri.earth.scene.SceneManager
import com.esri.earth.scene.SceneTypeSource
import com.esri.earth.scene.entity.EarthSceneEntity
import kotlin.jvm.internal.Ref

/**
 * When loading the default scene is executed here
 */
internal suspend fun SceneViewModel.loadDefaultSceneFromSource(
    status: LoadStatus,
    source: String,
    earthSceneEntity: Ref.ObjectRef<EarthSceneEntity>
) {
    // Only Loaded and FailedToLoad do anything; any other status returns without setting a scene
    // or emitting on sceneLoadFlow.
    when (status) {
        LoadStatus.Loaded -> {
            //we are loading a default scene so build the scene from this source
            val portal: Portal = PortalMangerRepository.instance.currentPortal!!
            // Parsing needs the current portal, and the !! above throws if none is set. A null
            // item means the source could not be read, so the default scene is used.
            val portalItem: PortalItem? = PortalItem.fromJsonOrNull(source, portal)
            if (portalItem != null) {
                // The type source is set before replaceScene, because the call below reads it back
                // from SceneManager.
                SceneManager.instance.currentSceneTypeSource.value = SceneTypeSource.WebScene
                SceneManager.instance.isDefaultScene.value = false
                earthSceneEntity.element.arcGISScene =  ArcGISScene(portalItem)
            } else {
                //the source could not be parsed, create a default scene here
                SceneManager.instance.isDefaultScene.value = true
                SceneManager.instance.currentSceneTypeSource.value = SceneTypeSource.DefaultScene
                earthSceneEntity.element.arcGISScene = SceneManager.instance.createArcGISScene()
            }
            //go build the scene
            val result = replaceScene(
                earthSceneEntity.element.arcGISScene!!, SceneManager.instance.currentSceneTypeSource.value
                , true)
            //if we return true the scene is useful and ready for the apps use, a false means we could not replace the scene
            isSceneUseful.value = result
            sceneLoadFlow.tryEmit(result)
            return
        }
        is LoadStatus.FailedToLoad -> {
            //loading failed, create a default scene here
            SceneManager.instance.isDefaultScene.value = true
            SceneManager.instance.currentSceneTypeSource.value = SceneTypeSource.DefaultScene

            // Same fallback as an unreadable source: replaceScene gets a fresh default scene and
            // the DefaultScene type set just above.
            earthSceneEntity.element.arcGISScene = SceneManager.instance.createArcGISScene()
            //go build the scene
            val result = replaceScene(
                earthSceneEntity.element.arcGISScene!!, SceneManager.instance.currentSceneTypeSource.value
                ,true)
            isSceneUseful.value = result
            sceneLoadFlow.tryEmit(true)
            return
        }
        else -> Unit
    }
}
