/*
 * Swaps the main scene for the given one and, only when that swap succeeds, updates the dependent
 * state: page flags and scene source, layer list, elevation sources, local save, underground
 * settings, basemap and drawings. A waiting indicator is shown around the swap itself. The steps
 * after it run in the order numbered in the comments.
 */
package com.esri.earth.scene.viewmodel

import androidx.lifecycle.viewModelScope
import com.sytenix.mapping.ArcGISScene
import com.sytenix.mapping.NavigationConstraint
import com.esri.earth.basemap.repository.BasemapRepository
import com.esri.earth.drawing.repository.MyDrawingsRepository
import com.esri.earth.main.MainActivity
import com.esri.earth.scene.SceneManager
import com.esri.earth.scene.SceneTypeSource
import com.esri.earth.sceneview.respository.SceneViewManager
import com.esri.toolkit.utils.AppManager
import com.esri.toolkit.utils.PackTools

suspend fun SceneViewModel.replaceScene(
    scene: ArcGISScene,
    sceneTypeSource: SceneTypeSource,
    isFromLocalCache: Boolean = false
): Boolean{
    val activity = AppManager.appManager.getActivity(MainActivity::class.java)
    activity?.let {
        PackTools.ShowWaiting(it)
    }
    //1.切换主场景
    val result = SceneManager.instance.replaceScene(scene, false)
    // The indicator is closed before the result check, so it is dismissed when the swap fails too.
    PackTools.CloseWaiting()
    if(!result){//无用场景，则不进行替换
        return false
    }
            //全部场景类型删除默认场景标志
    isDefaultScene.value = false
            //设置页面刷新
    currentSceneTypeSource.value = sceneTypeSource
            //2.更新图层列表
    updateLayerListByScene()
            //3.更新地形高程源
    terrainViewModel.updateElevations()
            //4.将新场景保存到本地
    SceneManager.instance.saveSceneToLocal(scene, sceneTypeSource)
            //5.处理地下特有操作开关(替换场景、底图)
    undergroundViewModel.defaultSceneStateCache = undergroundViewModel.undergroundState.value
    undergroundViewModel.defaultSceneTransCache = undergroundViewModel.groundTransparency.value
    val sceneView = SceneViewManager.instance.sceneView
    sceneView?.let {
        // Underground mode counts as on when the new surface has no navigation constraint.
        undergroundViewModel.undergroundState.value =
            scene.baseSurface.navigationConstraint == NavigationConstraint.None
        // Transparency is the complement of opacity: an opacity of 0.7 gives 0.3.
        undergroundViewModel.groundTransparency.value = 1 - scene.baseSurface.opacity
        // Copies the new surface settings onto the scene the view currently shows.
        it.scene?.baseSurface?.navigationConstraint = scene.baseSurface.navigationConstraint
        it.scene?.baseSurface?.opacity = scene.baseSurface.opacity
    }
    //6.更新底图
    BasemapRepository.instance.updateBasemapByScene(viewModelScope, 0, scene.basemap, !isFromLocalCache)
    //7.我的绘制
    MyDrawingsRepository.load(SceneViewManager.instance.sceneView)
    return true
}
