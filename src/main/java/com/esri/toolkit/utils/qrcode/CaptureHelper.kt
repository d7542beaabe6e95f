/*
 * Drives a camera code scanner as a one-frame-at-a-time loop. Once the surface exists and the
 * lifecycle resumes, the camera opens and one preview frame is requested. onPreviewFrame hands the
 * bytes to a single background thread, which decodes them with zxing (QR plus one-dimensional
 * formats, optionally also turned a quarter) and posts the text back to the main thread. onDecoded
 * then asks for another frame, delivers the result with beep and vibration, or stops the preview.
 * The volatile decoding flag gates every step, so clearing it in onPause drops frames and results
 * still in flight.
 */
package com.esri.toolkit.utils.qrcode

import android.app.Activity
import android.hardware.Camera
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.esri.arcgisearth.utils.utils.zxing.camera.CameraManager
import com.esri.resources.R
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import java.util.concurrent.Executors
import kotlin.math.hypot

/**
 * Runs the QR scanner of an activity: opens the camera on the surface, decodes preview frames
 * with zxing inside the viewfinder frame and hands the text to the OnCaptureCallback.
 */
@Suppress("DEPRECATION")
class CaptureHelper(
    private val activity: Activity,
    private val surfaceView: SurfaceView?,
    private val viewfinderView: ViewfinderView?
) : SurfaceHolder.Callback, Camera.PreviewCallback, DefaultLifecycleObserver {

    val cameraManager = CameraManager()
    private var callback: OnCaptureCallback? = null
    private var playBeep = false
    private var vibrate = false
    private var autoRestart = true
    private var supportAutoZoom = false
    private var supportZoom = true
    private var supportVerticalCode = false
    private var continuousScan = false
    private var hasSurface = false
    @Volatile private var decoding = false
    /**
     * Finger distance at the last zoom step; 0 means no pinch has started, so ACTION_MOVE does
     * nothing until ACTION_POINTER_DOWN sets it.
     */
    private var lastPinch = 0f
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * One thread only, so the shared reader is never used by two decodes at once.
     */
    private val decodeExecutor = Executors.newSingleThreadExecutor()
    private val reader = MultiFormatReader().apply {
        setHints(mapOf(DecodeHintType.POSSIBLE_FORMATS to listOf(BarcodeFormat.QR_CODE) + DecodeFormatManager.ONE_D_FORMATS.orEmpty()))
    }

    init {
        // Lets surfaceCreated open the camera when the surface appears; the lifecycle observer is
        // added only when the activity is a LifecycleOwner.
        surfaceView?.holder?.addCallback(this)
        (activity as? LifecycleOwner)?.lifecycle?.addObserver(this)
    }

    fun setOnCaptureCallback(callback: OnCaptureCallback): CaptureHelper = apply { this.callback = callback }
    fun playBeep(playBeep: Boolean): CaptureHelper = apply { this.playBeep = playBeep }
    fun vibrate(vibrate: Boolean): CaptureHelper = apply { this.vibrate = vibrate }
    fun autoRestartPreviewAndDecode(autoRestart: Boolean): CaptureHelper = apply { this.autoRestart = autoRestart }
    fun supportAutoZoom(supportAutoZoom: Boolean): CaptureHelper = apply { this.supportAutoZoom = supportAutoZoom }
    fun supportZoom(supportZoom: Boolean): CaptureHelper = apply { this.supportZoom = supportZoom }
    fun fullScreenScan(fullScreenScan: Boolean): CaptureHelper = apply { viewfinderView?.fullScreen = fullScreenScan }
    fun supportVerticalCode(supportVerticalCode: Boolean): CaptureHelper = apply { this.supportVerticalCode = supportVerticalCode }
    fun continuousScan(continuousScan: Boolean): CaptureHelper = apply { this.continuousScan = continuousScan }

    /** Starts the preview again and decodes the next frames. */
    fun restartPreviewAndDecode() {
        if (!cameraManager.isOpen) return
        cameraManager.startPreview()
        decoding = true
        cameraManager.requestPreviewFrame(this)
    }

    /** Two-finger pinch zooms the camera in or out. */
    fun onTouchEvent(event: MotionEvent): Boolean {
        if (!supportZoom || event.pointerCount < 2) return false
        val distance = hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1))
        when (event.actionMasked) {
            MotionEvent.ACTION_POINTER_DOWN -> lastPinch = distance
            // Steps only when the spread changes by more than 6 px: going from 300 to 310 zooms in
            // once and makes 310 the new baseline.
            MotionEvent.ACTION_MOVE -> if (lastPinch > 0f && kotlin.math.abs(distance - lastPinch) > 6f) {
                cameraManager.zoom(distance > lastPinch)
                lastPinch = distance
            }
        }
        return true
    }

    private fun openCamera(holder: SurfaceHolder) {
        try {
            cameraManager.openDriver(holder)
            restartPreviewAndDecode()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        if (!hasSurface) {
            hasSurface = true
            openCamera(holder)
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        hasSurface = false
    }

    override fun onResume(owner: LifecycleOwner) {
        // Reopens after a pause only when the surface survived it; otherwise surfaceCreated does
        // the opening.
        if (hasSurface) surfaceView?.holder?.let { openCamera(it) }
    }

    override fun onPause(owner: LifecycleOwner) {
        decoding = false
        cameraManager.closeDriver()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        decodeExecutor.shutdownNow()
    }

    override fun onPreviewFrame(data: ByteArray?, camera: Camera?) {
        val size = camera?.parameters?.previewSize
        // A frame that arrives after decoding stopped is dropped, and no new frame is requested.
        if (data == null || size == null || !decoding) return
        decodeExecutor.execute {
            val text = decode(data, size.width, size.height)
            mainHandler.post { onDecoded(text) }
        }
    }

    /** Decodes the frame inside the viewfinder frame, then the frame turned a quarter when asked. */
    private fun decode(data: ByteArray, width: Int, height: Int): String? {
        read(data, width, height)?.let { return it }
        if (!supportVerticalCode) return null
        val rotated = ByteArray(width * height)
        // Copies only the first width*height bytes (the Y plane) turned clockwise: pixel (x, y)
        // goes to row x, column height-1-y, so in a 4x3 frame (0,0) lands at index 2 of a 3-wide
        // image.
        for (y in 0 until height) for (x in 0 until width) rotated[x * height + height - y - 1] = data[x + y * width]
        return read(rotated, height, width)
    }

    private fun read(data: ByteArray, width: Int, height: Int): String? {
        // A missing viewfinderView counts as full screen. Otherwise the crop is a centred square
        // of 5/8 of the shorter side, in preview pixels: for 1920x1080 the side is 675 and the
        // square starts at (622, 202).
        val full = viewfinderView?.fullScreen != false
        val side = minOf(width, height) * 5 / 8
        val source = if (full) PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)
        else PlanarYUVLuminanceSource(data, width, height, (width - side) / 2, (height - side) / 2, side, side, false)
        return try {
            reader.decodeWithState(BinaryBitmap(HybridBinarizer(source))).text
        } catch (e: ReaderException) {
            null
        } finally {
            // Clears reader state after every attempt, hit or miss, before the next frame.
            reader.reset()
        }
    }

    private fun onDecoded(text: String?) {
        // Drops results posted before onPause or a stop cleared the flag.
        if (!decoding) return
        if (text == null) {
            cameraManager.requestPreviewFrame(this)
            return
        }
        if (playBeep) MediaPlayer.create(activity, R.raw.zxl_beep)?.apply { setOnCompletionListener { it.release() } }?.start()
        // A missing VIBRATE permission raises SecurityException, which is only printed.
        if (vibrate) try {
            (activity.getSystemService(Activity.VIBRATOR_SERVICE) as? Vibrator)?.vibrate(200L)
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
        val handled = callback?.onResultCallback(text) ?: false
        // Continuous scanning wins. Otherwise a true return from the callback, or autoRestart off,
        // stops preview and decoding, while false or no callback restarts them.
        when {
            continuousScan -> cameraManager.requestPreviewFrame(this)
            autoRestart && !handled -> restartPreviewAndDecode()
            else -> {
                decoding = false
                cameraManager.stopPreview()
            }
        }
    }
}
