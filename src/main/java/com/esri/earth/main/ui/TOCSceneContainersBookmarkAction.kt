/*
 * Passes the item id of the current scene to BookmarkViewModel.request. SceneManager's current
 * scene source decides where the id is read from. The two checks are independent, and any other
 * source sends no request.
 */
package com.esri.earth.main.ui

import android.content.Context
import com.esri.earth.bookmark.BookmarkViewModel
import com.esri.earth.scene.SceneManager
import com.esri.earth.scene.SceneTypeSource
import com.esri.earth.scene.viewmodel.SceneViewModel

class TOCSceneContainersBookmarkAction (
    private val bookmarkViewModel: BookmarkViewModel,
    private val context: Context,
    private val vm: SceneViewModel,
) : () -> Unit {
    override fun invoke() {
        // For a WebScene source, the id comes from the scene item of the SceneViewModel. If the
        // scene, the item or the id is null, toString() passes the text "null" instead.
        if (SceneManager.instance.currentSceneTypeSource.value == SceneTypeSource.WebScene){
            val arcScene = vm.scene
            val portalItem = arcScene?.item
            val itemId = portalItem?.itemId
            bookmarkViewModel.request(context,itemId.toString())
        }
        // For a WebMap source, the id is read from SceneManager's earthSceneEntity rather than
        // from the view model.
        if (SceneManager.instance.currentSceneTypeSource.value == SceneTypeSource.WebMap) {
            val arcScene = SceneManager.instance.earthSceneEntity
            val portalItem = arcScene?.ageSceneItem
            bookmarkViewModel.request(context,portalItem?.id.toString())
        }
    }
}
