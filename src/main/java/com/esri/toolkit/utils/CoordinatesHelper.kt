/*
 * Converts between map points and coordinate text in decimal degrees, degrees-minutes-seconds, UTM
 * in meters or feet, and MGRS, chosen by the integer unit codes 0 to 4. Parsing first maps
 * localized hemisphere and unit suffixes to fixed English ones. The Is* recognizers then split the
 * text with regular expressions, the Format* helpers rearrange the parts into the form
 * CoordinateFormatter accepts, and CoordinateFormatter builds the point. Output runs the other
 * way: formatter text is reformatted for display, optionally swapped to longitude first, and its
 * English suffixes are mapped back to localized ones, with _tag as the separator for both
 * splitting and joining.
 */
package com.esri.toolkit.utils

import android.content.Context
import com.sytenix.geometry.CoordinateFormatter
import com.sytenix.geometry.LatitudeLongitudeFormat
import com.sytenix.geometry.LinearUnit
import com.sytenix.geometry.LinearUnitId
import com.sytenix.geometry.MgrsConversionMode
import com.sytenix.geometry.Point
import com.sytenix.geometry.SpatialReference
import com.sytenix.geometry.UtmConversionMode
import com.esri.resources.R
import com.esri.toolkit.bean.CoordinateAbstractBean
import java.util.regex.Pattern

/**
 * All members are reached through the object itself; _tag is its only mutable field, and every
 * method works on the strings passed in plus resource strings read from the given Context.
 */
object CoordinatesHelper {
    /**
     * English hemisphere letters used internally; localized forms from resources are mapped to
     * these before parsing and back to the localized forms for display.
     */
    private const val XY_EXT_E = "E"
    private const val XY_EXT_N = "N"
    private const val XY_EXT_S = "S"
    private const val XY_EXT_W = "W"

    /**
     * English UTM suffixes; FormatUTM strips them before parsing, and AnalysisCoordinateUnit looks
     * for the feet pair to choose unit 3.
     */
    private const val UTM_EXT_OF_M_E = "m E"
    private const val UTM_EXT_OF_M_N = "m N"
    private const val UTM_EXT_OF_FT_E = "ft E"
    private const val UTM_EXT_OF_FT_N = "ft N"

    /**
     * Marks used to rebuild display DMS; FormatDisplayDMSToDMS turns them back into spaces before
     * the text reaches CoordinateFormatter.
     */
    private const val DegreeChar = '\u00B0' //°
    private const val MinateChar = '\u2032' //′
    private const val SecondChar = '\u2033' //″

    /**
     * Because it is a single space, splitting formatter output and joining display halves use the
     * same separator, so ReverseDDorDMS can split what FormatedDDToDisplayDD joined.
     */
    private var _tag: String = " " //tag for seperator between parts of DD or DMS

    /**
     * Used when a caller passes a negative precision: 6 decimal places for DD and 2 for DMS.
     */
    private const val DD_DEFAULT_PRECISION = 6
    private const val DMS_DEFAULT_PRECISION = 2

    /**
     * Converts a length in meters into newUnit with LinearUnit.fromMeters and formats it to
     * precision places through PackTools; UTMMeter2Feet calls it with feet and precision 0.
     */
    fun GetLengthFromMeter(
        newUnit: LinearUnit,
        meter: Double,
        precision: Int,
        formatTag: String
    ): String {
        val decimalFormatter = "$formatTag$precision"

        return PackTools.DecimalFormatFormat(newUnit.fromMeters(meter), precision)
    }

    //Coordinate units: 0 DD, 1 DMS, 2 UTM (meters), 3 UTM (feet), 4 MGRS
    fun AnalysisCoordinateUnit(context: Context, coordinateString: String): CoordinateAbstractBean<*> {
        // Suffixes are normalized first, because the recognizers look only for the English letters
        // and unit texts.
        val newCoordinateString = ReplaceExtentionToEnglighCulture(context, coordinateString)
        val bean = CoordinateAbstractBean<Any>()
        val ts = newCoordinateString.trim { it <= ' ' }
        // Order matters: DD is tried first, and a bare pair such as 38 22 is taken as DD. DMS
        // needs a degree mark on each part, which the DD pattern does not allow, so DMS is reached
        // only when DD fails.
        if (IsDD(ts).isUseful) {
            bean.coordinateUnit = 0
            bean.isUseful = true
        } else if (IsDMSPair(ts).isUseful) {
            bean.coordinateUnit = 1
            bean.isUseful = true
        } else if (IsUTM(ts).isUseful) {
            // A UTM match counts as meters unless the English feet suffix appears, e.g. 33T
            // 1640420ft E 15254778ft N gives unit 3.
            if (ts.contains(UTM_EXT_OF_FT_E) || ts.contains(UTM_EXT_OF_FT_N)) {
                bean.coordinateUnit = 3
            } else {
                bean.coordinateUnit = 2
            }
            bean.isUseful = true
        } else if (IsMGRS(ts).isUseful) {
            bean.coordinateUnit = 4
            bean.isUseful = true
        } else {
            // Unrecognized text still reports unit 0, but with isUseful false, so callers must
            // check the flag before trusting the unit.
            bean.coordinateUnit = 0
            bean.isUseful = false
        }

        return bean
    }

