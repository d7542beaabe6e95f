package com.esri.earth.layer.symbology

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import com.sytenix.geometry.GeometryType
import com.sytenix.mapping.symbology.PictureMarkerSymbol
import com.sytenix.mapping.symbology.Renderer
import com.sytenix.mapping.symbology.SimpleFillSymbol
import com.sytenix.mapping.symbology.SimpleFillSymbolStyle
import com.sytenix.mapping.symbology.SimpleLineSymbol
import com.sytenix.mapping.symbology.SimpleLineSymbolStyle
import com.sytenix.mapping.symbology.SimpleMarkerSymbol
import com.sytenix.mapping.symbology.SimpleMarkerSymbolStyle
import com.sytenix.mapping.symbology.SimpleRenderer
import com.esri.earth.app.EarthApplication
import com.esri.resources.R
import com.esri.toolkit.utils.BitmapHelper

const val DEFAULT_LINE_WIDTH = 2f
private const val DEFAULT_POINT_SIZE = 20f
private var predefinedColors: List<Color>? = null
private val DEFAULT_POINT_STYLE = SimpleMarkerSymbolStyle.Circle

/**
 * This is top-level state shared by every generator. It starts at -1 because getNextAvailableColor
 * increments before reading, so the first call returns index 0.
 */
private var colorIdx = -1

/**
 * Based on the feature's geometry type, generates a SimpleRenderer symbol that can later be used to configure the
 * default symbology for a FeatureLayer.
 */
class SimpleRendererGenerator {

  /**
   * Each new generator refills the shared list but leaves colorIdx alone, so colors keep cycling
   * from where the previous generator stopped.
   */
  init {
    predefinedColors?.isEmpty()

    // The CC prefix is the alpha byte, 204 of 255, which makes every symbol about 80% opaque.
    predefinedColors = mutableListOf<Color>().apply {
      addAll(
          listOf(Color.valueOf(Color.parseColor("#CCFFBE0B")),
              Color.valueOf(Color.parseColor("#CC8338EC")),
              Color.valueOf(Color.parseColor("#CC8AC926")),
              Color.valueOf(Color.parseColor("#CCFF595E")),
              Color.valueOf(Color.parseColor("#CC81B29A")),
              Color.valueOf(Color.parseColor("#CC9A031E")),
              Color.valueOf(Color.parseColor("#CCFFDB56")),
              Color.valueOf(Color.parseColor("#CC1982C4")),
              Color.valueOf(Color.parseColor("#CCFB5607")),
              Color.valueOf(Color.parseColor("#CC3A86FF"))))
    }
  }

  /**
   * Creates a SimpleRenderer for the given FeatureLayer. Only points, lines, and polygons are currently supported, and
   * other geometry types return null renderers.
   *
   * @param geoType The feature geometry type of a feature layer.
   * @param isImagePoint Whether the feature layer is a Point layer and holds points with image samples to create point
   *     image renderer.
   * @return Returns a SimpleRenderer with a default symbol based on the geoType type.
   */
  fun createRandomRenderer(geoType: GeometryType, isImagePoint: Boolean = false): Renderer? {
    // Multipoint shares the point symbols, and Envelope is drawn as a polygon.
    return if (geoType == GeometryType.Point || geoType == GeometryType.Multipoint) {
      if (isImagePoint) createImagePointRender()
      else createPointDefaultRenderer()
    } else if (geoType == GeometryType.Polyline) createPolylineDefaultRenderer()
    else if (geoType == GeometryType.Polygon || geoType == GeometryType.Envelope) createPolygonDefaultRenderer()
    else if (geoType == GeometryType.Unknown) null
    else null
  }

  //SimpleLineSymbol helpers

  private fun createPolylineDefaultRenderer(): Renderer? {
    // A failure returns null, just as an unsupported geometry type does.
    return try {
      val renderer = SimpleRenderer()
      val lineSymbol = SimpleLineSymbol().apply {
        width = DEFAULT_LINE_WIDTH
        style = SimpleLineSymbolStyle.Solid
        // The Android color crosses to the ArcGIS color type as a packed ARGB int.
        color = com.sytenix.Color(getNextAvailableColor().toArgb())
      }

      renderer.symbol = lineSymbol
      renderer
    } catch (e: Exception) {
      e.printStackTrace()
      null
    }
  }

  //SimpleFillSymbol helpers

  private fun createPolygonDefaultRenderer(): Renderer? {
      return try {
          // Create a SimpleFillSymbol with the next color and a border
          val simpleFillSymbol = SimpleFillSymbol().apply {
              color = com.sytenix.Color(getNextAvailableColor().toArgb())
              outline = createBorderLineSymbol()
              style = SimpleFillSymbolStyle.Solid
          }

          val renderer = SimpleRenderer()
          renderer.symbol = simpleFillSymbol
          renderer
      } catch (e: Exception) {
          e.printStackTrace()
          null
      }
  }

  //SimplePointSymbol helpers
  private fun createPointDefaultRenderer(): Renderer? {
    return try {
      val simpleMarkerSymbol = SimpleMarkerSymbol().apply {
        // A plain marker is 10, half the size of the image marker.
        size = 10f
        style = DEFAULT_POINT_STYLE
        color = com.sytenix.Color(getNextAvailableColor().toArgb())
        outline = createBorderLineSymbol()
      }

      val renderer = SimpleRenderer()
      renderer.symbol = simpleMarkerSymbol
      renderer
    } catch (e: Exception) {
      e.printStackTrace()
      null
    }
  }

  private fun createImagePointRender(): Renderer? {
    // Base image that is tinted with the next color.
    val drawableBg = R.mipmap.blue_bg
    return try {

      //select the next color to tint the base bitmap
      val color = getNextAvailableColor()
      // The base bitmap is tinted with the chosen color, so image layers also follow the color
      // cycle.
      val bitmap = BitmapHelper.convertPNGToBitmapByColor(EarthApplication.instance.applicationContext,
          drawableBg, color.toArgb())
      val pinSymbol = PictureMarkerSymbol.createWithImage(BitmapDrawable(bitmap))
      pinSymbol.width = DEFAULT_POINT_SIZE
      pinSymbol.height = DEFAULT_POINT_SIZE
      // The 20-unit image is shifted by 10, half its height, so that an edge rather than its
      // center sits on the point.
      pinSymbol.offsetY = DEFAULT_POINT_SIZE / 2


      val renderer = SimpleRenderer()
      renderer.symbol = pinSymbol
      renderer
    } catch (e: Exception) {
      e.printStackTrace()
      null
    }
  }

  private fun getNextAvailableColor(filterColor: Int = -1): Color {
    colorIdx++
    try {

      // This wraps to the start, so with ten colors the same order repeats every ten calls across
      // all generators.
      if (colorIdx >= predefinedColors!!.size)
        colorIdx = 0
      if (filterColor >= 0 && predefinedColors!![colorIdx].toArgb() == filterColor)
        return predefinedColors!![++colorIdx]
      return predefinedColors!![colorIdx]
    } catch (e: Exception) {
      return predefinedColors!![colorIdx]
    }
  }
}
