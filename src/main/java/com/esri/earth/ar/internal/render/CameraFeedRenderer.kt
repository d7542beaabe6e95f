/*
 * The renderer callbacks run on the GL thread. onSurfaceCreated makes the external camera texture
 * and the shader program and gives the texture to the session. onSurfaceChanged passes the
 * rotation and size, and onDrawFrame updates the session, draws the camera image as a full-screen
 * quad and then hands the frame on. A tap arrives on the UI thread and is moved to the GL thread
 * through surfaceDrawHandler, then hit-tested on the next frame that has an image.
 */
package com.esri.earth.ar.internal.render

import android.app.Activity
import android.content.res.AssetManager
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import androidx.lifecycle.DefaultLifecycleObserver
import com.google.ar.core.Coordinates2d
import com.google.ar.core.Frame
import com.google.ar.core.HitResult
import com.google.ar.core.Plane
import com.google.ar.core.Session
import com.google.ar.core.TrackingState
import com.google.ar.core.exceptions.CameraNotAvailableException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

private const val VERTEX_SHADER = """
attribute vec4 a_Position;
attribute vec2 a_TexCoord;
varying vec2 v_TexCoord;
void main() {
  gl_Position = a_Position;
  v_TexCoord = a_TexCoord;
}"""

private const val FRAGMENT_SHADER = """
#extension GL_OES_EGL_image_external : require
precision mediump float;
varying vec2 v_TexCoord;
uniform samplerExternalOES u_Texture;
void main() {
  gl_FragColor = texture2D(u_Texture, v_TexCoord);
}"""

/** The full-screen quad, as a triangle strip in normalized device coordinates. */
private val QUAD_COORDS = floatArrayOf(-1f, -1f, +1f, -1f, -1f, +1f, +1f, +1f)

/**
 * Draws the camera image of [session] each frame, hands the frame and the camera texture to
 * [onFrame], a tap that hits a detected plane to [onTapWithHitResult], and tells
 * [onFirstPlaneDetected] once, on the UI thread, when a plane is first tracked.
 */
class CameraFeedRenderer(
    private val activity: Activity,
    private val session: Session,
    private val assets: AssetManager,
    private val onFrame: (Frame, Int) -> Unit,
    private val onTapWithHitResult: (HitResult) -> Unit,
    private val onFirstPlaneDetected: () -> Unit
) : GLSurfaceView.Renderer, DefaultLifecycleObserver {

    lateinit var surfaceDrawHandler: SurfaceDrawHandler
    var visualizePlanes: Boolean = true

    private var textureId = 0
    private var program = 0
    // Set once, so onFirstPlaneDetected is sent only for the first tracked plane.
    private var planeDetected = false
    /** A tap waiting for the next frame; set and read on the GL thread. */
    private var pendingTap: MotionEvent? = null
    private val quadCoords: FloatBuffer = floatBuffer(QUAD_COORDS.size).apply { put(QUAD_COORDS); position(0) }
    // Filled only by transformCoordinates2d when the display geometry changes; it maps each quad
    // corner onto the camera texture for the current rotation and crop.
    private val texCoords: FloatBuffer = floatBuffer(QUAD_COORDS.size)

    /** Keeps a tap (on release) for the next frame's hit test. */
    fun onClick(event: MotionEvent) {
        if (event.action != MotionEvent.ACTION_UP) return
        // A copy, since the caller's event may be reused after dispatch; a newer tap recycles an
        // older one still waiting, so only the latest is hit-tested.
        val tap = MotionEvent.obtain(event)
        surfaceDrawHandler.post {
            pendingTap?.recycle()
            pendingTap = tap
        }
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        GLES20.glClearColor(0f, 0f, 0f, 1f)
        val textures = IntArray(1)
        GLES20.glGenTextures(1, textures, 0)
        textureId = textures[0]
        // Camera images come as an external OES texture, hence this target rather than
        // GL_TEXTURE_2D.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        program = GLES20.glCreateProgram()
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER))
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER))
        GLES20.glLinkProgram(program)
        // The session writes each camera image into this texture on update.
        session.setCameraTextureName(textureId)
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
        // Lets the session fit the image to the screen rotation and size; a later frame then
        // reports the geometry change.
        @Suppress("DEPRECATION")
        session.setDisplayGeometry(activity.windowManager.defaultDisplay.rotation, width, height)
    }

    override fun onDrawFrame(gl: GL10?) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
        val frame = try {
            session.update()
        } catch (e: CameraNotAvailableException) {
            // With no camera the frame is skipped, which leaves the cleared screen and any pending
            // tap.
            return
        }
        if (frame.hasDisplayGeometryChanged()) {
            // Recomputed only when the rotation or size changed, since the quad itself never
            // changes.
            frame.transformCoordinates2d(
                Coordinates2d.OPENGL_NORMALIZED_DEVICE_COORDINATES, quadCoords,
                Coordinates2d.TEXTURE_NORMALIZED, texCoords
            )
        }
        // The camera has not produced an image yet.
        if (frame.timestamp == 0L) return
        drawCameraImage()

        // A tap is taken only once an image is drawn; the returns above leave it waiting.
        val tap = pendingTap
        pendingTap = null
        // Without tracking, the tap is dropped. Only a hit on a plane whose pose lies inside the
        // plane's detected polygon, not on its extension, is passed on.
        if (tap != null && frame.camera.trackingState == TrackingState.TRACKING) {
            frame.hitTest(tap).firstOrNull {
                val trackable = it.trackable
                trackable is Plane && trackable.isPoseInPolygon(it.hitPose)
            }?.let(onTapWithHitResult)
        }
        tap?.recycle()

        if (!planeDetected && session.getAllTrackables(Plane::class.java).any { it.trackingState == TrackingState.TRACKING }) {
            planeDetected = true
            // onDrawFrame runs on the GL thread, so the UI callback is posted to the UI thread.
            activity.runOnUiThread(onFirstPlaneDetected)
        }
        // Called on every frame that has an image, after the camera image, so whatever it draws
        // lies over that image.
        onFrame(frame, textureId)
    }

    private fun drawCameraImage() {
        // The background neither tests nor writes depth, so content drawn afterwards isn't hidden
        // by it; both are turned back on at the end.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST)
        GLES20.glDepthMask(false)
        GLES20.glUseProgram(program)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "u_Texture"), 0)
        val position = GLES20.glGetAttribLocation(program, "a_Position")
        val texCoord = GLES20.glGetAttribLocation(program, "a_TexCoord")
        quadCoords.position(0)
        texCoords.position(0)
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, quadCoords)
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, texCoords)
        GLES20.glEnableVertexAttribArray(position)
        GLES20.glEnableVertexAttribArray(texCoord)
        // Four vertices of two floats each with stride 0; the strip order (-1,-1), (1,-1), (-1,1),
        // (1,1) makes two triangles covering the screen.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        GLES20.glDisableVertexAttribArray(position)
        GLES20.glDisableVertexAttribArray(texCoord)
        GLES20.glDepthMask(true)
        GLES20.glEnable(GLES20.GL_DEPTH_TEST)
    }

    private fun shader(type: Int, source: String): Int {
        val shader = GLES20.glCreateShader(type)
        GLES20.glShaderSource(shader, source)
        GLES20.glCompileShader(shader)
        return shader
    }

    // Uses 4 bytes per float, and the buffer is direct and native-ordered, as GL needs for
    // client-side arrays.
    private fun floatBuffer(size: Int): FloatBuffer =
        ByteBuffer.allocateDirect(size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
}
