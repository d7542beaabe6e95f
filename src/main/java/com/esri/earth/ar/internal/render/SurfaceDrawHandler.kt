/*
 * Configures the view once at construction and forwards work to its GL thread.
 */
package com.esri.earth.ar.internal.render

import android.opengl.GLSurfaceView

/**
 * Sets [glSurfaceView] up for [renderer] (OpenGL ES 2, drawn continuously) and hands work to its
 * GL thread.
 */
class SurfaceDrawHandler(private val glSurfaceView: GLSurfaceView, renderer: GLSurfaceView.Renderer) {

    init {
        // Keeps the EGL context, and with it the camera texture and program, across pause where
        // the device allows. The config is RGBA 8 bits with 16-bit depth and no stencil, and it is
        // set before setRenderer, as GLSurfaceView requires.
        glSurfaceView.preserveEGLContextOnPause = true
        glSurfaceView.setEGLContextClientVersion(2)
        glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0)
        glSurfaceView.setRenderer(renderer)
        glSurfaceView.renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY
    }

    /** Runs [block] on the GL thread before the next frame. */
    fun post(block: () -> Unit) {
        glSurfaceView.queueEvent(block)
    }
}
