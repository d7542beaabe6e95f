/*
 * Converts between packed ARGB color ints, hex strings and an alpha percentage where 0 is opaque
 * and 100 is transparent; convertHexToARGB and getAlphaPercentage round-trip on that scale.
 */
package com.esri.earth.androidview.palette

import android.graphics.Color
import kotlin.math.floor

object PaletteHelper {
    /**
     * convert 一个颜色 hex 去 total rgb
     */
    fun convertHexToRGB(color: Int): String {
        val r = Color.red(color)
        val g = Color.green(color)
        val b = Color.blue(color)
        var red = Integer.toHexString(r)
        var green = Integer.toHexString(g)
        var blue = Integer.toHexString(b)
        // Pads one-digit channels to two, so 0xFF0A80FF gives "0a80ff"; alpha is dropped.
        if (red.length == 1) {
            red = "0$red"
        }
        if (green.length == 1) {
            green = "0$green"
        }
        if (blue.length == 1) {
            blue = "0$blue"
        }
        return "$red$green$blue"
    }

    /**
     * convert 一个颜色 hex 去 total argb
     */
    fun convertHexToARGB(color: Int, alpha: Int): String {
        val hdhd = convertHexToRGB(color)
        // An alpha of 50 gives (50*255)/100 = 127 = "7f", so the result is "#7F" followed by the
        // RGB digits.
        val hd = String.format("%02x", (100 - alpha) * 255 / 100)
        return "#${hd.uppercase()}$hdhd"
    }

    /**
     * convert 颜色数据带有 aRpGbB To alpha 百分比
     */
    fun getAlphaPercentage(color: String): Int {
        if (color.isEmpty()) {
            return 0
        }
        val aint = Color.parseColor(color)
        val shl = aint shr 24 and 0xff
        // An alpha byte of 127 gives floor(100 − 49.8) = 50; a plain "#RRGGBB" string reads as
        // alpha 255 and gives 0.
        val percentage = floor(100 - (shl.toDouble() * 100 / 255)).toInt()
        return percentage
    }

    @Throws(IllegalArgumentException::class)
    fun convertRGBToHex(argb: String): Int {
        // The whole string must be 1–6 hex digits; shorter input is zero-padded ("7f" →
        // "#00007f"), except three digits, where each digit is doubled ("abc" → "#aabbcc").
        if (Regex("[0-9a-fA-F]{1,6}").matches(argb)) {
            when (argb.length) {
                1 -> return Color.parseColor("#00000$argb")
                2 -> return Color.parseColor("#0000$argb")
                3 -> {
                    val r = argb[0]
                    val g = argb[1]
                    val b = argb[2]
                    return Color.parseColor("#$r$r$g$g$b$b")
                }
                4 -> return Color.parseColor("#00$argb")
                5 -> return Color.parseColor("#0$argb")
                6 -> return Color.parseColor("#$argb")
            }
        }
        // Reached for empty, non-hex or over-long input.
        throw IllegalArgumentException("$argb is not a valid color.")
    }
}
