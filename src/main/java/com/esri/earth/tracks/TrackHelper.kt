/*
 * Holds the shared helpers for recorded tracks: it turns metre, metre-per-second and millisecond
 * values into styled display text, and it builds the map symbols and lines used to draw a route.
 * It also computes track statistics from a list of TrackNode objects, and reverse-geocodes a point
 * into a readable place name. For export, createTrackKmz writes doc.kml into the KML cache
 * directory, and makeTrackKmz zips it with two icon images into temp.kmz. saveKmz then either
 * re-saves that archive through KmlDataset or renames it to the final name, and the
 * CreateKmzCallback reports the outcome. The object also keeps mutable fields that any caller can
 * read or overwrite.
 */
package com.esri.earth.tracks

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.SystemClock
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.util.Xml
import androidx.core.content.res.ResourcesCompat
import com.sytenix.Color
import com.sytenix.LoadStatus
import com.sytenix.geometry.CoordinateFormatter
import com.sytenix.geometry.Geometry
import com.sytenix.geometry.LatitudeLongitudeFormat
import com.sytenix.geometry.LinearUnit
import com.sytenix.geometry.LinearUnitId
import com.sytenix.geometry.Point
import com.sytenix.geometry.Polyline
import com.sytenix.geometry.PolylineBuilder
import com.sytenix.geometry.SpatialReference
import com.sytenix.mapping.kml.KmlDataset
import com.sytenix.mapping.symbology.PictureMarkerSymbol
import com.sytenix.mapping.symbology.SimpleLineSymbol
import com.sytenix.mapping.symbology.SimpleLineSymbolStyle
import com.sytenix.mapping.symbology.SymbolAngleAlignment
import com.sytenix.tasks.geocode.GeocodeResult
import com.sytenix.tasks.geocode.LocatorTask
import com.esri.earth.bean.LineChartPoint
import com.esri.earth.bean.SpeedUnit
import com.esri.earth.bean.SpeedUnit.SpeedUnitId
import com.esri.earth.bean.TrackNode
import com.esri.earth.bean.TrackRoute
import com.esri.earth.settings.GlobalSettingsManager
import com.esri.resources.R
import com.esri.toolkit.cache.EarthEnvironment
import com.esri.toolkit.utils.BitmapHelper
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.StringHelper
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.LinkedHashMap
import java.util.LinkedList
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.math.exp

object TrackHelper {
    /**
     * One hour in milliseconds: 60 * 60 * 1000 = 3,600,000.
     */
    val OUTDATED_TIME = 60 * 60 * 1000
    val VALID_NODES_NUMBER = 5

    /**
     * This is mutable singleton state shared by every caller of the object; nothing in this object
     * reads or writes it.
     */
    var route: TrackRoute? = null

    /**
     * These are display strings held for other code; the formatting methods below return new
     * values and never assign these fields.
     */
    var distance: CharSequence = ""
    var time: CharSequence = ""
    var speed: CharSequence = ""

    /**
     * This list is shared and mutable, so every caller of the object sees the same instance.
     */
    var pointList = ArrayList<LineChartPoint>()

     /**
      * It is lateinit, so reading it before the first assignment throws
      * UninitializedPropertyAccessException.
      */
     lateinit var imgBitmap :android.graphics.Bitmap

    /**
     * Converts a value in metres to unitId and styles it with setTrackDataStyle. Kilometres and
     * miles get two decimals, and metres and feet get none. For example, 1234.5 m with Kilometers
     * is converted to 1.2345 and formatted with two decimals. Any other unit returns an empty
     * CharSequence.
     */
    @SuppressLint("DefaultLocale")
    fun setDistanceDataStyleWithUnits(
        context: Context, data: Double,
        dataDimenId: Int, unitId: LinearUnitId, unitsDimenId: Int
    ): CharSequence {
        // The source is always metres, so callers must pass data in metres whatever unit they want
        // shown.
        val soureLinearUnit = LinearUnit(LinearUnitId.Meters)
        val targetLinearUnit = LinearUnit(unitId)
        val distance = soureLinearUnit.convertTo(targetLinearUnit, data)
        // The branch only picks the number of decimals; the unit abbreviation always comes from
        // GlobalSettingsManager.
        return when (unitId) {
            LinearUnitId.Kilometers, LinearUnitId.Miles -> {
                setTrackDataStyle(
                    context,
                    "" + PackTools.DecimalFormatFormat(distance, 2),
                    dataDimenId,
                    GlobalSettingsManager.getLinearUnitAbbr(unitId),
                    unitsDimenId
                )
            }
            LinearUnitId.Meters, LinearUnitId.Feet -> {
                setTrackDataStyle(
                    context,
                    "" + PackTools.DecimalFormatFormat(distance, 0),
                    dataDimenId,
                    GlobalSettingsManager.getLinearUnitAbbr(unitId),
                    unitsDimenId
                )
            }
            else -> ""
        }
    }

    /**
     * Works like the distance formatter, except kilometres and miles get three decimals, so small
     * heights stay visible: 12 m becomes 0.012 km. When isShowUnit is false the unit text is
     * empty, and the small-size span then covers no characters.
     */
    @SuppressLint("DefaultLocale")
    fun setElevationDataStyleWithUnits(
        context: Context,
        data: Double,
        dataDimenId: Int,
        unitId: LinearUnitId,
        unitsDimenId: Int,
        isShowUnit: Boolean = true
    ): CharSequence {
        val soureLinearUnit = LinearUnit(LinearUnitId.Meters)
        val targetLinearUnit = LinearUnit(unitId)
        val elevationData = soureLinearUnit.convertTo(targetLinearUnit, data)
        // The abbreviation is resolved once, before the unit branch, so both styled branches share
        // it.
        val linearUnitsAbbr = if (isShowUnit) {
            GlobalSettingsManager.getLinearUnitAbbr(unitId)
        } else {
            ""
        }
        return when (unitId) {
            LinearUnitId.Kilometers, LinearUnitId.Miles -> {
                setTrackDataStyle(
                    context,
                    "" + PackTools.DecimalFormatFormat(elevationData, 3),
                    dataDimenId,
                    linearUnitsAbbr,
                    unitsDimenId
                )
            }
            LinearUnitId.Meters, LinearUnitId.Feet -> {
                setTrackDataStyle(
                    context,
                    "" + PackTools.DecimalFormatFormat(elevationData, 0),
                    dataDimenId,
                    linearUnitsAbbr,
                    unitsDimenId
                )
            }
            else -> ""
        }
    }