    /**
     * Formats a point as text in the requested unit code, longitude first when asked. Returns an
     * empty string for a null point, for an out-of-range point, for an unknown unit, or when the
     * formatter returns null or throws.
     */
    fun PointToCoordinateString(
        context: Context,
        newUnit: Int,
        point: Point?,
        longtitudeFirst: Boolean,
        precision: Int = -1,
        utmConversionMode: UtmConversionMode = UtmConversionMode.LatitudeBandIndicators,
        mgrsConversionMode: MgrsConversionMode = MgrsConversionMode.Automatic
    ): String
    {
        var rgsResult = ""
        if (point == null)
            return rgsResult
        try {
            // x is treated as longitude and y as latitude; the empty string returned here skips
            // localization.
            if (Math.abs(point.x) > 180 || Math.abs(point.y) > 90)
                return rgsResult

            // A new WGS84 point is built from x and y with z 0.0; the spatial reference of the
            // point passed in is not consulted.
            val outputCoordinate = Point(point.x, point.y, 0.0, SpatialReference.wgs84())
            when (newUnit) {
                0 -> { //DD
                    // The formatter text is latitude first, so longtitudeFirst is applied
                    // afterwards by swapping the two halves.
                    CoordinateFormatter.toLatitudeLongitudeOrNull(
                        outputCoordinate,
                        LatitudeLongitudeFormat.DecimalDegrees,
                        if (precision < 0) DD_DEFAULT_PRECISION else precision
                    )?.let {
                        // The raw precision is passed on, because FormatedDDToDisplayDD maps a
                        // negative value to the default 6 itself.
                        val rs = FormatedDDToDisplayDD(it, precision)
                        rgsResult = if (longtitudeFirst) ReverseDDorDMS(rs) else rs
                    }
                }
                1 -> { //DMS
                    CoordinateFormatter.toLatitudeLongitudeOrNull(
                        outputCoordinate,
                        LatitudeLongitudeFormat.DegreesMinutesSeconds,
                        if (precision < 0) DMS_DEFAULT_PRECISION else precision
                    )?.let {
                        // FormatedDMSToDisplayDMS adds the degree, minute and second marks;
                        // formatter output that does not split into six tokens is kept as it came.
                        val rs = FormatedDMSToDisplayDMS(it)
                        rgsResult = if (longtitudeFirst) ReverseDDorDMS(rs) else rs
                    }
                }
                2 -> { //UTM in meters
                    CoordinateFormatter.toUtmOrNull(outputCoordinate, utmConversionMode, true)?.let {
                        var rs = it.trim { it2 -> it2 <= ' ' }
                        if (rs.contains(_tag)) {
                            // The code assumes zone, easting and northing separated by _tag. For
                            // 33T 500000 4649776, firstValue is 33T plus its trailing space,
                            // middleValue is 500000 and lastValue is 4649776; each number is
                            // reformatted by PackTools and given the m E or m N suffix.
                            val firstSeperatePosition = rs.indexOf(_tag)
                            val lastSeperatePosition = rs.lastIndexOf(_tag)
                            val firstValue = rs.substring(0, firstSeperatePosition + 1)
                            val middleValue = rs.substring(firstSeperatePosition + 1, lastSeperatePosition)
                            val lastValue = rs.substring(lastSeperatePosition + 1, rs.length)
                            rs =  firstValue + PackTools.DecimalFormatFormat(middleValue.toDouble()) +
                                    UTM_EXT_OF_M_E + _tag + PackTools.DecimalFormatFormat(lastValue.toDouble()) +
                                    UTM_EXT_OF_M_N
                        }
                        rgsResult = rs
                    }
                }
                3 -> { //UTM in feet
                    CoordinateFormatter.toUtmOrNull(outputCoordinate, utmConversionMode, true)?.let {
                        // The feet form reparses the meter string, converts easting and northing,
                        // and appends ft E and ft N.
                        rgsResult = UTMMeter2Feet(it, true)
                    }
                }
                4 -> { //MGRS
                    // MGRS precision defaults to 5 when the caller passes a negative value.
                    CoordinateFormatter.toMgrsOrNull(
                        outputCoordinate,
                        mgrsConversionMode,
                        if (precision < 0) 5 else precision,
                        true
                    )?.let {
                        rgsResult = it
                    }
                }
                else -> {
                }
            }
        } catch (ex: Exception) {
            // The exception is printed and swallowed, and whatever rgsResult held at that point is
            // still localized and returned.
            ex.printStackTrace()
        }

        // Maps English hemisphere letters and unit suffixes to the localized ones for display.
        return ReplaceExtentionToCurrentCulture(context, rgsResult)
    }

    /**
     * Parses text in the given unit code into a point in spatialReference. Returns null when the
     * text is not recognized, the unit is unknown, CoordinateFormatter returns null, or any step
     * throws.
     */
    fun CoordinateStringToPoint(
        context: Context,
        unit: Int,
        coordinateString: String,
        longtitudeFirst: Boolean,
        utmConversionMode: UtmConversionMode,
        mgrsConversionMode: MgrsConversionMode,
        spatialReference: SpatialReference = SpatialReference.wgs84()
    ): Point? {
        // Localized suffixes are replaced by English ones, so the recognizers and
        // CoordinateFormatter see a single form.
        val newCoordinateString = ReplaceExtentionToEnglighCulture(context, coordinateString)
        try {
            val formatedString = newCoordinateString

            when (unit) {
                0 -> {
                    // FormatDisplayDDToDD runs twice on the same input, once for the flag and once
                    // for the text. An unrecognized string is handed to CoordinateFormatter
                    // unchanged, which leaves acceptance to the formatter.
                    val formatedDDString = if (FormatDisplayDDToDD(
                            context,
                            newCoordinateString,
                            longtitudeFirst
                        ).isUseful
                    ) FormatDisplayDDToDD(context, newCoordinateString, longtitudeFirst).formatResult else newCoordinateString
                    return CoordinateFormatter.fromLatitudeLongitudeOrNull(formatedDDString, spatialReference)
                }
                1 -> {
                    // The parsed text is latitude first, with DMS marks replaced by spaces, e.g.
                    // 38°00′01N 22°00′00E becomes 38 00 01n 22 00 00e.
                    if (FormatDisplayDMSToDMS(newCoordinateString, longtitudeFirst).isUseful) {
                        return CoordinateFormatter.fromLatitudeLongitudeOrNull(FormatDisplayDMSToDMS(newCoordinateString, longtitudeFirst).formatResult, spatialReference)
                    }
                }
                3 -> {
                    // Feet are converted to whole meters without suffixes, and the result goes
                    // through FormatUTM again to get the plain zone, easting and northing form.
                    val tUTMString = UTMFeet2Meter(formatedString, false)
                    FormatUTM(tUTMString).let {
                        if (it.isUseful)
                            return CoordinateFormatter.fromUtmOrNull(it.formatResult, spatialReference, utmConversionMode)
                    }

                }
                2 -> {
                    FormatUTM(formatedString).let {
                        if (it.isUseful)
                            return CoordinateFormatter.fromUtmOrNull(it.formatResult, spatialReference, utmConversionMode)
                    }
                }
                4 -> {
                    // This branch parses the original coordinateString, not the suffix-normalized
                    // copy.
                    FormatMGRS(coordinateString).let {
                        if (it.isUseful)
                            return CoordinateFormatter.fromMgrsOrNull(it.formatResult, spatialReference, mgrsConversionMode)
                    }
                }
                else -> {}
            }
        } catch (ex: Exception) {
            return null
        }
        return null
    }

