/*
 * Callback that, given a scene entity, replaces the current scene with its ArcGIS scene as a
 * WebMap source, then hides menus.
 */
package com.esri.earth.layer.viewmodel

import com.esri.earth.scene.SceneTypeSource
import com.esri.earth.scene.entity.EarthSceneEntity

internal class TOCLayerViewModelOpenArcGISMapOk(
    var viewModel: TOCLayerViewModel
) : Function1<EarthSceneEntity?, Unit> {

    override fun invoke(p: EarthSceneEntity?) {
        // A null entity does nothing; a null arcGISScene throws.
        p?.let {
            viewModel.sceneViewModel.replaceScene(
                it.arcGISScene!!,
                SceneTypeSource.WebMap
            ) { visible ->
                TOCLayerViewModelOpenArcGISMapHideMenus(visible)
            }
        }
    }
}
