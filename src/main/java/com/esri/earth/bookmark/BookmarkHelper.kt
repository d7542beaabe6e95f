/*
 * Downloads a portal item's JSON data and turns its bookmarks and presentation slides into
 * BookmarkBean lists. requestBookmarks picks a parser by item type. Web scenes read only slides,
 * each with a camera viewpoint. Web maps read bookmarks and then slides, each with an extent or
 * center-point viewpoint. Both parsers share getThumbnail and getVisibleLayersIdList for each
 * entry, and any parse error stops the loop and is printed, while the entries already added are
 * still returned.
 */
package com.esri.earth.bookmark

import android.content.Context
import android.graphics.BitmapFactory
import android.util.Base64

import com.sytenix.geometry.Envelope
import com.sytenix.geometry.Geometry
import com.sytenix.geometry.Point
import com.sytenix.geometry.SpatialReference
import com.sytenix.mapping.PortalItem
import com.sytenix.mapping.Viewpoint
import com.sytenix.mapping.view.Camera
import com.sytenix.portal.PortalItemType
import com.esri.earth.layer.LayerHelper
import com.esri.resources.R
import com.esri.toolkit.net.EarthWebRequestImpl
import com.esri.toolkit.utils.StringHelper

import org.json.JSONArray
import org.json.JSONObject