    /**
     * Converts text in any supported unit to DD text, longitude first, at default precision. If
     * parsing fails, the input is returned unchanged, so the result is not always DD.
     */
    fun CoordinateStringToDDString(
        context: Context,
        unit: Int,
        coordinateString: String,
        longtitudeFirst: Boolean,
        utmConversionMode: UtmConversionMode,
        mgrsConversionMode: MgrsConversionMode
    ): String
    {
        val p = CoordinateStringToPoint(context, unit, coordinateString, longtitudeFirst, utmConversionMode, mgrsConversionMode)
        return if (p != null)  PointToCoordinateString(context, 0, p, true) else coordinateString
    }

    /**
     * The hemisphere letters are tested against an uppercased copy, but the replacement runs
     * case-sensitively on the original text. UTM unit suffixes are replaced without a test.
     */
    fun ReplaceExtentionToEnglighCulture(context: Context, coordinateString: String): String
    {
        val des = coordinateString.uppercase()
        var sourceString = coordinateString
        if (des.contains(context.getString(R.string.CoordinateXYExtentionOfEastStr)))
            sourceString = sourceString.replace(context.getString(R.string.CoordinateXYExtentionOfEastStr), XY_EXT_E)
        if (des.contains(context.getString(R.string.CoordinateXYExtentionOfNorthStr)))
            sourceString = sourceString.replace(context.getString(R.string.CoordinateXYExtentionOfNorthStr), XY_EXT_N)
        if (des.contains(context.getString(R.string.CoordinateXYExtentionOfSouthStr)))
            sourceString = sourceString.replace(context.getString(R.string.CoordinateXYExtentionOfSouthStr), XY_EXT_S)
        if (des.contains(context.getString(R.string.CoordinateXYExtentionOfWestStr)))
            sourceString = sourceString.replace(context.getString(R.string.CoordinateXYExtentionOfWestStr), XY_EXT_W)

        sourceString = sourceString.replace(context.getString(R.string.CoordinateUtm_MeterExtentionOfEastStr), UTM_EXT_OF_M_E)
        sourceString = sourceString.replace(context.getString(R.string.CoordinateUtm_MeterExtentionOfNorthStr), UTM_EXT_OF_M_N)
        sourceString = sourceString.replace(context.getString(R.string.CoordinateUtm_FeetExtentionOfEastStr), UTM_EXT_OF_FT_E)
        return sourceString.replace(context.getString(R.string.CoordinateUtm_FeetExtentionOfNorthStr), UTM_EXT_OF_FT_N)
    }

    /**
     * Reverses ReplaceExtentionToEnglighCulture for display. For UTM or MGRS text the single
     * hemisphere letters are left alone, since in 33N 500000m E 4649776m N the band letter N and
     * the letters inside the unit suffixes would otherwise be replaced as hemispheres. Unit
     * suffixes are localized for every kind of text.
     */
    private fun ReplaceExtentionToCurrentCulture(context: Context, coordinateString: String): String
    {//"38°00′00N 22°00′01E"
        var sourceString = coordinateString
        val des = coordinateString.uppercase()
        val isGrid = IsUTM(coordinateString).isUseful || IsMGRS(coordinateString).isUseful
        if (!isGrid && des.contains(XY_EXT_E))
            sourceString = sourceString.replace(XY_EXT_E, context.getString(R.string.CoordinateXYExtentionOfEastStr))

        if (!isGrid && des.contains(XY_EXT_N))
            sourceString = sourceString.replace(XY_EXT_N, context.getString(R.string.CoordinateXYExtentionOfNorthStr))

        if (!isGrid && des.contains(XY_EXT_S))
            sourceString = sourceString.replace(XY_EXT_S, context.getString(R.string.CoordinateXYExtentionOfSouthStr))

        if (!isGrid && des.contains(XY_EXT_W))
            sourceString = sourceString.replace(XY_EXT_W, context.getString(R.string.CoordinateXYExtentionOfWestStr))

        sourceString = sourceString.replace(UTM_EXT_OF_M_E, context.getString(R.string.CoordinateUtm_MeterExtentionOfEastStr))
        sourceString = sourceString.replace(UTM_EXT_OF_M_N, context.getString(R.string.CoordinateUtm_MeterExtentionOfNorthStr))
        sourceString = sourceString.replace(UTM_EXT_OF_FT_E, context.getString(R.string.CoordinateUtm_FeetExtentionOfEastStr))
        return sourceString.replace(UTM_EXT_OF_FT_N, context.getString(R.string.CoordinateUtm_FeetExtentionOfNorthStr))
    }

