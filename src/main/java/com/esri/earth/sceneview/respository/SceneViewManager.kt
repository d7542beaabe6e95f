package com.esri.earth.sceneview.respository

import android.content.Context
import com.sytenix.mapping.view.SceneView
import kotlin.LazyThreadSafetyMode

/**
 * 地图 sceneView 管理类
 */
class SceneViewManager {
    /**
     * One view shared by every caller of instance.
     */
    private var mSceneView: SceneView? = null

    /**
     * 获取一个有效的ScnenView
     */
    val sceneView: SceneView
        @JvmName("sceneView") get() = mSceneView!! // 一个空检查。如果mSceneView为空，则抛出异常

    /**
     * 创建新的 SceneView
     */
    fun loadSceneView( context: Context) {
        // Replaces any view already held.
        mSceneView = SceneView(context)
    }

    /**
     * 判断当前SceneView是否有效
     */
    fun isCurrentSceneViewUseful(): Boolean = mSceneView != null

    /** Callers also read the view in its Java form. */
    fun getSceneView(): SceneView = sceneView


    companion object {
        /**
         * SYNCHRONIZED makes concurrent first accesses share one manager.
         */
        @get:JvmName("instance")
        val instance: SceneViewManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SceneViewManager() }

        /** Callers also reach the manager in its Java form. */
        fun getInstance(): SceneViewManager = instance
    }

}
