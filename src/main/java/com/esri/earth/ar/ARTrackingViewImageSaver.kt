package com.esri.earth.ar

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.PixelCopy
import com.esri.resources.R
import com.esri.toolkit.cache.EarthEnvironment
import com.esri.toolkit.utils.PackTools
import java.io.FileOutputStream

/**
 * Saves the image displayed in the AR view.
 */
class ARTrackingViewImageSaver(private val activity: ARTrackingActivity) {
    /**
     * @param arSceneView ArSceneView to capture.
     * @param imageName Name of the image to be saved.
     * @param watermarkBitmap Watermark drawn at the bottom left of the image.
     * @param context Activity used to resolve dimensions and write the image.
     * @return Uri of the saved image.
     */
    suspend fun saveARViewImage(
        arSceneView: EarthARCoreView,
        imageName: String,
        watermarkBitmap: Bitmap,
        context: Activity
    ): Uri? {
        var uri: Uri? = null
        try {
            // Create a bitmap matching the surface size.
            val glView = arSceneView.arSceneRenderView?.glSurfaceViewWrapper?.glSurfaceView!!
            // The size matches the surface, so the copy and the export line up. A zero width or
            // height throws and yields null.
            val bitmap =
                Bitmap.createBitmap(glView.width, glView.height, Bitmap.Config.ARGB_8888)
            // Request a copy from the provided surface.
            val result = activity.requestSurfaceToSuspend(glView, bitmap)
            // A failed copy returns before any pictures uri is created.
            if (result != PixelCopy.SUCCESS) return null
            // Export the scene view image to draw over the camera image.
            val exportImage = arSceneView.sceneView.exportImage()
            val drawable = exportImage.getOrNull() as BitmapDrawable?
            // Target uri in the pictures collection.
            uri = EarthEnvironment.getPicturesInsertUri("$imageName.jpeg")

            // Draw the scene image onto the camera image
            val watermarkImgBitmap = bitmap.copy(bitmap.config ?: Bitmap.Config.ARGB_8888, true)
            val canvas = Canvas(watermarkImgBitmap)
            // The scene export is drawn at the origin over the camera frame and is expected to be
            // the same size as the surface.
            canvas.drawBitmap(drawable!!.bitmap, 0F, 0F, null)

            // Add the watermark with 24dp as the left and bottom margins
            val mutableBitmap =
                watermarkImgBitmap.copy(watermarkImgBitmap.config ?: Bitmap.Config.ARGB_8888, true)
            val mutableCanvas = Canvas(mutableBitmap)
            // If dp_24 resolves to 48 px on a 1920 px tall image with a 100 px watermark, it is
            // drawn at x = 48, y = 1920 − 100 − 48 = 1772.
            mutableCanvas.drawBitmap(
                watermarkBitmap,
                PackTools.dimen2px(context, R.dimen.dp_24)
                    .toFloat(),
                (watermarkImgBitmap.height - watermarkBitmap.height - PackTools.dimen2px(context, R.dimen.dp_24))
                    .toFloat(),
                null
            )

            // Write the contents of the buffer to the image.
            val parcelFileDescriptor =
                context.contentResolver.openFileDescriptor(uri!!, "w")
            val fileDescriptor = parcelFileDescriptor!!.fileDescriptor
            val out = FileOutputStream(fileDescriptor)
            // PNG is lossless, so the quality of 100 is ignored.
            mutableBitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            out.close()
        } catch (e: Exception) {
            e.printStackTrace()
            // Every failure gives the same null result, so the caller cannot tell the causes
            // apart.
            return null
        }

        return uri
    }
}