    /**
     * Expects formatter DD text as two _tag-separated parts, each ending in one direction letter,
     * and rewrites each number with precision decimal places, or 6 when precision is negative. For
     * 38.000000N 22.000000E the parts are 38.0 with N and 22.0 with E. Text with another shape, or
     * numbers that do not parse, comes back unchanged.
     */
    private fun FormatedDDToDisplayDD(ddString: String?, precision: Int): String {
        var returnValue = ddString ?: ""
        if (StringHelper.isNullOrEmpty(ddString))
            return returnValue

        var iPrecision = precision
        val ss = ddString?.split(_tag)?.toTypedArray() ?: return returnValue
        if (ss.size == 2) {
            try {
                val p1Value = ss[0].substring(0, ss[0].length - 1).toDouble()
                val p1Direction = ss[0].substring(ss[0].length - 1)

                val p2Value = ss[1].substring(0, ss[1].length - 1).toDouble()
                val p2Direction = ss[1].substring(ss[1].length - 1)

                if (iPrecision < 0) iPrecision = DD_DEFAULT_PRECISION
                return PackTools.DecimalFormatFormat(p1Value, iPrecision) +
                        p1Direction +
                        _tag +
                        PackTools.DecimalFormatFormat(p2Value, iPrecision) +
                        p2Direction
            } catch (ex: Exception) {
            }

        }

        return returnValue
    }

    /**
     * Turns display DD text into latitude-first text for CoordinateFormatter. IsDD gives each part
     * as its number plus an optional uppercase letter. After lowercasing, a first part ending in n
     * or s keeps the order, and one ending in e or w is swapped. Commas become periods at the end.
     */
    private fun FormatDisplayDDToDD(context: Context, coordinateDDString: String, longtitudeFirst: Boolean): FormatBean
    {
        var ds: String
        val newCoordinateDDString = coordinateDDString
        val bean = FormatBean()
        val hb = IsDD(ReplaceExtentionToEnglighCulture(context, newCoordinateDDString))
        val part1 = hb.part1.toString()
        val part2 = hb.part2.toString()
        if (!hb.isUseful) {
            bean.isUseful = false
            return bean
        }

        val ts11 = part1.lowercase()
        val ts22 = part2.lowercase()
        if (ts11.endsWith(XY_EXT_N.lowercase())
            || ts11.endsWith(XY_EXT_S.lowercase())
        ) {
            ds = ts11 + " " + ts22
            ds = ds.replace(',', '.')
            bean.isUseful = true
            bean.formatResult = ds
            return bean
        }
        if (ts11.endsWith(XY_EXT_E.lowercase())
            || ts11.endsWith(XY_EXT_W.lowercase())
        ) {
            ds = ts22 + " " + ts11
            ds = ds.replace(',', '.')
            bean.isUseful = true
            bean.formatResult = ds
            return bean
        }

        var d1 = 0.0
        var d2 = 0.0
        // A part that still ends in a letter fails to parse. Values already read are kept and the
        // rest stay 0.0, so the choice below may fall to longtitudeFirst.
        try {
            d1 = ts11.toDouble()
            d2 = ts22.toDouble()
        } catch (ex: Exception) {
        }

        // With no leading letter, a value above 90 marks the longitude: for 120 30, d1 is 120, so
        // the result is 30.0 120.0. When neither value exceeds 90, longtitudeFirst decides.
        ds = when {
            Math.abs(d1) > 90 -> ts22 + " " + ts11
            Math.abs(d2) > 90 -> ts11 + " " + ts22
            longtitudeFirst -> ts22 + " " + ts11
            else -> ts11 + " " + ts22
        }

        ds = ds.replace(',', '.')
        bean.isUseful = true
        bean.formatResult = ds
        return bean
    }

    /**
     * Builds latitude-first DMS text for CoordinateFormatter from a display pair. A first part
     * ending in e or w is swapped, and one ending in n or s keeps its place. Degree, minute and
     * second marks become spaces and commas become periods. Unrecognized input returns a bean with
     * isUseful false and an empty result.
     */
    fun FormatDisplayDMSToDMS(coordinateDMSString: String, longtitudeFirst: Boolean): FormatBean
    {
        val bean = FormatBean()
        val hb = IsDMSPair(coordinateDMSString)
        val part1 = hb.part1.toString()
        val part2 = hb.part2.toString()
        if (!hb.isUseful) return bean

        val ts11 = part1.lowercase()
        val ts22 = part2.lowercase()
        //38°00′01N 22°00′00E
        var ds: String
        if (ts11.endsWith(XY_EXT_E.lowercase())
            || ts11.endsWith(XY_EXT_W.lowercase())
        ) {
            ds = ts22 + " " + ts11
            ds = ds.replace(DegreeChar, ' ').replace(MinateChar, ' ').replace(SecondChar, ' ').replace(',', '.')
            bean.isUseful = true
            bean.formatResult = ds
            return bean
        }
        if (ts11.endsWith(XY_EXT_N.lowercase())
            || ts11.endsWith(XY_EXT_S.lowercase())
        ) {
            ds = ts11 + " " + ts22
            ds = ds.replace(DegreeChar, ' ').replace(MinateChar, ' ').replace(SecondChar, ' ').replace(',', '.')
            bean.isUseful = true
            bean.formatResult = ds
            return bean
        }

        var d1 = 0.0
        var d2 = 0.0
        try {
            // Only DegreeChar is searched for. A part written with another degree mark makes
            // substring throw, the values stay 0.0, and the order falls to longtitudeFirst.
            d1 = ts11.substring(0, ts11.indexOf(DegreeChar)).toDouble()
            d2 = ts22.substring(0, ts22.indexOf(DegreeChar)).toDouble()
        } catch (ex: Exception) {
        }

        ds = when {
            Math.abs(d1) > 90 -> ts22 + " " + ts11
            Math.abs(d2) > 90 ->  ts11 + " " + ts22
            longtitudeFirst -> ts22 + " " + ts11
            else -> ts11 + " " + ts22
        }

        ds = ds.replace(DegreeChar, ' ').replace(MinateChar, ' ').replace(SecondChar, ' ').replace(',', '.')
        bean.isUseful = true
        bean.formatResult = ds
        return bean
    }