    /**
     * Converts a speed in metres per second to unitId with one decimal. Unlike the linear
     * formatters, it has no unit branch, so every SpeedUnitId produces styled text.
     */
    @SuppressLint("DefaultLocale")
    fun setSpeedDataStyleWithUnits(
        context: Context,
        data: Float,
        dataDimenId: Int,
        unitId: SpeedUnitId,
        unitsDimenId: Int
    ): CharSequence {
        val soureSpeedUnit = SpeedUnit(SpeedUnitId.MPS)
        val speedData = soureSpeedUnit.convertTo(unitId, data)
        return setTrackDataStyle(
            context,
            "" + PackTools.DecimalFormatFormat(speedData.toDouble(), 1),
            dataDimenId,
            GlobalSettingsManager.getSpeedUnitAbbr(unitId),
            unitsDimenId
        )

    }


    /**
     * Builds data followed by units, with one absolute text size on the number and another on the
     * unit. Both sizes come from dimension resource ids converted to pixels.
     */
    fun setTrackDataStyle(
        context: Context, data: String,
        dataDimenId: Int, units: String, unitsDimenId: Int
    ): CharSequence {
        // The concatenation order matters: the span offsets below assume data comes first.
        val distance = "$data$units"
        val distanceSpan = SpannableStringBuilder(distance)
        val largeSize = AbsoluteSizeSpan(PackTools.dimen2px(context, dataDimenId), false)
        val smallSize = AbsoluteSizeSpan(PackTools.dimen2px(context, unitsDimenId), false)
        // For data "12.34" and units "km", the large span covers indices 0–5 and the small span
        // covers 5–7.
        distanceSpan.setSpan(largeSize, 0, data.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        distanceSpan.setSpan(smallSize, data.length, distance.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return distanceSpan
    }


    /**
     * Builds the flag marker from the flag_icon resource with a fixed 20×34 size and the caller's
     * opacity.
     */
    fun initFlagMarkerSymbol(context: Context, opacity: Float): PictureMarkerSymbol {
        val flagBitmap =
            BitmapHelper.getBitmapFromVectorDrawable(context, R.mipmap.flag_icon)
        val flagSymbol = PictureMarkerSymbol.createWithImage(BitmapDrawable(flagBitmap))
        flagSymbol.width = 20f
        flagSymbol.height = 34f
        // The offsets are exactly half the width and the height, so the image is shifted by half
        // its size on both axes instead of being centred on the point.
        flagSymbol.offsetX = 10f
        flagSymbol.offsetY = 17f
        flagSymbol.opacity = opacity
        return flagSymbol
    }

    /**
     * Sizes the route-point marker from the bitmap's own pixel size, converted to
     * density-independent units.
     */
    fun initPointMarkerSymbol(context: Context): PictureMarkerSymbol {
        val pointBitmap =
            BitmapHelper.getBitmapFromVectorDrawable(context, R.mipmap.route_point)
        val pointSymbol = PictureMarkerSymbol.createWithImage(BitmapDrawable(pointBitmap))
        // The non-null assertion throws if BitmapHelper returned no bitmap for the resource.
        pointSymbol.width = PackTools.px2dip(context, pointBitmap!!.width.toFloat()).toFloat()
        pointSymbol.height = PackTools.px2dip(context, pointBitmap.height.toFloat()).toFloat()
        return pointSymbol
    }


    /**
     * The print marker uses a fixed 42×58 size and shifts by 21 on the vertical axis only.
     */
    fun initPrintMarkerSymbol(context: Context): PictureMarkerSymbol {
        val printBitmap =
            BitmapHelper.getBitmapFromVectorDrawable(context, R.mipmap.print_symbol_point)
        val printSymbol = PictureMarkerSymbol.createWithImage(BitmapDrawable(printBitmap))
        printSymbol.width = 42f
        printSymbol.height = 58f
        printSymbol.offsetY = 21f
        return printSymbol
    }


    fun initLineSymbol(context: Context, colorResId: Int = R.color.track_route): SimpleLineSymbol {
        val lineSymbol = SimpleLineSymbol(
            SimpleLineSymbolStyle.Solid, Color(
                ResourcesCompat.getColor(context.resources, colorResId, null)
            ), 2f
        )
        lineSymbol.isAntiAlias = true
        return lineSymbol
    }

    /**
     * Same as initLineSymbol but dotted; its default colour resource is transparent, so callers
     * pass a colour to make it visible.
     */
    fun initDotLineSymbol(context: Context, colorResId: Int = R.color.transparent): SimpleLineSymbol {
        val lineSymbol = SimpleLineSymbol(
            SimpleLineSymbolStyle.Dot, Color(
                ResourcesCompat.getColor(context.resources, colorResId, null)
            ), 2f
        )
        lineSymbol.isAntiAlias = true
        return lineSymbol
    }

    /**
     * Builds a 20×20 picture marker rotated to bearing. The marker is aligned to the map, so it
     * turns with the map rather than with the screen.
     */
    fun getMarkerSymbol(
        context: Context,
        imgResID: Int,
        symbolType: Int,
        bearing: Float
    ): PictureMarkerSymbol {
        val bitmap = BitmapHelper.getBitmapFromVectorDrawable(context, imgResID)
        val symbol = PictureMarkerSymbol.createWithImage(BitmapDrawable(bitmap))
        symbol.width = 20f
        symbol.height = 20f
        // symbolType 0 shifts the marker 5 units one way on the horizontal axis, and every other
        // value shifts it 5 units the other way.
        if (symbolType == 0) {
            symbol.offsetX = -5f
        } else {
            symbol.offsetX = 5f
        }
        symbol.angleAlignment = SymbolAngleAlignment.Map
        symbol.angle = bearing
        return symbol
    }

    /**
     * Returns a two-vertex WGS84 polyline. The first vertex is headpoint as given. The second
     * copies only its x and y and is built in WGS84 with no z.
     */
    fun getHeadLine(headpoint: Point): Polyline {
        val tempPoint = Point(
            headpoint.x, headpoint.y,
            SpatialReference.wgs84()
        )
        val builder = PolylineBuilder(SpatialReference.wgs84())
        builder.addPoint(headpoint)
        builder.addPoint(tempPoint)
        return builder.toGeometry()
    }

    /**
     * Maps each node to a WGS84 point with x as longitude, y as latitude and z as altitude. Input
     * order is kept, and an empty list gives an empty list.
     */
    fun covert2GeometryList(nodeList: List<TrackNode>): List<Geometry> {
        val gList: MutableList<Geometry> = LinkedList()
        for (trackNode in nodeList) {
            gList.add(
                Point(
                    trackNode.longitude, trackNode.latitude,
                    trackNode.altitude, SpatialReference.wgs84()
                )
            )
        }
        return gList
    }

    /**
     * Results from reverseGeocode are delivered through these callbacks; exactly one of them is
     * called per request.
     */
    interface ReverseGeocodeListener {
        fun onSuccess(geocodeResult: GeocodeResult)

        fun onFailed()
    }

    /**
     * A suspend function, so it must run in a coroutine. The listener is invoked on the caller's
     * coroutine context, not on a thread chosen here.
     */
    suspend fun reverseGeocode(point: Point, listener: ReverseGeocodeListener) {
        val locatorTask = LocatorTask("https://geocode.arcgis.com/arcgis/rest/services/World/GeocodeServer")
        try {
            val reverseGeocode =
                locatorTask.reverseGeocode(point).getOrNull()
            // Only the first candidate is used. An empty result list makes get(0) throw, and the
            // catch below reports that as onFailed.
            val geocodeResult = reverseGeocode?.get(0)
            if (null != geocodeResult)
                listener.onSuccess(geocodeResult)
            else
                listener.onFailed()
        } catch (e: Exception) {
            listener.onFailed()
            e.printStackTrace()
        }
    }

    /**
     * Builds a label from the geocode attributes in priority order. The place is District, else
     * Neighborhood, and the city is City, else Subregion, else Region. A place and a city are
     * joined as "place, city". Without a place, the label falls back to the city, then Address,
     * then PlaceName, then the unknown_location string.
     */
    fun parseAddress(context: Context, result: GeocodeResult): String {
        val attributes = result.attributes
        var place = ""
        if (StringHelper.isNotNullOrEmpty(attributes["District"].toString())) {
            place =
                attributes["District"].toString()
        } else if (StringHelper.isNotNullOrEmpty(attributes["Neighborhood"].toString())) {
            place =
                attributes["Neighborhood"].toString()
        }
        var city = ""
        if (StringHelper.isNotNullOrEmpty(attributes["City"].toString())) {
            city =
                attributes["City"].toString()
        } else if (StringHelper.isNotNullOrEmpty(attributes["Subregion"].toString())) {
            city =
                attributes["Subregion"].toString()
        } else if (StringHelper.isNotNullOrEmpty(attributes["Region"].toString())) {
            city =
                attributes["Region"].toString()
        }
        // Example: District "Downtown" with City "Springfield" gives "Downtown, Springfield",
        // while an empty District with only Region "North" gives "North".
        if (StringHelper.isNotNullOrEmpty(place)) {
            if (StringHelper.isNotNullOrEmpty(city)) {
                place += ", $city"
            }
        } else {
            if (StringHelper.isNotNullOrEmpty(city)) {
                place = city
            } else if (StringHelper.isNotNullOrEmpty(attributes["Address"].toString())) {
                place =
                    attributes["Address"].toString()
            } else if (StringHelper.isNotNullOrEmpty(attributes["PlaceName"].toString())) {
                place =
                    attributes["PlaceName"].toString()
            } else place = context.getString(R.string.unknown_location)
        }
        return place
    }

    /**
     * Walks consecutive node pairs and returns ten statistics as strings, in insertion order:
     * distance, total_time, pace, max_speed, min_speed, avg_speed, max_alt, min_alt, ascending,
     * decending. getTrackDescription reads these exact keys. A list with fewer than two nodes
     * returns null.
     */
    fun getTrackDetails(list: List<TrackNode>): Map<String, String>? {
        if (list.size <= 1) return null
        val trackDetailsMap: MutableMap<String, String> = LinkedHashMap()
        var time: Long = 0
        var distance = 0f
        // Gain and loss add up every altitude step, including steps after a pause. For altitudes
        // 10, 15, 12, the gain is 5 and the loss is 3.
        var totalGain = 0.0
        var totalLoss = 0.0
        // The extremes are seeded from the first node, so the loop compares only from the second
        // node on.
        var maxElev = list[0].altitude
        var minElev = list[0].altitude
        var maxSpeed = list[0].speed
        var minSpeed = list[0].speed
        for (i in 1 until list.size) {
            val nodeF = list[i - 1]
            val nodeL = list[i]
            if (nodeL.altitude >= nodeF.altitude)
                totalGain += nodeL.altitude - nodeF.altitude
            else totalLoss += nodeF.altitude - nodeL.altitude
            if (maxElev < nodeL.altitude) maxElev = nodeL.altitude
            if (minElev > nodeL.altitude) minElev = nodeL.altitude
            if (maxSpeed < nodeL.speed) {
                maxSpeed = nodeL.speed
            }
            if (minSpeed > nodeL.speed) {
                minSpeed = nodeL.speed
            }
            // A segment is skipped when its starting node has pointState 1 (pause) or 2 (restart).
            // Distance and time then both exclude the gap that follows such a node.
            if (list[i - 1].pointState == 0) {
                distance += nodeL.distanceTo(nodeF)
                time += nodeL.timestamp - nodeF.timestamp
            }
        }
        // Time per 1000 distance units, in milliseconds. For 2000 and 600000 ms, the pace is
        // 600000 / 2 = 300000. If no segment is counted, the division is by zero: the result is
        // Infinity when time is positive and NaN when time is also zero.
        val pace = time.toFloat() / (distance / 1000f)
        //result
        trackDetailsMap["distance"] = distance.toString()
        trackDetailsMap["total_time"] = time.toString()
        trackDetailsMap["pace"] = pace.toLong().toString()
        trackDetailsMap["max_speed"] = maxSpeed.toString()
        trackDetailsMap["min_speed"] = minSpeed.toString()
        // Distance per second. For the same example, 2000 / 600 ≈ 3.33; getTrackDescription labels
        // it m/s.
        trackDetailsMap["avg_speed"] =
            (distance / (time.toFloat() / 1000f)).toString()
        trackDetailsMap["max_alt"] = maxElev.toString()
        trackDetailsMap["min_alt"] = minElev.toString()
        trackDetailsMap["ascending"] = totalGain.toString()
        trackDetailsMap["decending"] = totalLoss.toString()
        return trackDetailsMap
    }

    /**
     * Sums segment distances with the same pointState rule as getTrackDetails, so both totals
     * agree. Fewer than two nodes gives 0.
     */
    fun getTrackRouteDistance(list: List<TrackNode>): Float {
        var distance = 0f
        for (i in 1 until list.size) {
            val nodeF = list[i - 1]
            val nodeL = list[i]
            if (list[i - 1].pointState == 0) {
                distance += nodeL.distanceTo(nodeF)
            }
        }
        return distance
    }

    /**
     * Sums timestamp differences with the same pause rule as getTrackRouteDistance; the result is
     * in the timestamps' own unit. Fewer than two nodes gives 0.
     */
    fun getTrackRouteTime(list: List<TrackNode>): Long {
        var time: Long = 0
        for (i in 1 until list.size) {
            val nodeF = list[i - 1]
            val nodeL = list[i]
            if (list[i - 1].pointState == 0) {
                time += nodeL.timestamp - nodeF.timestamp

            }
        }
        return time
    }


    /**
     * Formats the time elapsed since baseTime as HH:MM:SS. baseTime must come from
     * SystemClock.elapsedRealtime, not from wall-clock time.
     */
    fun formatChronometerText(baseTime: Long): String {
        val timeCount = SystemClock.elapsedRealtime() - baseTime
        // 3,725,000 ms gives hh = 1, then mm = 125,000 / 60,000 = 2, then ss = 5,000 / 1000 = 5,
        // which formats as "01:02:05".
        val hh = (timeCount / (1000 * 60 * 60)).toInt()
        val mm = ((timeCount - (hh * (1000 * 60 * 60))).toInt()) / (1000 * 60)
        val ss = ((timeCount - (hh * (1000 * 60 * 60)) - (mm * (1000 * 60))).toInt()) / 1000
        // Each field is zero-padded only below 10, so 100 hours or more prints three digits for
        // hours.
        return (if (hh < 10) "0" + hh else hh).toString() + ":" + (if (mm < 10) "0" + mm else mm).toString() + ":" + (if (ss < 10) "0" + ss else ss).toString()
    }

    /**
     * 根据高度获取摄像头与地球表面间的距离
     *
     * @param altitude 高度
     */
    fun getBestCameraDistanceByAltitude(altitude: Double?): Double {
        // A null altitude is treated as 0.
        var elevationRef = 0.0
        if (altitude != null) {
            elevationRef = altitude
        }
        val startX = -2.0
        val endX = 2.0
        // This maps altitude linearly onto y from -2 to 2 as elevationRef goes from 0 to 8848. At
        // 4424, y is 0.
        val y = startX + 2 * endX * (elevationRef / 8848.0)
        // The logistic term adds between about 880.8 (at altitude 0, y = -2) and about 119.2 (at
        // 8848, y = 2) on top of the altitude. At 4424 it adds 500, giving 4924.
        return (1 - 1 / (exp(-y) + 1)) * 1000.0 + elevationRef
    }

    /**
     * 根据轨迹长度获取绝对高度模式地球镜头上升时长(单位ms)
     *
     * @param list 轨迹节点列表
     */
    fun getAbsoluteModeDuration(list: List<TrackNode>): Long {
        // Uses the same pause-aware distance as getTrackRouteDistance.
        val distance = getTrackRouteDistance(list)
        // The ranges share their endpoints, and the first match wins, so exactly 500 gives 6000
        // and 1500 gives 16000. Distances above 30000, and negative ones, fall through to 30000.
        return if (distance in 0f..500f) {
            6000
        } else if (distance in 500f..1000f) {
            12000
        } else if (distance in 1000f..2000f) {
            16000
        } else if (distance in 2000f..3000f) {
            18000
        } else if (distance in 3000f..5000f) {
            20000
        } else if (distance in 5000f..7500f) {
            22000
        } else if (distance in 7500f..10000f) {
            24000
        } else if (distance in 10000f..20000f) {
            26000
        } else if (distance in 20000f..30000f) {
            28000
        } else {
            30000
        }
    }

    /**
     * 创建轨迹 KMZ 文件名
     *
     * @param routeName 轨迹名称
     * @param timeMills 保存时间(毫秒)
     * @return KMZ 文件名，无扩展名
     */
    fun getTrackKmzNameWithoutSuffix(routeName: String, timeMills: Long): String {
        // Joins a fixed prefix, the route name and the time formatted down to milliseconds,
        // separated by underscores. Two saves in the same millisecond with the same name collide.
        return "ArcGISEarth_" + routeName + "_" + PackTools.timeFormat(timeMills, "yyyyMMddHHmmssSSS")
    }

    /**
     * Adds the .kmz extension to the same name.
     */
    fun getTrackKmzName(routeName: String, timeMills: Long): String {
        return getTrackKmzNameWithoutSuffix(
            routeName,
            timeMills
        ) + ".kmz"
    }

    /**
     * Reports the result of createTrackKmz. onFailure comes from an empty node list or an
     * IOException.
     */
    interface CreateKmzCallback {
        fun onSuccess()
        fun onFailure()
    }

    /**
     * 根据轨迹获取 KMZ 文件，并保存到 [EarthEnvironment.getKmlsCachePath] 路径下的指定文件名中。
     *
     * @param context 上下文
     * @param documentName KML 的 Document name 标签内容
     */
    @SuppressLint("SimpleDateFormat")
    suspend fun createTrackKmz(
        context: Context,
        route: TrackRoute,
        list: List<TrackNode>?,
        fileName: String,
        documentName: String,
        callback: CreateKmzCallback
    ) {

        //1、根据轨迹、起訖點創建kml文件
        if (list == null || list.size <= 0) {
            // A null or empty list stops the export before any file is touched.
            callback.onFailure()
            return
        }
        // The copy is used for styles, the line and points, while getTrackDescription still reads
        // the original list.
        val trackNodes = ArrayList<TrackNode>(list)



        val serializer = Xml.newSerializer()

        // The directory is created on demand, because FileOutputStream below would fail if it were
        // missing.
        val cacheDir = java.io.File(EarthEnvironment.getKmlsCachePath())
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        // Every export writes the same doc.kml file and deletes any earlier one, so concurrent
        // exports would overwrite each other.
        val destKml = java.io.File(EarthEnvironment.getKmlsCachePath(), "doc.kml")
        if (destKml.exists()) {
            destKml.delete()
        }


        try {
            val output = FileOutputStream(destKml)
            serializer.setOutput(output, "UTF-8")
            serializer.startDocument("UTF-8", true)

            serializer.startTag(null, "kml")
            // The KML namespaces are written as plain attributes on the root element, not declared
            // through the serializer's prefix API.
            serializer.attribute(null, "xmlns", "http://www.opengis.net/kml/2.2")
                .attribute(null, "xmlns:gx", "http://www.google.com/kml/ext/2.2")
                .attribute(null, "xmlns:kml", "http://www.opengis.net/kml/2.2")
                .attribute(null, "xmlns:atom", "http://www.w3.org/2005/Atom")

            serializer.startTag(null, "Document")
            serializer.startTag(null, "name")
            serializer.text(documentName)
            serializer.endTag(null, "name")
            serializer.startTag(null, "open")
            serializer.text("1")
            serializer.endTag(null, "open")

            //arrow icon style
            for (i in trackNodes.indices) {
                serializer.startTag(null, "Style")
                serializer.attribute(null, "id", "arrowIcon$i")
                serializer.startTag(null, "IconStyle")
                serializer.startTag(null, "heading")
                serializer.text("" + trackNodes[i].bearing)
                serializer.endTag(null, "heading")
                serializer.startTag(null, "scale")
                serializer.text("0.75")
                serializer.endTag(null, "scale")
                serializer.startTag(null, "Icon")
                serializer.startTag(null, "href")
                // This path must match the entry name that zipBitmap writes,
                // files/track_arrow.png.
                serializer.text("files/track_arrow.png")
                serializer.endTag(null, "href")
                serializer.endTag(null, "Icon")
                serializer.startTag(null, "hotSpot")
                serializer.attribute(null, "x", "0.5")
                    .attribute(null, "y", "0.5")
                    .attribute(null, "xunits", "fraction")
                    .attribute(null, "yunits", "fraction")
                serializer.endTag(null, "hotSpot")
                serializer.endTag(null, "IconStyle")
                serializer.endTag(null, "Style")
            }

            //finish icon style
            serializer.startTag(null, "Style")
            serializer.attribute(null, "id", "finishIcon")
            serializer.startTag(null, "IconStyle")
            serializer.startTag(null, "Icon")
            serializer.startTag(null, "href")
            // This must match the zip entry files/track_finish.png.
            serializer.text("files/track_finish.png")
            serializer.endTag(null, "href")
            serializer.endTag(null, "Icon")
            serializer.startTag(null, "hotSpot")
            serializer.attribute(null, "x", "0")
                .attribute(null, "y", "0")
                .attribute(null, "xunits", "fraction")
                .attribute(null, "yunits", "fraction")
            serializer.endTag(null, "hotSpot")
            serializer.endTag(null, "IconStyle")
            serializer.endTag(null, "Style")

            //line style
            serializer.startTag(null, "Style")
            serializer.attribute(null, "id", "routeLine")
            serializer.startTag(null, "LineStyle")
            serializer.startTag(null, "color")
            // KML colours are written as aabbggrr, so the first two hex digits here are the alpha
            // value.
            serializer.text("fffffd02")
            serializer.endTag(null, "color")
            serializer.startTag(null, "width")
            serializer.text("2")
            serializer.endTag(null, "width")
            serializer.endTag(null, "LineStyle")
            serializer.endTag(null, "Style")

            //folders
            serializer.startTag(null, "Folder")
            serializer.startTag(null, "name")
            serializer.text("Route")
            serializer.endTag(null, "name")
            serializer.startTag(null, "open")
            serializer.text("1")
            serializer.endTag(null, "open")

            //routeLine placemark
            serializer.startTag(null, "Placemark")
            serializer.startTag(null, "description")
            // The description is HTML, so it is wrapped in CDATA to keep its tags out of the KML
            // markup.
            serializer.cdsect(getTrackDescription(context, list))
            serializer.endTag(null, "description")
            serializer.startTag(null, "styleUrl")
            serializer.text("#routeLine")
            serializer.endTag(null, "styleUrl")
            serializer.startTag(null, "MultiGeometry")

            // Writes every node into one MultiGeometry. A node that follows a pointState 1 node,
            // unless it is the last node, closes the current LineString and opens a new one. So
            // the gap after a pause is not drawn.
            for (i in trackNodes.indices) {

                val node = trackNodes[i]

                // The first node opens the first LineString. With a single node, that LineString
                // is also closed at once, because no later iteration runs.
                if (i == 0) {
                    serializer.startTag(null, "LineString")
                    serializer.startTag(null, "tessellate")
                    serializer.text("1")
                    serializer.endTag(null, "tessellate")
                    serializer.startTag(null, "altitudeMode")
                    // surfacePlacement 1 writes absolute altitudes, and every other value clamps
                    // the line to the ground.
                    if (route.surfacePlacement == 1) {
                        serializer.text("absolute")
                    } else {
                        serializer.text("clampToGround")
                    }
                    serializer.endTag(null, "altitudeMode")
                    serializer.startTag(null, "coordinates")
                    serializer.text("" + node.longitude + "," + node.latitude + "," + node.altitude + " ")
                    if (trackNodes.size == 1) {
                        serializer.endTag(null, "coordinates")
                        serializer.endTag(null, "LineString")
                    }

                } else if (i != trackNodes.size - 1 && trackNodes[i - 1].pointState == 1) {
                    serializer.endTag(null, "coordinates")
                    serializer.endTag(null, "LineString")
                    serializer.startTag(null, "LineString")
                    serializer.startTag(null, "tessellate")
                    serializer.text("1")
                    serializer.endTag(null, "tessellate")
                    serializer.startTag(null, "coordinates")
                    serializer.text("" + node.longitude + "," + node.latitude + "," + node.altitude + " ")

                } else if (i == trackNodes.size - 1) {
                    serializer.text("" + node.longitude + "," + node.latitude + "," + node.altitude + " ")
                    serializer.endTag(null, "coordinates")
                    serializer.endTag(null, "LineString")
                } else {
                    serializer.text("" + node.longitude + "," + node.latitude + "," + node.altitude + " ")

                }
            }


            serializer.endTag(null, "MultiGeometry")
            serializer.endTag(null, "Placemark")
            serializer.endTag(null, "Folder")


            //Point
            serializer.startTag(null, "Folder")
            serializer.startTag(null, "name")
            serializer.text("Point")
            serializer.endTag(null, "name")
            serializer.startTag(null, "open")
            serializer.text("0")
            serializer.endTag(null, "open")

            // One placemark per node, each tied to its own arrow style and a time stamp made from
            // the node's timestamp.
            for (i in trackNodes.indices) {

                val node = trackNodes[i]


                serializer.startTag(null, "Placemark")
                serializer.startTag(null, "description")
                serializer.cdsect(getPointDescription(context, node))
                serializer.endTag(null, "description")
                serializer.startTag(null, "styleUrl")
                serializer.text("#arrowIcon$i")
                serializer.endTag(null, "styleUrl")

                serializer.startTag(null, "TimeStamp")
                serializer.startTag(null, "when")
                serializer.text(PackTools.timeFormat(node.timestamp, "yyyy-MM-dd'T'HH:mm:ss'Z'"))
                serializer.endTag(null, "when")
                serializer.endTag(null, "TimeStamp")

                serializer.startTag(null, "Point")
                serializer.startTag(null, "altitudeMode")
                if (route.surfacePlacement == 1) {
                    serializer.text("absolute")
                } else {
                    serializer.text("clampToGround")
                }
                serializer.endTag(null, "altitudeMode")
                serializer.startTag(null, "coordinates")
                serializer.text("" + node.longitude + "," + node.latitude + "," + node.altitude)
                serializer.endTag(null, "coordinates")
                serializer.endTag(null, "Point")
                serializer.endTag(null, "Placemark")


            }


            //finish icon
            val node = trackNodes[trackNodes.size - 1]
            serializer.startTag(null, "Placemark")
            serializer.startTag(null, "Point")
            serializer.startTag(null, "altitudeMode")
            if (route.surfacePlacement == 1) {
                serializer.text("absolute")
            } else {
                serializer.text("clampToGround")
            }
            serializer.endTag(null, "altitudeMode")

            serializer.startTag(null, "coordinates")
            serializer.text("" + node.longitude + "," + node.latitude + "," + node.altitude)
            serializer.endTag(null, "coordinates")
            serializer.endTag(null, "Point")
            serializer.startTag(null, "styleUrl")
            serializer.text("#finishIcon")
            serializer.endTag(null, "styleUrl")
            serializer.endTag(null, "Placemark")
            serializer.endTag(null, "Folder")


            serializer.endTag(null, "Document")
            serializer.endTag(null, "kml")
            serializer.endDocument()

            // This path names the same file as destKml.
            val kmlPath = EarthEnvironment.getKmlsCachePath() + File.separator + "doc.kml"
            // The KML is zipped and saved before the intermediate doc.kml is deleted.
            makeTrackKmz(context, kmlPath, fileName, callback)
            destKml.delete()
        } catch (ie: IOException) {
            callback.onFailure()
            ie.printStackTrace()
            return
        }

    }

    private suspend fun makeTrackKmz(context: Context, kmlPath: String, kmzName: String, createKmzCallback: CreateKmzCallback) {

        // The archive is first written to a fixed temp.kmz in the cache directory, and saveKmz
        // then moves or re-saves it.
        val tempFile = java.io.File(EarthEnvironment.getKmlsCachePath(), "temp.kmz")

        try {
            val dest = FileOutputStream(tempFile)
            val bos: BufferedOutputStream
            val zos: ZipOutputStream
            val zipEntry: ZipEntry
            var buffer = ByteArray(8192)

            // write compressed data in zip format
            bos = BufferedOutputStream(dest)
            zos = ZipOutputStream(bos)

            var inputKmlFile = File(kmlPath)
            // The KML entry takes the file's own name, doc.kml, at the archive root.
            zipEntry = ZipEntry(inputKmlFile.getName())
            zos.putNextEntry(zipEntry)
            val inputStream = BufferedInputStream(
                FileInputStream(inputKmlFile)
            )
            var count = inputStream.read(buffer)
            // The loop copies until read returns -1 at end of file.
            while (count > 0) {
                zos.write(buffer, 0, count)
                count = inputStream.read(buffer)
            }
            zos.closeEntry()

            // icon png files
            zipBitmap(context, zos, "track_arrow.png", R.mipmap.legend_compass_icon)
            zipBitmap(context, zos, "track_finish.png", R.mipmap.flag_icon)
            // putNextEntry in the second zipBitmap call already closed the arrow entry; this call
            // closes the finish image entry.
            zos.closeEntry()

            // Closing the zip stream finishes the archive and flushes it to tempFile before
            // saveKmz reads it.
            zos.close()
            saveKmz(tempFile, kmzName, createKmzCallback)
        } catch (ie: IOException) {
            createKmzCallback.onFailure()
            ie.printStackTrace()
        }

    }

    /**
     * Builds the HTML for the route placemark: a heading, then a definition list of the
     * getTrackDetails values. With fewer than two nodes, only the heading is returned.
     */
    private fun getTrackDescription(context: Context, nodes: List<TrackNode>): String {
        val description = StringBuilder("<h2>Track</h2>")

        // The non-null assertions that follow hold because getTrackDetails always fills all ten
        // keys whenever it returns a map.
        val details = getTrackDetails(nodes) ?: return description.toString()
        description.append("<dl><dt>")
            .append(context.getString(R.string.distance)).append("</dt><dd>")
            .append(PackTools.DecimalFormatFormat(details["distance"]!!.toDouble(), 0))
            .append("m</dd>")
            .append("<dt>").append(context.getString(R.string.track_time))
            .append("</dt><dd>")
            .append(PackTools.timeDifferenceFormat(details["total_time"]!!.toLong()))
            .append("</dd>")
            .append("<dt>").append(context.getString(R.string.pace))
            .append("</dt><dd>")
            .append(PackTools.timeDifferenceFormat(details["pace"]!!.toLong()))
            .append("</dd>")
            .append("<dt>").append(context.getString(R.string.max_speed))
            .append("</dt><dd>")
            .append(PackTools.DecimalFormatFormat(details["max_speed"]!!.toDouble(), 1))
            .append("m/s</dd>")
            .append("<dt>").append(context.getString(R.string.min_speed))
            .append("</dt><dd>")
            .append(PackTools.DecimalFormatFormat(details["min_speed"]!!.toDouble(), 1))
            .append("m/s</dd>")
            .append("<dt>").append(context.getString(R.string.avg_speed))
            .append("</dt><dd>")
            .append(PackTools.DecimalFormatFormat(details["avg_speed"]!!.toDouble(), 1))
            .append("m/s</dd>")
            .append("<dt>").append(context.getString(R.string.max_alt))
            .append("</dt><dd>")
            .append(PackTools.DecimalFormatFormat(details["max_alt"]!!.toDouble(), 1))
            .append("m</dd>")
            .append("<dt>").append(context.getString(R.string.min_alt))
            .append("</dt><dd>")
            .append(PackTools.DecimalFormatFormat(details["min_alt"]!!.toDouble(), 1))
            .append("m</dd>")
            .append("<dt>").append(context.getString(R.string.ascending))
            .append("</dt><dd>")
            .append(PackTools.DecimalFormatFormat(details["ascending"]!!.toDouble(), 0))
            .append("m</dd>")
            .append("<dt>").append(context.getString(R.string.decending))
            .append("</dt><dd>")
            .append(PackTools.DecimalFormatFormat(details["decending"]!!.toDouble(), 0))
            .append("m</dd>").append("</dl>")
        return description.toString()
    }

    /**
     * Builds the HTML for one point: the DMS location, altitude, speed with two decimals, GPS
     * accuracy and the formatted timestamp.
     */
    private fun getPointDescription(context: Context, node: TrackNode): String {
        val description = StringBuilder()

        description.append("<h2>Point</h2>")

        description.append("<dl><dt>").append(context.getString(R.string.location)).append("</dt><dd>")
            .append(
                displayGPSLocationInfo(
                    node.longitude,
                    node.latitude, node.altitude
                )
            ).append("</dd>")

            .append("<dt>").append(context.getString(R.string.altitude))
            .append("</dt><dd>")
            .append(PackTools.DecimalFormatFormat(node.altitude, 0))
            .append("m</dd>")

            .append("<dt>").append(context.getString(R.string.track_speed))
            .append("</dt><dd>")
            .append(PackTools.DecimalFormatFormat(node.speed.toDouble(), 2))
            .append("m/s</dd>")

            .append("<dt>").append(context.getString(R.string.kml_gps_accuracy))
            .append("</dt><dd>")
            .append(PackTools.DecimalFormatFormat(node.accuracy.toDouble(), 0))
            .append("m</dd>")

            .append("<dt>").append(context.getString(R.string.track_time))
            .append("</dt><dd>")
            .append(PackTools.timeFormat(node.timestamp, "yyyy-MM-dd HH:mm:ss"))
            .append("</dd>").append("</dl>")
        return description.toString()
    }

    /**
     * Wraps the raw coordinates as a WGS84 point, with longitude as x, so that CoordinateFormatter
     * can format them.
     */
    private fun displayGPSLocationInfo(longitude: Double, latitude: Double, altitude: Double): String {
        val point: Point = Point(longitude, latitude, altitude, SpatialReference.wgs84())
        return displayGPSLocationInfo(point)
    }

    /**
     * Formats the point as degrees, minutes and seconds.
     *
     * @param point the point to format.
     */
    private fun displayGPSLocationInfo(point: Point): String {
        // This asks for degrees, minutes and seconds with two decimal places. A null result
        // returns an empty string.
        val latLonString = CoordinateFormatter.toLatitudeLongitudeOrNull(
            point,
            LatitudeLongitudeFormat.DegreesMinutesSeconds, 2
        )
            ?: return ""
        // The formatted text is split on single spaces, and getLatLonString expects six tokens
        // from the split.
        return getLatLonString(latLonString.split(" ").toTypedArray())
    }

    /**
     * Reads tokens 0–2 as latitude and tokens 3–5 as longitude. For tokens "10", "20", "30.5N",
     * the degrees are 10, the minutes 20, the seconds 30.5 and the hemisphere letter N. They are
     * rebuilt with °, ' and '' marks.
     */
    private fun getLatLonString(latlons: Array<String>): String {
        return try {
            (PackTools.DecimalFormatFormat(latlons[0].toDouble(), 0) +
                    "°" + PackTools.DecimalFormatFormat(latlons[1].toDouble(), 0) + "'" + PackTools.DecimalFormatFormat(
                latlons[2].substring(
                    0,
                    latlons[2].length - 1
                ).toDouble(), 2
            ) + "''" + latlons[2][latlons[2].length - 1]) +
                    " " +
                    (PackTools.DecimalFormatFormat(latlons[3].toDouble(), 0) +
                            "°" + PackTools.DecimalFormatFormat(latlons[4].toDouble(), 0) + "'" + PackTools.DecimalFormatFormat(
                        latlons[5].substring(
                            0,
                            latlons[5].length - 1
                        ).toDouble(), 2
                    ) + "''" + latlons[5][latlons[5].length - 1])
        } catch (e: Exception) {
            // Any missing token or unparsable number ends up here, and an empty string is
            // returned.
            e.printStackTrace()
            ""
        }
    }

    /**
     * Decodes the resource to a bitmap, re-encodes it as PNG in memory, and writes it as the entry
     * files/imageName. The entry is left open: the caller's next putNextEntry or closeEntry ends
     * it.
     */
    @Throws(IOException::class)
    private fun zipBitmap(
        context: Context,
        zos: ZipOutputStream,
        imageName: String,
        resId: Int
    ) {
        // decodeResource returns a raster bitmap; the compress call on the next line throws if the
        // resource cannot be decoded.
        var arrowBitmap = BitmapFactory.decodeResource(context.resources, resId)
        val byteArrayOutputStream = ByteArrayOutputStream()
        arrowBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
        val bisTxt = ByteArrayInputStream(byteArrayOutputStream.toByteArray())

        val zipEntry = ZipEntry("files/$imageName")
        zos.putNextEntry(zipEntry)
        var res = -1
        // The bytes are copied one at a time until read returns -1.
        while (bisTxt.read().also { res = it } != -1) {
            zos.write(res)
        }
        bisTxt.close()
    }


    private  suspend fun saveKmz(
        tempFile: java.io.File,
        kmzName: String,
        createKmzCallback: CreateKmzCallback
    ) {
        // The name is appended straight to the cache path, with no separator added here.
        val kmzPath = EarthEnvironment.getKmlsCachePath() + kmzName
        val dataSet = KmlDataset(tempFile.absolutePath)
        // Loading checks that the archive can be read as KML; a failed load still keeps the raw
        // archive under the final name.
        val result = dataSet.load()
        if (result.isFailure) {
            tempFile.renameTo(java.io.File(kmzPath))
            createKmzCallback.onSuccess()
            return
        }
        // When the dataset loads, the first root node is re-saved to kmzPath. On success the
        // temporary archive is deleted. On failure the archive is renamed to the final path
        // instead. onSuccess is reported either way.
        if (dataSet.loadStatus.value == LoadStatus.Loaded) {
            val rootNode  = dataSet.rootNodes[0]
            rootNode.let { root ->
                val sResult = root.saveAs(kmzPath)
                if (sResult.isSuccess) {
                    tempFile.delete()
                    createKmzCallback.onSuccess()

                }
                if (sResult.isFailure) {
                    tempFile.renameTo(java.io.File(kmzPath))
                    createKmzCallback.onSuccess()
                }
            }?:run {
                tempFile.renameTo(java.io.File(kmzPath))
                createKmzCallback.onSuccess()
            }
        } else if (dataSet.loadStatus.value == LoadStatus.NotLoaded) {
            tempFile.renameTo(java.io.File(kmzPath))
            createKmzCallback.onSuccess()
        }

    }


}
