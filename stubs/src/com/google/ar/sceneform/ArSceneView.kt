// Stand-in for the AR scene renderer (Sceneform): a plain SurfaceView with a solid background where the camera image and AR scene would be drawn.
// It holds the ARCore session the app hands it, resumes and pauses it, and while resumed updates it once a display frame,
// keeping the latest frame and telling the update listener.
package com.google.ar.sceneform

import android.content.Context
import android.util.AttributeSet
import android.view.Choreographer
import android.view.SurfaceView
import com.google.ar.core.Frame
import com.google.ar.core.Session

public open class ArSceneView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SurfaceView(context, attrs) {
    private var session: Session? = null
    private var resumed = false

    /** The frame of the last update, null before the first one. */
    public var arFrame: Frame? = null
        private set

    /** Called after each frame update. */
    public var onUpdate: ((Frame) -> Unit)? = null

    init {
        setBackgroundColor(0xFF202020.toInt())
    }

    public fun setupSession(session: Session) {
        this.session = session
    }

    public fun getSession(): Session? = session

    public fun resume() {
        session?.resume()
        if (!resumed) {
            resumed = true
            Choreographer.getInstance().postFrameCallback(frameCallback)
        }
    }

    public fun pause() {
        resumed = false
        Choreographer.getInstance().removeFrameCallback(frameCallback)
        session?.pause()
    }

    public fun destroy() {
        pause()
        session?.close()
        session = null
        arFrame = null
    }

    private val frameCallback = object : Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {
            if (!resumed) return
            session?.let { s ->
                val frame = s.update()
                arFrame = frame
                onUpdate?.invoke(frame)
            }
            Choreographer.getInstance().postFrameCallback(this)
        }
    }
}