    //Converts the easting and northing of a UTM string from feet to meters
    private fun UTMFeet2Meter(utm: String, outUnits: Boolean): String
    {
        var rs = utm
        val fb = FormatUTM(utm)
        rs = fb.formatResult.toString()
        if (!fb.isUseful) return rs

        // FormatUTM output is zone, easting and northing joined by single spaces. Only that
        // three-token shape is converted; otherwise the text is returned as FormatUTM left it.
        val ss = rs.split(" ".toRegex()).toTypedArray()
        if (ss.size == 3) {
            val feet_x = ss[1].toDouble()
            val feet_y = ss[2].toDouble()
            val meter_x = LinearUnit(LinearUnitId.Feet).convertTo(LinearUnit(LinearUnitId.Meters), feet_x)
            val meter_y = LinearUnit(LinearUnitId.Feet).convertTo(LinearUnit(LinearUnitId.Meters), feet_y)
            // The whole-meter value is taken by cutting the decimal text at the period, which
            // truncates rather than rounds: 1000 ft is about 304.8 m and becomes 304.
            val s1 = meter_x.toString().split(".").get(0)
            val s2 = meter_y.toString().split(".").get(0)
            rs = if (!outUnits) //metre
                ss[0] + " " + s1 + " " + s2
            else
                ss[0] + " " + s1 + UTM_EXT_OF_M_E + " " + s2 + UTM_EXT_OF_M_N
        }
        return rs
    }

    /**
     * Swaps the two halves around _tag, e.g. 38.000000N 22.000000E becomes 22.000000E 38.000000N.
     * Text that does not split into exactly two parts, such as six-token DMS left unreformatted,
     * comes back unswapped.
     */
    private fun ReverseDDorDMS(coordinateString: String): String
    {
        if (StringHelper.isNullOrEmpty(coordinateString)) return coordinateString

        val ts = SplitDDorDMS(coordinateString)
        return if (ts != null)
            ts[1] + _tag + ts[0]
        else
            coordinateString
    }

    //分割DD或DMS,有分割符的,返回有分割值的,否则返回null
    private fun SplitDDorDMS(coordinateString: String): Array<String>?
    {
        if (StringHelper.isNullOrEmpty(coordinateString)) return null

        // Trimming first stops leading or trailing spaces from adding empty parts, which would
        // push the count past two.
        val ts = coordinateString.trim { it <= ' ' }.split(_tag).toTypedArray()
        return if (ts.size == 2) ts
        else null

    }

    /**
     * Expects six _tag-separated tokens: degrees, minutes, and seconds ending in a direction
     * letter, for latitude and then longitude. Each number is reformatted by PackTools and given
     * its mark, the last character of each seconds token is kept as the direction, and the halves
     * are joined by one space. Other shapes, or numbers that do not parse, leave the trimmed input
     * unchanged.
     */
    private fun FormatedDMSToDisplayDMS(dmsString: String?): String
    {//38°00′00.00000″N 22°00′00E
        var returnValue = dmsString ?: ""
        if (StringHelper.isNullOrEmpty(dmsString))
            return returnValue

        returnValue = returnValue.trim { it <= ' ' }
        val ss = returnValue.split(_tag).toTypedArray()
        if (ss.size == 6) {
            try {
                val s1 = PackTools.DecimalFormatFormat(ss[0].toDouble()) + DegreeChar.toString()
                val s2 = PackTools.DecimalFormatFormat(ss[1].toDouble()) + MinateChar.toString()
                val s3 = PackTools.DecimalFormatFormat(ss[2].substring(0, ss[2].length - 1).toDouble()) + SecondChar.toString() + ss[2].substring(ss[2].length - 1)

                val ss1 = PackTools.DecimalFormatFormat(ss[3].toDouble()) + DegreeChar.toString()
                val ss2 = PackTools.DecimalFormatFormat(ss[4].toDouble()) + MinateChar.toString()
                val ss3 = PackTools.DecimalFormatFormat(ss[5].substring(0, ss[5].length - 1).toDouble()) + SecondChar.toString() + ss[5].substring(ss[5].length - 1)

                returnValue = s1 + s2 + s3 + " " + ss1 + ss2 + ss3
            } catch (ex: Exception) {
            }

        }
        return returnValue
    }

    //Converts the easting and northing of a UTM string from meters to feet
    private fun UTMMeter2Feet(utm: String, outUnits: Boolean): String
    {
        // FormatUTM only validates here; a string that fails it is returned as given.
        val fb = FormatUTM(utm)
        if (!fb.isUseful) return utm

        var rs = utm
        // The split uses the original string, so conversion happens only when the input is exactly
        // zone, easting and northing separated by single spaces. For a northing of 304.8 m,
        // GetLengthFromMeter with precision 0 gives about 1000, and with outUnits true the part
        // becomes 1000ft N.
        val ss = utm.split(_tag).toTypedArray()
        if (ss.size == 3) {
            val meter_x = ss[1].toDouble()   //米
            val meter_y = ss[2].toDouble()  //米

            val feet_x = GetLengthFromMeter(LinearUnit(LinearUnitId.Feet), meter_x, 0, "F")
            val feet_y = GetLengthFromMeter(LinearUnit(LinearUnitId.Feet), meter_y, 0, "F")

            rs = if (!outUnits)
                ss[0] + " " + feet_x + " " + feet_y
            else
            //英制单位
                ss[0] + " " + feet_x + UTM_EXT_OF_FT_E + " " + feet_y + UTM_EXT_OF_FT_N
        }
        return rs

    }

