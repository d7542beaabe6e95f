package com.esri.earth.geosearch.tools

import android.util.Log
import java.util.regex.Pattern

/**
 * Parses "lat lon" text: latitude 0–90 and longitude 0–180, each with an optional sign. The two
 * numbers may be split by a comma, semicolon or space. Example: "31,2 121.5" gives 31.2 and 121.5.
 */
class CoordinateParser(value: String) {
    private var mLatitude: Double? = null

    private var mLongitude: Double? = null

    /**
     * Returns the latitude portion of the coordinate
     */
    val latitude: Double
        get() = mLatitude!!

    /**
     * Returns the longitude portion of the coordinate
     */
    val longitude: Double
        get() = mLongitude!!

    /**
     * Returns whether or not this is a valid coordinate (i.e. the latitude
     * and longitude were both found)
     */
    val isValid: Boolean
        get() = mLatitude != null && mLongitude != null

    init {
        Log.d(TAG, "Regex: $REGEX")
        parse(value)
    }

    private fun parse(value: String) {
        val pattern = Pattern.compile(REGEX)

        val matcher = pattern.matcher(value)
        // On no match both values stay null and isValid is false.
        if (matcher.matches()) {
            val latitude = matcher.group(1)
            // Group 2 is the whole longitude. The group nested inside it is numbered 3.
            val longitude = matcher.group(2)
            // A comma may also be the decimal separator. "12,45" backtracks to latitude 12 and
            // longitude 45.
            this.mLatitude = replaceCommaDecimalSeparatorWithPeriod(latitude).toDouble()
            this.mLongitude = replaceCommaDecimalSeparatorWithPeriod(longitude).toDouble()
        }
    }

    private fun replaceCommaDecimalSeparatorWithPeriod(value: String): String {
        return if (value.contains(",")) value.replace(",", ".") else value
    }

    companion object {
        private const val TAG = "CoordinateParser"
        private const val REGEX =
            "^\\s*([+-]?(?:[1-8]?\\d(?:[.,]\\d*)?|90(?:[.,]0*)?))[,; ]\\s*([+-]?(?:180([.,]0*)?|(?:(?:1[0-7]\\d)|(?:[1-9]?\\d))(?:[.,]\\d*)?))\\s*$"
    }
}
