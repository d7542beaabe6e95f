/*
 * Writes a device location into a JPEG's EXIF GPS tags and reads it back. The two writeLocation
 * overloads ask LocationGpsUtils for a fix. Whenever their callback receives a non-null Location,
 * they pass its latitude and longitude to writeLatLonIntoJpeg, either by file path or, from
 * Android 10, through a MediaStore content Uri opened read-write. Coordinates are stored as whole
 * degrees, minutes and seconds built by decimalToDMS, with the hemisphere kept in the separate ref
 * tags. getlocation parses those rationals back into signed decimal degrees and returns latitude,
 * longitude and altitude, or an empty array when the tags are absent.
 */
package com.esri.toolkit.utils

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.provider.MediaStore

import androidx.exifinterface.media.ExifInterface

import com.esri.arcgisearth.utils.locationutils.LocationGpsUtils

import java.io.File

object LocationHelper {
    /**
     * The callback reads path only when it runs, so the file has to exist at that moment;
     * otherwise writeLatLonIntoJpeg skips it and nothing is written.
     */
    fun writeLocation(context: Context, path: String?) {
        LocationGpsUtils.getInstance()
            .getLocation(context, object : LocationGpsUtils.GetLocationListener {
                override fun findLocations(location: Location?): Boolean {
                    location?.let {
                        val latitude = it.latitude
                        val longitude = it.longitude
                        writeLatLonIntoJpeg(path, latitude,longitude)
                    }
                    return false
                }
            })
    }
    fun writeLocation(context: Context, uri: Uri?) {
        LocationGpsUtils.getInstance()
            .getLocation(context, object : LocationGpsUtils.GetLocationListener {
                override fun findLocations(location: Location?): Boolean {
                    location?.let {
                        val latitude = it.latitude
                        val longitude = it.longitude
                        // The Uri overload of writeLatLonIntoJpeg calls
                        // MediaStore.setRequireOriginal, which exists only from API 29, so on
                        // older versions this callback writes nothing.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            writeLatLonIntoJpeg(
                                context,
                                uri,
                                latitude,
                                longitude
                            )
                        }
                    }
                    return false
                }
            })
    }


    /**
     * Nothing happens if no file exists at picPath. Any error while reading or saving the tags is
     * printed and not rethrown.
     */
    fun writeLatLonIntoJpeg(picPath: String?, dLat: Double, dLon: Double) {
        val file = File(picPath)
        if (file.exists()) {
            try {
                val ei = ExifInterface(file.canonicalPath)
                ei.setAttribute(ExifInterface.TAG_GPS_LATITUDE, decimalToDMS(dLat))
                ei.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, if (dLat > 0) "N" else "S")
                ei.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, decimalToDMS(dLon))
                ei.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, if (dLon > 0) "E" else "W")
                // The setAttribute calls only change the in-memory tag set; saveAttributes is what
                // rewrites the file with them.
                ei.saveAttributes()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Must only run on Android 10 or later because of setRequireOriginal; writeLocation checks the
     * version before calling it.
     */
    fun writeLatLonIntoJpeg(context: Context, uri: Uri?, dLat: Double, dLon: Double) {
        try {
            // A null uri makes the !! throw NullPointerException, which the catch below prints, so
            // no tags are written.
            val uri = MediaStore.setRequireOriginal(uri!!)
            // The descriptor is opened in "rw" mode because saveAttributes writes the new tags
            // back through the same descriptor.
            val descriptor = context.contentResolver.openFileDescriptor(uri, "rw")
            val ei = descriptor?.let { ExifInterface(it.fileDescriptor) }

            ei?.setAttribute(ExifInterface.TAG_GPS_LATITUDE, decimalToDMS(dLat))
            ei?.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, if (dLat > 0) "N" else "S")
            ei?.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, decimalToDMS(dLon))
            ei?.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, if (dLon > 0) "E" else "W")
            ei?.saveAttributes()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Works by taking the integer part, multiplying the remaining fraction by 60 for minutes and
     * multiplying what is left after that by 60 for seconds. For 34.0522 this gives 34, then
     * 0.0522 × 60 = 3.132 gives 3, then 0.132 × 60 = 7.92 gives 7, so the result is
     * "34/1,3/1,7/1". The fraction of a second is dropped.
     */
    fun decimalToDMS(coord: Double): String {
        var coord = coord
        var output: String? = null
        // the hemisphere is carried by the ref tag, so every part is written unsigned
        val deg = "" + Math.abs(coord.toInt())
        // Kotlin's % keeps the sign of the dividend, so for a negative coordinate each fraction
        // stays negative; only abs makes the printed parts positive.
        val deg_dec_off_1 = coord % 1
        coord = (deg_dec_off_1 * 60.0)
        val min = "" + Math.abs(coord.toInt())
        val sec_dec_off_1 = coord % 1
        coord = (sec_dec_off_1 * 60.0)
        val sec = "" + Math.abs(coord.toInt())
        output = "$deg/1,$min/1,$sec/1"
        return output
    }

    /**
     * Returns latitude, longitude and altitude as three Doubles. Each value is first parsed into a
     * Float, so about seven significant digits survive: 34.051944 comes back close, but finer
     * digits are lost.
     */
    fun getlocation(exifInterface: ExifInterface?): DoubleArray {
        var exif: ExifInterface? = null
        var lat = 0.0f
        var lon = 0.0f
        var alt = 0.0f
        try {
            // a photo without its location tags gives no values, so that callers skip it
            exif = exifInterface ?: return doubleArrayOf()

            if (exif != null) {
                val latValue = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE)
                val latRef = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF)
                val lonValue = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE)
                val lonRef = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF)
                val altValue = exif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE)
                val altRef = exif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF)
                // All four latitude and longitude tags must be present. Altitude is optional and
                // stays 0 when its tag is absent.
                if ((latValue != null) && (latRef != null) && (lonValue != null) && (lonRef != null)) {
                    // a value that fails to parse stops the ones after it
                    try {
                        lat = convertRationalLatLonToFloat(latValue, latRef)
                        lon = convertRationalLatLonToFloat(lonValue, lonRef)
                        if (altValue != null) {
                            // Altitude is a single rational such as "1500/10", which gives 150.0.
                            alt = convertRationalLatLonToFloat2(altValue)
                        }
                    } catch (e: IllegalArgumentException) {
                        e.printStackTrace()
                    }
                } else return doubleArrayOf()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The values pass through a GPS-provider Location only to be read back as Doubles; no
        // other Location field is set or used.
        val location = Location(LocationManager.GPS_PROVIDER)
        location.latitude = lat.toDouble()
        location.longitude = lon.toDouble()
        location.altitude = alt.toDouble()
        return doubleArrayOf( location.latitude, location.longitude, location.altitude )
    }





    /**
     * Divides the two halves of one EXIF rational, so "1500/10" gives 150.0. A string with no "/"
     * or with non-numeric text ends as IllegalArgumentException, which getlocation catches.
     */
    private fun convertRationalLatLonToFloat2(rationalString: String): Float {
        return try {
            val parts = rationalString.split("/".toRegex()).toTypedArray()
            (parts[0].trim { it <= ' ' }.toDouble() / parts[1].trim { it <= ' ' }.toDouble()).toFloat()
        } catch (e: NumberFormatException) {
            throw IllegalArgumentException()
        } catch (e: ArrayIndexOutOfBoundsException) {
            throw IllegalArgumentException()
        }
    }

    /**
     * Expects three comma-separated rationals for degrees, minutes and seconds and sums them as
     * degrees + minutes/60 + seconds/3600. "34/1,3/1,7/1" with ref "N" gives 34 + 0.05 + 0.001944
     * = 34.051944, and with "S" the same text gives -34.051944. Any ref other than "S" or "W"
     * leaves the value positive.
     */
    private fun convertRationalLatLonToFloat(rationalString: String, ref: String): Float {
        return try {
            val parts = rationalString.split(",".toRegex()).toTypedArray()
            // trim { it <= ' ' } strips spaces and control characters around each number before it
            // is parsed.
            var pair: Array<String> = parts[0].split("/".toRegex()).toTypedArray()
            val degrees = pair[0].trim { it <= ' ' }.toDouble() / pair[1].trim { it <= ' ' }
                .toDouble()
            pair = parts[1].split("/".toRegex()).toTypedArray()
            val minutes = pair[0].trim { it <= ' ' }.toDouble() / pair[1].trim { it <= ' ' }
                .toDouble()
            pair = parts[2].split("/".toRegex()).toTypedArray()
            val seconds = pair[0].trim { it <= ' ' }.toDouble() / pair[1].trim { it <= ' ' }
                .toDouble()
            var result: Float = (degrees + minutes / 60 + seconds / 3600).toFloat()
            if (ref == "S" || ref == "W") {
                result *= -1.0f
            }
            result
        } catch (e: NumberFormatException) {
            throw IllegalArgumentException()
        } catch (e: ArrayIndexOutOfBoundsException) {
            throw IllegalArgumentException()
        }
    }
}
