/*
 * Creates a GLSurfaceView and ties its render thread to lifecycle events: it is paused on both
 * pause and stop, and resumed on resume.
 */
package com.esri.earth.ar.internal

import android.content.Context
import android.opengl.GLSurfaceView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class GLSurfaceViewWrapper(context: Context) : DefaultLifecycleObserver {

    lateinit var glSurfaceView: GLSurfaceView

    init {
        glSurfaceView = GLSurfaceView(context)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        glSurfaceView.onPause()
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        glSurfaceView.onPause()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        glSurfaceView.onResume()
    }
}
