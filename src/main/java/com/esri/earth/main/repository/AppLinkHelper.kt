package com.esri.earth.main.repository

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import android.os.ParcelFileDescriptor
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import com.esri.earth.layer.LayerHelper
import com.esri.earth.layer.entity.EarthLayerEntity
import com.esri.earth.sceneview.respository.SceneViewManager
import com.esri.resources.R
import com.esri.toolkit.cache.EarthEnvironment
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.StringHelper
import com.esri.toolkit.utils.UrlParserHelper
import com.esri.toolkit.utils.qrcode.QRCodeUtils
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

const val ArcGIS_Earth_App_Link_Base_Url = "https://share.example"
const val TweenDurationMillis = 500L

/**
 * Holds no fields; the scene view is read from the SceneViewManager singleton each time it is
 * needed.
 */
class AppLinkHelper {
    /**
     * Returns the composed screenshot as an ImageBitmap for display, together with the Uri it was
     * written to. It runs on the IO dispatcher because it encodes a JPEG and writes it through the
     * content resolver.
     */
    suspend fun generateHomePageScreenshot(context: Context): Pair<ImageBitmap?, Uri> {
        return withContext(Dispatchers.IO) {
            // Declared outside the try so the catch block can close whichever of the two was
            // opened before a failure.
            var fos: FileOutputStream? = null
            var pfd: ParcelFileDescriptor? = null
            try {
                var qrCodeBitmap: Bitmap
                var waterMark: Bitmap
                val sceneView = SceneViewManager.getInstance().sceneView
                // The QR code encodes the current camera app link, so scanning it leads back to
                // this viewpoint.
                val shareLink = generateViewPointAppLinkURL()
                qrCodeBitmap = QRCodeUtils.createQRCode(
                    shareLink.toString(),
                    PackTools.dimen2px(context, R.dimen.dp_62),
                    BitmapFactory.decodeResource(context.resources, R.mipmap.earth_qr_code),
                    PackTools.dimen2px(context, R.dimen.dp_2).toFloat(),
                )!!

                waterMark =
                    BitmapFactory.decodeResource(
                        context.resources,
                        R.mipmap.arcgis_earth_watermark_logo,
                    )

                // The timestamp is to the second, for example ArcGISEarth_ followed by 14 digits,
                // and ".jpeg" is added when the Uri is requested.
                val tempFileName: String =
                    "ArcGISEarth_" + PackTools.timeFormat(
                        System.currentTimeMillis(),
                        "yyyyMMddHHmmss",
                    )
                val fileUri = EarthEnvironment.getPicturesInsertUri("$tempFileName.jpeg")
                // getOrThrow turns a failed export into an exception, which reaches the catch
                // block.
                val sourceBitmap = sceneView.exportImage().getOrThrow().bitmap
                // A mutable copy is drawn on, because Canvas needs a mutable bitmap.
                val combinedBitmap =
                    sourceBitmap.copy(sourceBitmap.config, true)

                val canvas = Canvas(combinedBitmap)
                // The watermark sits left of the QR code with a dp_12 gap. For example, with width
                // 1080, QR 186, dp_12 = 36, watermark 300 and dp_20 = 60, x = 1080 - 186 - 36 -
                // 300 - 60 = 498. Its bottom is dp_30 above the image edge rather than dp_20.
                canvas.drawBitmap(
                    waterMark,
                    (combinedBitmap.width - qrCodeBitmap.width -
                        PackTools.dimen2px(context, R.dimen.dp_12) -
                        waterMark.width -
                        PackTools.dimen2px(context, R.dimen.dp_20)).toFloat(),
                    (combinedBitmap.height - waterMark.height -
                        PackTools.dimen2px(context, R.dimen.dp_30)).toFloat(),
                    null,
                )
                // The QR code is inset dp_20 from the right and bottom edges. In the example above
                // its x is 1080 - 186 - 60 = 834.
                canvas.drawBitmap(
                    qrCodeBitmap,
                    (combinedBitmap.width - qrCodeBitmap.width -
                        PackTools.dimen2px(context, R.dimen.dp_20)).toFloat(),
                    (combinedBitmap.height - qrCodeBitmap.height -
                        PackTools.dimen2px(context, R.dimen.dp_20)).toFloat(),
                    null,
                )

                pfd = context.contentResolver.openFileDescriptor(fileUri!!, "w")!!
                fos = FileOutputStream(pfd.fileDescriptor)
                // JPEG quality is on a 0–100 scale, so 70 trades some detail for a smaller file.
                combinedBitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos) // 压缩质量
                val imageBitmap = combinedBitmap!!.asImageBitmap()
                // Closed here on success. On any failure the catch closes the streams and
                // rethrows, so the caller still sees the error.
                fos.close()
                pfd.close()
                imageBitmap to fileUri
            } catch (e: Throwable) {
                fos?.close()
                pfd?.close()
                throw e
            }
        }
    }

    /**
     * 获取二维码中的 分享出来的数据的链接
     *
     * 如：二维码展示的结构 -- <App Link>?url=***
     * 则返回 decodeUrlParameter 解析后的 ***
     *
     */
    fun getSharingDataUrlFromQRCode(url: String = ""): String {
        try {
            // Empty input is returned as it is.
            if (url.isEmpty()) return url
            val dataUrl =
                if (isEarthAppLink(url)) {
                    // A link with no url parameter yields "". The value was encoded twice when
                    // built (Uri.encode, then appendQueryParameter), so it is still encoded once
                    // after getQueryParameter and is then passed to decodeUrlParameter.
                    UrlParserHelper.decodeUrlParameter(Uri.parse(url).getQueryParameter("url") ?: return "")
                } else {
                    url
                }
            return dataUrl
        } catch (e: Exception) {
            e.printStackTrace()
            // Any parse failure yields "" instead of throwing.
            return ""
        }
    }

    /**
     * Encodes only the bare base link, with no query parameters.
     */
    fun getTrackSharingQRCode(context: Context): Bitmap =
        QRCodeUtils.createQRCode(
            ArcGIS_Earth_App_Link_Base_Url,
            PackTools.dimen2px(context, R.dimen.dp_62),
            BitmapFactory.decodeResource(context.resources, R.mipmap.earth_qr_code),
            PackTools.dimen2px(context, R.dimen.dp_2).toFloat(),
            false,
        )!!

    private suspend fun generateViewPointAppLinkURL(): String? {
        return withContext(Dispatchers.Default) {
            // Returns null when no scene view exists yet.
            val sceneView = SceneViewManager.getInstance().sceneView ?: return@withContext null
            val camera = sceneView.currentViewpointCamera
            val longitude = camera.location.x
            val latitude = camera.location.y
            // A camera location without z is given altitude 0.0.
            val altitude = camera.location.z ?: 0.0
            // Produces text such as "cam:-117.2,34.05,1500.0;90.0,45.0", meaning longitude,
            // latitude and altitude, then heading and pitch.
            val camParam =
                "cam:$longitude,$latitude,$altitude;" +
                    "${camera.heading},${camera.pitch}"

            // Uri.encode escapes the ":" "," and ";" characters, and appendQueryParameter then
            // encodes the result again.
            val viewpoint = Uri.encode(camParam)
            val shareUri =
                Uri
                    .parse(ArcGIS_Earth_App_Link_Base_Url)
                    .buildUpon()
                    .appendQueryParameter("viewpoint", viewpoint)
                    .toString()
            shareUri
        }
    }

    fun generateTOCDataSharingAppLinkURL(earthLayerEntity: EarthLayerEntity? = null): String {
        try {
            // A null entity, a null data URL or an empty data URL each give "".
            earthLayerEntity ?: return ""
            val shareDataUrl = LayerHelper.getTocDataUrl(earthLayerEntity) ?: return ""
            if (shareDataUrl.isEmpty()) return ""
            val shareUrl = Uri.encode(shareDataUrl)
            val appLink =
                Uri
                    .parse(ArcGIS_Earth_App_Link_Base_Url)
                    .buildUpon()
                    .appendQueryParameter("url", shareUrl)
                    .toString()
            return appLink
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }

    fun isEarthAppLink(intentData: String? = null): Boolean {
        if (StringHelper.isNullOrEmpty(intentData)) return false
        try {
            val pattern = Regex(".*share\\.example.*")
            return pattern.matches(intentData!!)
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }
}
