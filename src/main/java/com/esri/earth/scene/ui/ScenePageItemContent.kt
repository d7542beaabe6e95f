/*
 * Renders one lazy list entry: it looks up the scene at the index, which must be within items, and
 * draws it with the activity's ItemSceneContainer, with clicks wired to ReplaceSceneAction.
 */
package com.esri.earth.scene.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.sytenix.mapping.ArcGISScene

class ScenePageItemContent(
    private val items: List<ArcGISScene>,
    private val activity: SceneActivity,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        items[index].apply {
            activity.ItemSceneContainer(scene = this, onClick = ReplaceSceneAction(activity, this))
        }
    }
}
