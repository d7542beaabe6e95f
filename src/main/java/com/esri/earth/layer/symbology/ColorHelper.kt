package com.esri.earth.layer.symbology

import android.content.Context
import android.graphics.Color
import com.esri.toolkit.utils.StringHelper
import java.io.BufferedReader
import java.io.InputStreamReader

/**
 * Reads the supplied color ramp files from the assets folder
 */
fun readColorRamps(context: Context, path: String): List<ColorRamp>? {
  // An empty path gives null, while a folder with no usable files gives an empty list.
  if (path.isEmpty())
    return null

  val assets = context.assets
  val files = assets.list(path)
  val colorRamps = ArrayList<ColorRamp>()
  val colors = ArrayList<Color>()

  files?.let {
    for (file in files) {
      // The list is reused for every file, so it must be emptied first. The stored ramp gets its
      // own copy through toList.
      colors.clear()
      // The path is joined to the file name with no separator, so it must end with "/".
      val input = assets.open("${path}$file")
      val bufferReader = BufferedReader(InputStreamReader(input))
      val rawTextLines = bufferReader.readText()
      try {
        val strColors: List<String>
        // Windows line endings are split on first so that no stray '\r' stays on a line.
        if (rawTextLines.contains("\r\n"))
          strColors =
              rawTextLines.split("\r\n").filter { it.trim().isNotEmpty() }
        else
          strColors = rawTextLines.split("\n").filter { it.trim().isNotEmpty() }

        // A file with no non-blank lines ends the whole read with null, and ramps already
        // collected are not returned.
        if (strColors.isEmpty())
          return null
        strColors.forEach {
          val color = it.StringToColor()
          // Transparent 0 marks a rejected line, so an entry that really is fully transparent is
          // dropped as well.
          if (color != Color.valueOf(0))
            colors.add(color)
        }
        if (colors.isNotEmpty())
          colorRamps.add(ColorRamp(file, colors.toList()))
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }
  }
  return colorRamps
}

/**
 * Converts a string color to {@link Color}. The string holds either three integer
 * channels {red, green, blue} or four integer channels {alpha, red, green, blue}.
 *
 * @return Returns the converted {@link Color} value or a transparent color (0) if the supplied
 *      string is not in the proper format.
 */
private fun String.StringToColor(): Color {
  if (!StringHelper.isNotNullOrEmpty(this))
    return Color.valueOf(0)
  var alpha = -1
  var red = -1
  var green = -1
  var blue = -1
  val strArr = split(" ").filter { it.trim().isNotEmpty() }
  if (strArr.isEmpty())
    return Color.valueOf(0)
  if (strArr.size == 3) {
    alpha = 255
    // A channel that does not parse becomes 0 instead of rejecting the line.
    red = strArr[0].toIntOrNull() ?: 0
    green = strArr[1].toIntOrNull() ?: 0
    blue = strArr[2].toIntOrNull() ?: 0
  } else if (strArr.size == 4) {
    alpha = strArr[0].toIntOrNull() ?: 0
    red = strArr[1].toIntOrNull() ?: 0
    green = strArr[2].toIntOrNull() ?: 0
    blue = strArr[3].toIntOrNull() ?: 0
  }

  // Any channel outside 0..255 yields transparent 0, which the caller drops.
  return if (alpha >= 0 && alpha <= 255 && red >= 0 && red <= 255 && green >= 0 && green <= 255 &&
      blue >= 0 && blue <= 255) {
    Color.valueOf(Color.argb(alpha, red, green, blue))
  } else
    Color.valueOf(0)
}