    /**
     * Normalizes UTM text to zone, easting and northing joined by single spaces and strips the
     * English m and ft suffixes, so 33T 500000m E 4649776m N becomes 33T 500000 4649776. On
     * failure, formatResult holds the input and isUseful stays false, which lets UTMFeet2Meter
     * pass the input straight back.
     */
    private fun FormatUTM(coordinateUTMString: String): FormatBean
    {
        val bean = FormatBean()
        val hb = IsUTM(coordinateUTMString)
        val p1 = hb.part1.toString()
        val p2 = hb.part2.toString()
        val p3 = hb.part3.toString()
        if (!hb.isUseful) {
            bean.formatResult = coordinateUTMString
            return bean
        }
        var rs = p1 + " " + p2 + " " + p3
        if (rs.contains(UTM_EXT_OF_M_E))
            rs = rs.replace(UTM_EXT_OF_M_E, "")
        if (rs.contains(UTM_EXT_OF_M_N))
            rs = rs.replace(UTM_EXT_OF_M_N, "")
        if (rs.contains(UTM_EXT_OF_FT_E))
            rs = rs.replace(UTM_EXT_OF_FT_E, "")
        if (rs.contains(UTM_EXT_OF_FT_N))
            rs = rs.replace(UTM_EXT_OF_FT_N, "")

        bean.isUseful = true
        bean.formatResult = rs
        return bean
    }

    /**
     * Joins the zone with band, the two-letter square and the digits with single spaces, e.g.
     * 33TWN1234567890 gives 33T WN 1234567890. Digits already split by a space keep that space
     * inside part3.
     */
    private fun FormatMGRS(coordinateMGRSString: String): FormatBean
    {
        var coordinateMGRSString1 = coordinateMGRSString
        val bean = FormatBean()
        val hb = IsMGRS(coordinateMGRSString1)
        val p1 = hb.part1.toString()
        val p2 = hb.part2.toString()
        val p3 = hb.part3.toString()
        if (!hb.isUseful) {
            bean.isUseful = false
            return bean
        }

        coordinateMGRSString1 = p1 + " " + p2 + " " + p3

        bean.isUseful = true
        bean.formatResult = coordinateMGRSString1
        return bean
    }

    /**
     * Recognizes two signed numbers separated by whitespace, each with an optional uppercase E, W,
     * N or S. This runs after semicolons, and commas unless they are decimal marks, have become
     * spaces and plus signs are dropped. The whole string must match, so degree marks or lowercase
     * letters make it fail.
     */
    private fun IsDD(coordinateString: String): HelperFormatBean
    {//-23,984549 22,000000 //-23.984549 22.000000
        val bean = HelperFormatBean()
        if (StringHelper.isNullOrEmpty(coordinateString))
            return bean

        val eString = coordinateString.trim { it <= ' ' }
        val rs = MakesureCoordinateIsSpaceSeperated(eString)
        val ss = rs.replace("\\+".toRegex(), "")
        val pattern = Pattern.compile("^\\s*(?<part1>-?\\d+(?:\\.|,)?\\d*)(?<D1>E|W|N|S)?(?:\\s+)(?<part2>-?\\d+(?:\\.|,)?\\d*)(?<D2>E|W|N|S)?")
        val match = pattern.matcher(ss)
        if (match != null && match.matches()) {
            // Named groups are numbered too, so groups 1 to 4 are part1, D1, part2 and D2.
            val p1s = match.group(1)
            val p2s = match.group(3)
            if (StringHelper.isNumericDouble(p1s!!)) {
                if (StringHelper.isNumericDouble(p2s!!)) {
                    val p1 = p1s.toDouble()
                    val p2 = p2s.toDouble()
                    val dir1 = match.group(2)
                    val dir2 = match.group(4)
                    val p1Dir = if (StringHelper.isNotNullOrEmpty(dir1) || StringHelper.equalsIgnoreCase(dir1, "null")) dir1!!.uppercase() else ""
                    val p2Dir = if (StringHelper.isNotNullOrEmpty(dir2) || StringHelper.equalsIgnoreCase(dir2, "null")) dir2!!.uppercase() else ""
                    // Range and direction rules come from ParseCoordinateParts. On success each
                    // part is stored as the Double text of its number plus the letter, e.g. 38.5N.
                    val cb = ParseCoordinateParts(p1, p2, p1Dir, p2Dir)
                    if (!cb.isUseful) return bean
                    else {
                        bean.isUseful = true
                        bean.part1 = p1.toString() + p1Dir
                        bean.part2 = p2.toString() + p2Dir
                    }
                }
            }
        }
        return bean
    }

    //Checks whether the string is a (DMS) format pair, e.g. 40°40′48N 29°57′36E
    private fun IsDMSPair(coordinateString: String): HelperFormatBean
    {
        // Needs exactly two whitespace-separated tokens, so a DMS part must not contain spaces.
        // Both tokens must parse with ParseDMSString, but only the first token's value and letter
        // are range-checked, by ParseCoordinateParts with a second value of 0.0 and no letter.
        val bean = HelperFormatBean()
        if (StringHelper.isNullOrEmpty(coordinateString))
            return bean

        var rs = coordinateString.trim { it <= ' ' }
        rs = rs.trim { it <= ' ' }

        rs = MakesureCoordinateIsSpaceSeperated(rs)
        val ss = rs.split("\\s+".toRegex()).toTypedArray()
        if (ss.size != 2)
            return bean

        ss[0] = ss[0].trim { it <= ' ' }
        val cb = ParseDMSString(ss[0])
        if (!cb.isUseful) return bean
        val vd1 = cb.absCommonValue!!
        val dir1 = cb.absPartDirValue!!
        ss[1] = ss[1].trim { it <= ' ' }
        val ccb2 = ParseDMSString(ss[1])
        if (!ccb2.isUseful) return bean
        val dir2d = ParseCoordinateParts(vd1, 0.0, dir1, "")
        if (!dir2d.isUseful) return bean

        bean.part1 = ss[0]
        bean.part2 = ss[1]
        bean.isUseful = true
        return bean
    }