object BookmarkHelper {
  /**
   * The camera position is used both as the viewpoint geometry and as the Camera location, so each
   * slide's viewpoint targets the point the camera sits at.
   */
  private fun parseWebSceneData(context: Context, data: String): MutableList<BookmarkBean> {
    val bookmarkList = mutableListOf<BookmarkBean>()
    try {
      val jsonObj = JSONObject(data)
      // getJSONObject throws when presentation is missing, and the catch then returns an empty
      // list.
      val pre = jsonObj.getJSONObject("presentation")
      //SLIDES
      val slides: JSONArray? = pre.optJSONArray("slides")
      if (slides != null && slides.length() > 0) {
        for (s in 0 until slides.length()) {
          val slide = (slides[s] as JSONObject)
          //title
          val name: String? = (slide.getJSONObject("title").optString("text"))
          //thumbnail
          val thumbnail: Any = getThumbnail(context, slide)
          //viewpoint
          val cam = slide.getJSONObject("viewpoint").getJSONObject("camera")
          // optDouble yields NaN for a missing key, so an absent heading, tilt or coordinate
          // passes NaN into the Point or Camera instead of failing.
          val heading =
              cam.optDouble("heading")
          val spatialReference = cam.getJSONObject("position")
              .getJSONObject("spatialReference").optInt("wkid")
          val x = cam.getJSONObject("position").optDouble("x")
          val y = cam.getJSONObject("position").optDouble("y")
          val z = cam.getJSONObject("position").optDouble("z")
          val tilt =
              cam.optDouble("tilt")
          var rotation = 0.0
          if (slide.getJSONObject("viewpoint").has("rotation")) {
            rotation =
                slide.getJSONObject("viewpoint").optDouble("rotation")
          }
          val point = Point(x, y, z, SpatialReference(spatialReference))
          val camera = Camera(point, heading, tilt, rotation)
          val viewpoint = Viewpoint(point as Geometry, camera)
          val visibleLayersIdList = getVisibleLayersIdList(slide)
          // A slide without a title object has already thrown in getJSONObject, which ends the
          // loop, and earlier slides stay in the list.
          val bookmarkBean = BookmarkBean(name!!, thumbnail, viewpoint, visibleLayersIdList)
          bookmarkList.add(bookmarkBean)
        }
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
    return bookmarkList
  }

  /**
   * Bookmarks and slides go into one list in that order. The slides step requires a presentation
   * object, so a web map without one still returns its bookmarks, because the exception is caught
   * after they were added.
   */
  private fun parseWebMapData(context: Context, data: String): MutableList<BookmarkBean> {
    val bookmarkList = mutableListOf<BookmarkBean>()
    try {
      val jsonObj = JSONObject(data)
      //BOOKMARKS
      val bookmarks: JSONArray? = jsonObj.optJSONArray("bookmarks")
      if (bookmarks != null && bookmarks.length() > 0) {
        for (s in 0 until bookmarks.length()) {
          val bookmark = (bookmarks[s] as JSONObject)
          //title
          val name: String? = bookmark.optString("name")
          //thumbnail
          val thumbnail: Any = getThumbnail(context, bookmark)
          //viewpoint
          val viewpoint = getViewpointForWebMap(bookmark)
          //visibleLayers
          val visibleLayersIdList = getVisibleLayersIdList(bookmark)
          val bookmarkBean = BookmarkBean(name!!, thumbnail, viewpoint, visibleLayersIdList)
          bookmarkList.add(bookmarkBean)
        }
      }

      //SLIDES
      val slides: JSONArray? =
          jsonObj.getJSONObject("presentation").optJSONArray("slides")
      if (slides != null && slides.length() > 0) {
        for (s in 0 until slides.length()) {
          val slide = (slides[s] as JSONObject)
          //title
          val name: String? = slide.getJSONObject("title").optString("text")
          //thumbnail
          val thumbnail: Any = getThumbnail(context, slide)
          //viewpoint
          val viewpoint = getViewpointForWebMap(slide)
          //visibleLayers
          val visibleLayersIdList = getVisibleLayersIdList(slide)
          val bookmarkBean = BookmarkBean(name!!, thumbnail, viewpoint, visibleLayersIdList)
          bookmarkList.add(bookmarkBean)
        }
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
    return bookmarkList
  }

  /**
   * A thumbnail value that passes isValidUrl is returned as the URL string. Any other value is
   * treated as a data string whose Base64 part after the first comma is decoded into a Bitmap. An
   * entry with no thumbnail key gets the bundled default image.
   */
  private fun getThumbnail(
    context: Context,
    jsonObject: JSONObject
  ): Any {
    val thumbnail: Any
    if (jsonObject.has("thumbnail")) {
      val thumbnailUrlStr = jsonObject.getJSONObject("thumbnail").optString("url")
      thumbnail = if (StringHelper.Companion.isValidUrl(thumbnailUrlStr)) {
        thumbnailUrlStr
      } else {
        // A value with no comma makes index 1 out of range, and that exception reaches the calling
        // parser's catch and stops parsing.
        val bytes = Base64.decode(thumbnailUrlStr.split(",")[1], Base64.DEFAULT)
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
      }
    } else {
      thumbnail = BitmapFactory.decodeResource(context.resources, R.mipmap.defaultthumbnail)
    }
    return thumbnail
  }

  /**
   * Collects each visibleLayers entry's id in array order. A missing key or an empty array gives
   * an empty list, and a non-object element throws ClassCastException to the caller.
   */
  private fun getVisibleLayersIdList(
    jsonObject: JSONObject
  ): MutableList<String> {
    val visibleLayersIdList = mutableListOf<String>()
    if (jsonObject.has("visibleLayers")) {
      val layers: JSONArray? = jsonObject.optJSONArray("visibleLayers")
      if (layers != null && layers.length() > 0) {
        for (s in 0 until layers.length()) {
          val layer = (layers[s] as JSONObject)
          val layerId = layer.optString("id")
          visibleLayersIdList.add(layerId)
        }
      }
    }
    return visibleLayersIdList
  }

  /**
   * An extent takes priority and becomes an Envelope viewpoint. Otherwise a mapLocation
   * centerPoint becomes a Point viewpoint, and with neither the bean stores a null viewpoint.
   */
  private fun getViewpointForWebMap(
    jsonObject: JSONObject
  ): Viewpoint? {
    if (jsonObject.has("extent")) {
      val extent = jsonObject.getJSONObject("extent")
      val spatialReference = extent
          .getJSONObject("spatialReference").optInt("wkid")
      val xMax = extent.optDouble("xmax")
      val xMin = extent.optDouble("xmin")
      val yMax = extent.optDouble("ymax")
      val yMin = extent.optDouble("ymin")
      val geometry = Envelope(xMin, yMin, xMax, yMax, spatialReference = SpatialReference(spatialReference))
      return Viewpoint(geometry)
    }
    if (jsonObject.has("mapLocation")) {
      if (jsonObject.getJSONObject("mapLocation").has("centerPoint")) {
        val centerPoint = jsonObject.getJSONObject("mapLocation").getJSONObject("centerPoint")
        val spatialReference = centerPoint
            .getJSONObject("spatialReference").optInt("wkid")
        val x = centerPoint.optDouble("x")
        val y = centerPoint.optDouble("y")
        val point = Point(x, y, SpatialReference(spatialReference))
        return Viewpoint(point)
      }
    }
    return null
  }

  /**
   * Returns null when the response is null or empty or the item is neither WebScene nor WebMap.
   * Parse failures instead return a list that may be partial or empty.
   */
  internal suspend fun requestBookmarks(
      context: Context,
      portalItem: PortalItem
  ): MutableList<BookmarkBean>? {
    val getPortalItemRequestUri = LayerHelper.GetPortalItemRequestUri(portalItem)
    val getPortalItemRequestUriStr = getPortalItemRequestUri.toString()
    val ewRequest = EarthWebRequestImpl()
    val data = ewRequest.get(getPortalItemRequestUriStr) as String?
    if (StringHelper.Companion.isNullOrEmpty(data))
      return null
    return if (portalItem.type == PortalItemType.WebScene) {
      parseWebSceneData(context, data!!)
    } else if (portalItem.type == PortalItemType.WebMap) {
      parseWebMapData(context, data!!)
    } else
      null
  }
}
