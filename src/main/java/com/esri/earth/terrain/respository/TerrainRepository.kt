/*
 * Keeps a process-wide list of elevation sources and mirrors changes onto the current scene's base
 * surface taken from SceneManager. Each method touches the scene only when isCurrentSceneUseful
 * returns true; insertElevation adds to both the list and the scene, and clearElevationsFromPortal
 * removes the listed sources from the scene while leaving the list itself unchanged.
 */
package com.esri.earth.terrain.respository

import androidx.compose.runtime.mutableStateListOf

import com.sytenix.mapping.ElevationSource
import com.esri.earth.scene.SceneManager

import kotlinx.coroutines.CoroutineScope

class TerrainRepository {
    companion object {
        /**
         * Created on first access; SYNCHRONIZED lazy makes concurrent first callers share one
         * instance.
         */
        val instance: TerrainRepository by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            TerrainRepository()
        }
    }

    /**
     * A Compose snapshot state list, so composables reading it recompose when sources are added.
     */
    val elevationSourceList: MutableList<ElevationSource> =
        mutableStateListOf()

    /**
     * enable all elevation sources of the current scene's base surface
     */
    fun refreshElevationFromScene() {
        if (SceneManager.instance.isCurrentSceneUseful()) {
            val scene = SceneManager.instance.scene!!
            if (scene.baseSurface != null && !scene.baseSurface!!.elevationSources.isNullOrEmpty()
            ) {
                for (elevationSource in scene.baseSurface!!.elevationSources) {
                    elevationSource.isEnabled = true
                }
            }
        }
    }

    /**
     * Inserts at the same index in both lists, so the index must be in range for each or the add
     * fails; the two lists stay in matching order only while this holds.
     */
    fun insertElevation(
        index: Int,
        elevationSource: ElevationSource,
        coroutineScope: CoroutineScope
    ) {
        if (SceneManager.instance.isCurrentSceneUseful()) {
            elevationSourceList?.add(index, elevationSource)
            SceneManager.instance.scene?.baseSurface?.elevationSources?.add(
                index,
                elevationSource
            )
        }
    }

    fun clearElevationsFromPortal() {
        if (!elevationSourceList.isNullOrEmpty()) {
            for (elevationSource in elevationSourceList) {
                if (SceneManager.instance.isCurrentSceneUseful()) {
                    val currentSceneElevationSources =
                        SceneManager.instance.scene?.baseSurface?.elevationSources
                    if (!currentSceneElevationSources.isNullOrEmpty()) {
                        // Only sources still present on the base surface are removed; other scene
                        // sources stay.
                        if (SceneManager.instance.scene?.baseSurface?.elevationSources!!.contains(elevationSource)) {
                            SceneManager.instance.scene?.baseSurface?.elevationSources!!.remove(
                                elevationSource
                            )
                        }
                    }
                }
            }
        }
    }
}