    //Checks whether the string is in UTM format (zone and band, easting, northing)
    private fun IsUTM(coordinateString: String): HelperFormatBean
    {

        val bean = HelperFormatBean()
        if (StringHelper.isNullOrEmpty(coordinateString))
            return bean

        val patternSTR = "^\\s*(?<part1>(?<num>\\d{0,2})\\s*([A-H]|[J-N]|[P-Z]))\\s+(?<part2>[\\d,]+(?:m|ft)?(?:\\s+[NSEW])?)\\s+(?<part3>[\\d,]+(?:m|ft)?(?:\\s+[NSEW])?)"
        val pattern = Pattern.compile(patternSTR, Pattern.CASE_INSENSITIVE)
        val match = pattern.matcher(coordinateString)
        if (match != null && match.find()) {
            val sss = match.group("part1") ?: ""
            try {
                val num = match.group("num")
                if (num.toDouble() > 60)
                    return bean
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            val ss = match.group("part2") ?: ""
            val sl = match.group("part3") ?: ""
            bean.isUseful = true
            bean.part1 = sss
            bean.part2 = ss
            bean.part3 = sl
        }
        return bean
    }

    //GV 02347 91732 //JP 6145 9113 //WX 2576 5240 //UH 1973 0117 //32M VT 08999 79096
    //32T QP 06530 78158//39P TU 57747 70781
    private fun IsMGRS(coordinateString: String): HelperFormatBean
    {

        val bean = HelperFormatBean()
        if (StringHelper.isNullOrEmpty(coordinateString))
            return bean

        // The zone digits and band letter must be adjacent, followed by a two-letter square and at
        // least two digits, which may be split by whitespace. Like IsUTM, this matches from the
        // start only, ignores case, and rejects zones above 60 while letting an empty zone
        // through.
        val patternSTR = "^\\s*(?<part1>(?<num>\\d{0,2})([A-H]|[J-N]|[P-Z]))\\s*(?<part2>[A-Z]{2})\\s*(?<part3>\\d+\\s*\\d+)"
        val pattern = Pattern.compile(patternSTR, Pattern.CASE_INSENSITIVE)
        val match = pattern.matcher(coordinateString)
        if (match != null && match.find()) {
            val sss = match.group("part1") ?: ""
            try {
                val num = match.group("num")
                if (num.toDouble() > 60)
                    return bean
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            val ss = match.group("part2") ?: ""
            val sl = match.group("part3") ?: ""
            bean.isUseful = true
            bean.part1 = sss
            bean.part2 = ss
            bean.part3 = sl
        }
        return bean
    }

    /**
     * Parses one DMS token into decimal degrees and its letter. Plus signs are dropped and a
     * doubled apostrophe becomes a double quote before matching. The degree number needs one of
     * several degree marks; minutes and seconds, and their marks, are optional. The letter is kept
     * in the case it was typed.
     */
    private fun ParseDMSString(dmsString: String): CoordinateAbstractBean<Double>
    {
        val rs = dmsString.replace("\\+".toRegex(), "").replace("''", "\"")
        val pattern = Pattern.compile("(?<degree>-?\\d+)[°\\x2A\\u005E\\u007E\\u00B0\\u00BA\\u02DA\\u2070](?:(?<minute>\\d+)[′\\x27\\xB4\\u2019\\u2032]?)?(?:(?<second>[\\d.,]+[.,]?\\d*)[″\\x22\\u02DD\\u201D\\u2033\\u00a8\\&\\u0023\\u0033\\u0039\\u003b\\u0026\\u0023\\u0033\\u0039\\u003b]?)?(?<dir>[NSWE]?)", Pattern.CASE_INSENSITIVE)
        val match = pattern.matcher(rs)
        if (match != null && match.matches()) {
            try {
                val ts = match.group("degree").toString()
                val v = ts.toDouble()
                if (v > 180) return CoordinateAbstractBean<Double>()
            } catch (ex: Exception) {
                return CoordinateAbstractBean()
            }
            var vm: Double
            val ms = match.group("minute")?.toString() ?: ""
            if (StringHelper.isNotNullOrEmpty(ms)) {
                try {
                    vm = ms.toDouble()
                } catch (ex: Exception) {
                    return CoordinateAbstractBean()
                }

                if (vm > 60) return CoordinateAbstractBean()
            } else
                vm = 0.0

            var vs: Double
            val ss = match.group("second")?.toString() ?: ""
            if (StringHelper.isNotNullOrEmpty(ss)) {
                try {
                    vs = ss.toDouble()
                } catch (ex: Exception) {
                    return CoordinateAbstractBean()
                }

                if (vs >= 60) return CoordinateAbstractBean()
            } else
                vs = 0.0

            val dms = match.group("degree")

            val dir = match.group("dir")?.toString() ?: ""
            // E.g. 40°40′48N gives 40 + 40/60 + 48/3600 = 40.68 with letter N.
            val result = dms.toDouble() + vm / 60.0 + vs / 3600.0

            val cb = CoordinateAbstractBean<Double>()
            cb.absCommonValue = result
            cb.absPartDirValue = dir
            cb.isUseful = true
            return cb
        }
        return CoordinateAbstractBean()
    }

    //Returns [longitude, latitude] according to the direction of the first part
    private fun ParseLonAndLatAccordingToFirstPart(
        firstPart: Double,
        firstDir: String,
        part2Val: Double,
        part2Dir: String
    ): DoubleArray {
        var rsLongtitude: Double
        var rsLatitude: Double
        val result = DoubleArray(2)
        // The first part's letter picks its axis and sign. The second value is negated only when
        // its letter is the opposite hemisphere of the other axis; otherwise it keeps its own
        // sign. E.g. 38 S with 22 W gives [-22, -38], and an unknown first letter gives [0, 0].
        when (firstDir) {
            XY_EXT_N, XY_EXT_S -> {
                rsLatitude = Math.abs(firstPart)
                if (firstDir != XY_EXT_N) rsLatitude = -rsLatitude
                if (part2Dir == XY_EXT_W) {
                    rsLongtitude = -Math.abs(part2Val)
                } else
                    rsLongtitude = part2Val
            }
            XY_EXT_E, XY_EXT_W -> {
                rsLongtitude = Math.abs(firstPart)
                if (firstDir != XY_EXT_E) rsLongtitude = -rsLongtitude
                if (part2Dir == XY_EXT_S) {
                    rsLatitude = -Math.abs(part2Val)
                } else
                    rsLatitude = part2Val
            }
            else -> {
                rsLongtitude = 0.0
                rsLatitude = 0.0
            }
        }

        result[0] = rsLongtitude
        result[1] = rsLatitude
        return result
    }

    /**
     * After IsValidCoordinateValues passes, the first part carrying a valid letter decides the
     * axes. With no letters, an absolute first value above 90 means longitude first: 120 30 gives
     * longitude 120 and latitude 30, while 30 120 gives latitude 30 and longitude 120.
     */
    private fun ParseCoordinateParts(
        part1Val: Double,
        part2Val: Double,
        part1Dir: String,
        part2Dir: String
    ): CoordinateAbstractBean<*> {
        if (!IsValidCoordinateValues(part1Val, part2Val, part1Dir, part2Dir)){
            return CoordinateAbstractBean<Any>();
        }

        var rsLongtitude: Double
        var rsLatitude: Double
        if (IsValidDir(part1Dir)) {
            val result = ParseLonAndLatAccordingToFirstPart(part1Val, part1Dir, part2Val, part2Dir)
            rsLongtitude = result[0]
            rsLatitude = result[1]
        } else if (IsValidDir(part2Dir)) {
            val result = ParseLonAndLatAccordingToFirstPart(part2Val, part2Dir, part1Val, part1Dir)
            rsLongtitude = result[0]
            rsLatitude = result[1]
        } else {
            if (Math.abs(part1Val) > 90) {
                rsLongtitude = part1Val
                rsLatitude = part2Val
            } else {
                rsLatitude = part1Val
                rsLongtitude = part2Val
            }
        }
        // The bean is built as useful, with longitude then latitude, and the flag is cleared when
        // latitude exceeds 90 or longitude exceeds 180.
        val bean = CoordinateAbstractBean<Any>(true, rsLongtitude, rsLatitude)
        if (Math.abs(rsLatitude) > 90 || Math.abs(rsLongtitude) > 180) bean.isUseful = false

        return bean
    }

    /**
     * Rejects a value beyond 180, two values both beyond 90 (which leaves no latitude), two
     * letters on the same axis such as N and S, and any value beyond the range of its own letter:
     * 90 for N or S, 180 for E or W.
     */
    private fun IsValidCoordinateValues(
        part1Val: Double,
        part2Val: Double,
        part1Dir: String,
        part2Dir: String
    ): Boolean {
        if (Math.abs(part1Val) > 180
            || Math.abs(part2Val) > 180
            || Math.abs(part1Val) > 90 && Math.abs(part2Val) > 90
        )
            return false
        else if ((part1Dir == XY_EXT_N || part1Dir == XY_EXT_S) && (part2Dir == XY_EXT_N || part2Dir == XY_EXT_S) ||
            (part1Dir == XY_EXT_W || part1Dir == XY_EXT_E) && (part2Dir == XY_EXT_W || part2Dir == XY_EXT_E) ||
            part1Dir == XY_EXT_N && Math.abs(part1Val) > 90 ||
            part1Dir == XY_EXT_S && Math.abs(part1Val) > 90 ||
            part1Dir == XY_EXT_W && Math.abs(part1Val) > 180 ||
            part1Dir == XY_EXT_E && Math.abs(part1Val) > 180 ||
            part2Dir == XY_EXT_N && Math.abs(part2Val) > 90 ||
            part2Dir == XY_EXT_S && Math.abs(part2Val) > 90 ||
            part2Dir == XY_EXT_W && Math.abs(part2Val) > 180 ||
            part2Dir == XY_EXT_E && Math.abs(part2Val) > 180
        )
            return false
        else
            return true
    }

    //Make sure coordinate string is space seperated.
    private fun MakesureCoordinateIsSpaceSeperated(originCoordString: String): String
    {
        var rs = originCoordString.toString()

        // Semicolons always become separators; commas do so only when
        // StringHelper.IsCommaNumericStyle() is false, so 38.5,22.1 becomes 38.5 22.1, and
        // otherwise commas stay as decimal marks.
        if (rs.contains(";")) rs = rs.replace(';', ' ')

        if (!StringHelper.IsCommaNumericStyle() && rs.contains(",")) rs = rs.replace(',', ' ')

        return rs
    }

    /**
     * Matches only the uppercase English letters, so a lowercase letter counts as no direction.
     */
    private fun IsValidDir(dir: String): Boolean
    {
        return dir == XY_EXT_N || dir == XY_EXT_S || dir == XY_EXT_E || dir == XY_EXT_W
    }

    /**
     * Holds a recognizer's result: the matched parts as text and whether the match passed. Only
     * IsUTM and IsMGRS fill part3.
     */
    class HelperFormatBean
    {
        var isUseful: Boolean = false
        var part1: String? = null
        var part2: String? = null
        var part3: String? = null
    }

    /**
     * Holds a Format* step's result: text ready for CoordinateFormatter or for the next
     * conversion, and whether the input was recognized.
     */
    class FormatBean
    {
        var isUseful: Boolean = false
        var formatResult: String = ""

        // Renders as the flag and the result joined by a hyphen, e.g. true-33T 500000 4649776.
        override fun toString(): String
        {
            return "$isUseful-$formatResult"
        }
    }
}
