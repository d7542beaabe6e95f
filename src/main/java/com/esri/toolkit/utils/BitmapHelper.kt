/*
 * Converts between drawables, resources, bitmaps, bytes and files, and sizes images for display.
 * Drawables and tinted resources are rasterized by drawing them onto a Canvas backed by a new
 * bitmap. Scaling uses a Matrix, blurring uses RenderScript, and output to bytes or disk is JPEG.
 * parseBitmapSize reads only an image's bounds, swaps them for some orientations and fits the
 * aspect ratio into a box derived from the screen size.
 */
package com.esri.toolkit.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.LightingColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.NumberFormat
import java.text.ParseException

object BitmapHelper {
    fun bitmapScale(bitmap: Bitmap, dstWidth: Int, dstHeight: Int): Bitmap {
        val bitmapWidth = bitmap.width
        val bitmapHeight = bitmap.height
        // Each axis gets its own factor, so the aspect ratio is not kept: a 200×100 bitmap scaled
        // to 100×100 gets 0.5 horizontally and 1.0 vertically.
        val scaleWidth: Float = dstWidth.toFloat() / bitmapWidth
        val scaleHeight: Float = dstHeight.toFloat() / bitmapHeight
        val matrix = Matrix()
        matrix.postScale(scaleWidth, scaleHeight) //长和宽放大缩小的比例
        return Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true)
    }

    fun getBitmapFromVectorDrawable(context: Context, drawableId: Int): Bitmap? {
        val drawable = context.getDrawable(drawableId)
        return if (drawable != null) {
            // The 98×98 size is used only when the drawable reports no positive intrinsic size.
            drawableToBitamp(drawable, 98, 98)
        } else {
            null
        }
    }

    fun getBitmapFromVectorDrawable(context: Context, drawableId: Int, tint: Int): Bitmap {
        val vectorDrawable = context.getDrawable(drawableId)
        vectorDrawable!!.setTint(tint)
        // The size comes from the drawable's intrinsic dimensions, so the drawable must report
        // positive values; createBitmap rejects zero or negative sizes.
        val bitmap = Bitmap.createBitmap(
                vectorDrawable.intrinsicWidth,
                vectorDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        vectorDrawable.setBounds(0, 0, canvas.width, canvas.height)
        vectorDrawable.draw(canvas)
        return bitmap
    }

    /**
     * Drawable转换成Bitmap，固有尺寸无效时使用默认宽高
     * @param drawable
     * @return Bitmap
     */
    fun drawableToBitamp(
            drawable: Drawable,
            defaultWidth: Int = 98,
            defaultHeight: Int = 98
    ): Bitmap? {
        var defaultWidth = defaultWidth
        var defaultHeight = defaultHeight
        try {
            val bitmap: Bitmap
            if (drawable is BitmapDrawable) {
                // A BitmapDrawable already holds a bitmap, which is returned as it is, and the
                // default sizes are ignored.
                return drawable.bitmap
            }
            // Drawables without an intrinsic size report -1 or 0, so the defaults take over.
            defaultWidth = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else defaultWidth
            defaultHeight = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else defaultHeight
            bitmap = Bitmap.createBitmap(defaultWidth, defaultHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, defaultWidth, defaultHeight)
            drawable.draw(canvas)
            return bitmap
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 图片模糊处理
     * @param context
     * @param bitmap
     * @param radius
     * @return
     */
    fun blurBitmap(context: Context?, bitmap: Bitmap, radius: Float): Bitmap {
        val outBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        // A RenderScript context is created on each call and destroyed after the copy, so every
        // blur pays the setup cost but holds no resources afterwards.
        val rs = RenderScript.create(context)
        val scriptIn = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
        val inAlloc = Allocation.createFromBitmap(rs, bitmap)
        val outAlloc = Allocation.createFromBitmap(rs, outBitmap)
        // ScriptIntrinsicBlur accepts radii above 0 and up to 25; values outside that range throw.
        scriptIn.setRadius(radius)
        scriptIn.setInput(inAlloc)
        scriptIn.forEach(outAlloc)
        // The blurred result is copied from the allocation back into outBitmap, and the input
        // bitmap is left untouched.
        outAlloc.copyTo(outBitmap)
        rs.destroy()
        return outBitmap
    }


    /**
     * bitmap转换byte数组
     * @param bitmap
     * @return
     */
    fun bitmapToBytes(bitmap: Bitmap): ByteArray {
        val baos = ByteArrayOutputStream()
        // JPEG at quality 80 has no alpha channel, so transparent pixels lose their transparency.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos)
        return baos.toByteArray()
    }

    /**
     * 将bitmap转化为本地路径文件
     * @param filePath 指定的保存地址
     * @param fileName 生成文件的名称
     * @param bitmap   要保存的数据源
     */
    fun bitmapSaveToLocal(filePath: String, fileName: String, bitmap: Bitmap) {
        var fileName = fileName
        // Every space becomes an underscore, so "my photo.jpg" is written as "my_photo.jpg".
        fileName = fileName.replace(" ".toRegex(), "_")
        try {
            val path = File(filePath)
            if (!path.exists()) {
                // Missing parent directories are created before the file is opened.
                path.mkdirs()
            }
            val file = File(filePath, fileName)

            val outputStream = FileOutputStream(file)
            // Writes JPEG at quality 100 whatever extension the file name has.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            outputStream.flush()
            outputStream.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun parseBitmapSize(context: Context, path: File, stage: Int): IntArray {
        //只返回图片的信息
        val bfo: BitmapFactory.Options = BitmapFactory.Options()
        bfo.inJustDecodeBounds = true //值为true的时候不会解码图片,只会返回图片的尺寸.
        BitmapFactory.decodeFile(path.absolutePath, bfo)
        var actualWidth = bfo.outWidth
        var actualHeight = bfo.outHeight
        bfo.inSampleSize = 1 //缩放比例
        bfo.inJustDecodeBounds = false
        try {
            val filePath = path.absolutePath
            val ori = PackTools.getImageOrientation(filePath)
            // For orientation values 6 and 8 the reported width and height are swapped, so the box
            // is fitted to the image as displayed.
            if (ori == 6) {
                actualWidth = bfo.outHeight
                actualHeight = bfo.outWidth
            } else if (ori == 8) {
                actualWidth = bfo.outHeight
                actualHeight = bfo.outWidth
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        val numFormate: NumberFormat = NumberFormat.getNumberInstance()
        // 图片宽高比
        val ratio: Double = try {
            // The ratio is width over height, so 4000×3000 gives about 1.333; a parse failure
            // leaves it at 0.0.
            numFormate.parse(actualWidth.toString()).toDouble() / numFormate.parse(actualHeight.toString()).toDouble()
        } catch (e: ParseException) {
            e.printStackTrace()
            0.0
        }

        // The default box is 70% of the screen width by 30% of the screen height; stage 1 flips it
        // to 30% of the width by 70% of the height.
        var retWidth: Double = PackTools.getScreenWidth(context) * 0.7
        var retHeight: Double = PackTools.getScreenHeight(context) * 0.3
        if (stage == 1) {
            retHeight = PackTools.getScreenHeight(context) * 0.7
            retWidth = PackTools.getScreenWidth(context) * 0.3
            // Wide images are fitted by width first and shrunk to the height limit if needed; tall
            // images are fitted by height first.
            if (ratio >= 1.0) {
                val height = retWidth / ratio
                if (height > retHeight) {
                    retWidth = retHeight * ratio
                } else {
                    retHeight = height
                }
            } else {
                val width = retHeight * ratio
                if (width > retWidth) {
                    retHeight = retWidth / ratio
                } else {
                    retWidth = width
                }
            }
        } else if (!(ratio >= 1.0)) {
            // Tall image on a 1000×2000 screen: the box is 700×600, and a ratio of 0.75 gives a
            // width of 450, which fits, so the result is 450×600.
            val width = retHeight * ratio
            if (width > retWidth) {
                retHeight = retWidth / ratio
            } else {
                retWidth = width
            }
        } else {
            // Wide image on the same screen: a ratio of 1.333 gives a height of 700/1.333 = 525,
            // which is under 600, so the result is 700×525.
            val height = retWidth / ratio
            if (height > retHeight) {
                retWidth = retHeight * ratio
            } else {
                retHeight = height
            }
        }
        return intArrayOf(retWidth.toInt(), retHeight.toInt())
    }




    /**
     * 图片颜色渲染
     * @param context
     * @param drawableId
     * @param tint
     * @return
     */
    fun convertPNGToBitmapByColor(context: Context, drawableId: Int, tint: Int): Bitmap {
        // decodeResource needs a raster image resource; the source bitmap supplies the size and
        // config of the output.
        val sourceBitmap = BitmapFactory.decodeResource(context.resources, drawableId)
        val bitmap = Bitmap.createBitmap(sourceBitmap.width, sourceBitmap.height, sourceBitmap.config)
        val paint = Paint()
        // Multiplies each RGB channel by the tint's channel over 255 and adds the color 0x000001,
        // leaving alpha as it is. With tint 0xFF0000, a white pixel becomes (255, 0, 1).
        val tintFilter = LightingColorFilter(tint, 1)
        paint.colorFilter = tintFilter
        val canvas = Canvas(bitmap)
        canvas.drawBitmap(sourceBitmap, 0f, 0f, paint)
        return bitmap
    }
}
