/*
 * Saves a watermarked screenshot of the AR scene to a new pictures entry. The scene export is
 * drawn over a copy of the base bitmap. That result is copied again and the watermark is drawn
 * near its bottom-left corner. The image is then compressed into the URI and passed to the
 * callback.
 */
package com.esri.earth.ar

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import com.esri.resources.R
import com.esri.toolkit.cache.EarthEnvironment
import com.esri.toolkit.utils.PackTools
import java.io.FileOutputStream
import java.io.IOException

class ARViewImageSaver(
    private val arSceneView: EarthARView,
    private val imageName: String,
    private val baseBitmap: Bitmap,
    private val watermarkBitmap: Bitmap,
    private val context: Activity,
    private val result : (Uri) -> Unit
) {

    suspend fun save() {
        val processScreenshotResult = arSceneView.sceneView.exportImage()
        // A failed export returns quietly and never calls the callback.
        if (processScreenshotResult.isSuccess) {
            val drawable = processScreenshotResult.getOrThrow() as BitmapDrawable
            try {
                val saveUri = EarthEnvironment.getPicturesInsertUri("$imageName.jpeg")
                val copy = baseBitmap.copy(baseBitmap.config ?: Bitmap.Config.ARGB_8888, true)
                val canvas = Canvas(copy)
                canvas.drawBitmap(drawable.bitmap, 0f, 0f, null)
                val copy2 = copy.copy(copy.config ?: Bitmap.Config.ARGB_8888, true)
                val canvas2 = Canvas(copy2)
                val margin = PackTools.dimen2px(context, R.dimen.dp_24).toFloat()
                // Puts the watermark's bottom 24dp above the image's bottom; for example, height
                // 1920, watermark 100 and 72px for 24dp give a top of 1748.
                val topOffset = copy.height - watermarkBitmap.height -
                        PackTools.dimen2px(context, R.dimen.dp_24)
                canvas2.drawBitmap(watermarkBitmap, margin, topOffset.toFloat(), null)
                val fileDescriptor = context.contentResolver.openFileDescriptor(saveUri!!, "w")
                val stream = FileOutputStream(fileDescriptor!!.fileDescriptor)
                copy2.compress(Bitmap.CompressFormat.PNG, 100, stream)
                stream.close()
                result.invoke(saveUri)
            } catch (e: IOException) {
                // I/O failures are only logged, so the callback is skipped.
                e.printStackTrace()
            }
        }
    }
}
