/*
 * Keeps the user's chosen units for distance, elevation, speed and area, plus the location format,
 * display order and location provider, in one process-wide object backed by preferences through
 * PrefUtils. Each mutable property keeps its value in memory, and its setter writes that value
 * straight to preferences, so callers only need to assign. Unit enums are saved as small integer
 * codes through paired functions that convert each way. On first access the init block reads every
 * saved value and assigns it through those setters, which writes the mapped value back.
 * EarthApplication.context must be usable before the object is first touched, because the
 * initializers and init all read from it.
 */
package com.esri.earth.settings

import com.sytenix.geometry.AreaUnitId
import com.sytenix.geometry.LinearUnitId
import com.esri.earth.app.EarthApplication
import com.esri.earth.bean.SpeedUnit.SpeedUnitId
import com.esri.earth.settings.gnss.GNSSProviderDevice
import com.esri.resources.R
import com.esri.toolkit.io.PrefUtils

object GlobalSettingsManager {

    /**
     * These are the preference keys; renaming one means values already saved under the old name
     * are no longer found.
     */
    private const val DISTANCE_UNIT_KEY = "distance_unit"

    private const val ELEVATION_UNIT_KEY = "elevation_unit"

    private const val SPEED_UNIT_KEY = "speed_unit"

    private const val AREA_UNIT_KEY = "area_unit"

    private const val LOCATION_UNIT_KEY = "location_unit"

    private const val LOCATION_DISPLAY_ORDER_KEY = "location_display_order"

    private const val PROVIDER_DEVICE_KEY = "provider_device"

    /**
     * Assigning saves the unit's integer code rather than its name, so the order in
     * getPrefValueByLinearUnit is the stored format. elevationUnits below uses the same mapping.
     */
    var distanceUnits: LinearUnitId = LinearUnitId.Meters
        set(value) {
            field = value
            PrefUtils.setInt(
                EarthApplication.context,
                DISTANCE_UNIT_KEY,
                getPrefValueByLinearUnit(field)
            )
        }
    var elevationUnits: LinearUnitId = LinearUnitId.Meters
        set(value) {
            field = value
            PrefUtils.setInt(
                EarthApplication.context,
                ELEVATION_UNIT_KEY,
                getPrefValueByLinearUnit(field)
            )
        }
    var speedUnits: SpeedUnitId = SpeedUnitId.MPS
        set(value) {
            field = value
            PrefUtils.setInt(
                EarthApplication.context,
                SPEED_UNIT_KEY,
                getPrefValueBySpeedUnit(field)
            )
        }
    var areaUnits: AreaUnitId = AreaUnitId.SquareMeters
        set(value) {
            field = value
            PrefUtils.setInt(
                EarthApplication.context,
                AREA_UNIT_KEY,
                getPrefValueByAreaUnit(field)
            )
        }
    /**
     * Stored as a raw integer with no mapping; 1 is both the field default and the fallback read
     * in init.
     */
    var locationUnits: Int = 1
        set(value) {
            field = value
            PrefUtils.setInt(
                EarthApplication.context,
                LOCATION_UNIT_KEY,
                field
            )
        }

    /**
     * The location provider in use, saved as JSON; an empty name and address is the system
     * provider, which is also what nothing saved reads back as.
     */
    var providerDevice: GNSSProviderDevice = GNSSProviderDevice.fromJson(
        PrefUtils.getString(EarthApplication.context, PROVIDER_DEVICE_KEY, GNSSProviderDevice("", "").toJson())
    )
        set(value) {
            // The setter saves the same JSON form that fromJson parses in the initializer above.
            field = value
            PrefUtils.setString(EarthApplication.context, PROVIDER_DEVICE_KEY, value.toJson())
        }

    /**
     * Read by isLongitudeFirst: 1 puts longitude first, and any other value, including the default
     * 0, does not.
     */
    var locationDisplayOrder: Int = 0
        set(value) {
            field = value
            PrefUtils.setInt(EarthApplication.context, LOCATION_DISPLAY_ORDER_KEY, field)
        }

    /**
     * Each label is resolved once, when the object initializes, so it keeps the text of the locale
     * in effect at that moment.
     */
    val DDString = EarthApplication.context.getString(R.string.dd)
    val DMSString = EarthApplication.context.getString(R.string.dms)
    val utmMetersString = EarthApplication.context.getString(R.string.utm_m)
    val utmFeetString = EarthApplication.context.getString(R.string.utm_ft)
    val MGRString = EarthApplication.context.getString(R.string.mgrs)
    val latLonString = EarthApplication.context.getString(R.string.lat_lon)
    val lonLatString = EarthApplication.context.getString(R.string.lon_lat)

    /**
     * Each unit label adds a fixed symbol to the translated name, for example the meters text
     * followed by " (m)".
     */
    val metersString = "${EarthApplication.context.getString(R.string.meters)} (m)"
    val kilometersString = "${EarthApplication.context.getString(R.string.kilometers)} (km)"
    val statuteMilesString = "${EarthApplication.context.getString(R.string.statute_miles)} (mi)"
    val feetString = "${EarthApplication.context.getString(R.string.feet)} (ft)"

    val metersPerSecondString = "${EarthApplication.context.getString(R.string.mps)} (m/s)"
    val kilometersPerHourString = "${EarthApplication.context.getString(R.string.kph)} (km/h)"
    val milesPerHourString = "${EarthApplication.context.getString(R.string.miph)} (mph)"

    val squareMetersString =
        "${EarthApplication.context.getString(R.string.square_meters)} (m\u00b2)"
    val squareKilometersString =
        "${EarthApplication.context.getString(R.string.square_kilometers)} (km\u00b2)"
    val squareMilesString =
        "${EarthApplication.context.getString(R.string.square_mile)} (mi\u00b2)"
    val squareFeetString =
        "${EarthApplication.context.getString(R.string.square_feet)} (ft\u00b2)"

    /**
     * Unit values not listed here give an empty abbreviation rather than an error.
     */
    fun getLinearUnitAbbr(units: LinearUnitId) =
        when (units) {
            LinearUnitId.Meters -> "m"
            LinearUnitId.Kilometers -> "km"
            LinearUnitId.Miles -> "mi"
            LinearUnitId.Feet -> "ft"
            else -> ""
        }

    fun getAreaUnitAbbr(units: AreaUnitId) =
        when (units) {
            AreaUnitId.SquareMeters -> "m\u00b2"
            AreaUnitId.SquareKilometers -> "km\u00b2"
            AreaUnitId.SquareMiles -> "mi\u00b2"
            AreaUnitId.SquareFeet -> "ft\u00b2"
            else -> ""
        }

    /**
     * There is no else branch because this when covers every SpeedUnitId value, so a new speed
     * unit will not compile until it gets an abbreviation here.
     */
    fun getSpeedUnitAbbr(units: SpeedUnitId) =
        when (units) {
            SpeedUnitId.MPS -> "m/s"
            SpeedUnitId.KPH -> "km/h"
            SpeedUnitId.MIPH -> "mph"
        }

    fun isLongitudeFirst() = locationDisplayOrder == 1

    /**
     * Kotlin runs initializers and init blocks in textual order, so this runs after every property
     * above is set. Each assignment goes through its setter, so a saved value is saved again after
     * mapping. For example, a stored distance code of 7 reads as Meters and is written back as 0.
     */
    init {
        // The fallback passed to getInt is the code of the default unit, so a fresh install ends
        // up storing 0 here.
        distanceUnits = getLinearUnitByPref(
            PrefUtils.getInt(
                EarthApplication.context,
                DISTANCE_UNIT_KEY,
                getPrefValueByLinearUnit(LinearUnitId.Meters)
            )
        )
        elevationUnits = getLinearUnitByPref(
            PrefUtils.getInt(
                EarthApplication.context,
                ELEVATION_UNIT_KEY,
                getPrefValueByLinearUnit(LinearUnitId.Meters)
            )
        )
        speedUnits = getSpeedUnitByPref(
            PrefUtils.getInt(
                EarthApplication.context,
                SPEED_UNIT_KEY,
                getPrefValueBySpeedUnit(SpeedUnitId.MPS)
            )
        )
        areaUnits = getAreaUnitByPref(
            PrefUtils.getInt(
                EarthApplication.context,
                AREA_UNIT_KEY,
                getPrefValueByAreaUnit(AreaUnitId.SquareMeters)
            )
        )
        locationUnits = PrefUtils.getInt(
            EarthApplication.context,
            LOCATION_UNIT_KEY,
            1
        )
        locationDisplayOrder = PrefUtils.getInt(
            EarthApplication.context,
            LOCATION_DISPLAY_ORDER_KEY,
            0
        )
    }

    /**
     * Reverses getPrefValueByLinearUnit for codes 0 to 3, and any other code reads as Meters.
     * Unlike the speed and area readers, it is public.
     */
    fun getLinearUnitByPref(prefValue: Int) = when (prefValue) {
        0 -> LinearUnitId.Meters
        1 -> LinearUnitId.Kilometers
        2 -> LinearUnitId.Miles
        3 -> LinearUnitId.Feet
        else -> LinearUnitId.Meters
    }

    /**
     * Codes 0 to 2 match getPrefValueBySpeedUnit, and any other code reads as MPS.
     */
    private fun getSpeedUnitByPref(prefValue: Int) = when (prefValue) {
        0 -> SpeedUnitId.MPS
        1 -> SpeedUnitId.KPH
        2 -> SpeedUnitId.MIPH
        else -> SpeedUnitId.MPS
    }

    /**
     * An unlisted LinearUnitId is stored as 0, so it reads back as Meters.
     */
    fun getPrefValueByLinearUnit(linearUnitId: LinearUnitId) = when (linearUnitId) {
        LinearUnitId.Meters -> 0
        LinearUnitId.Kilometers -> 1
        LinearUnitId.Miles -> 2
        LinearUnitId.Feet -> 3
        else -> 0
    }

    /**
     * Codes 0 to 2 give square meters, kilometers and miles, and every other code gives square
     * feet, which is how a stored 3 comes back.
     */
    private fun getAreaUnitByPref(prefValue: Int) = when (prefValue) {
        0 -> AreaUnitId.SquareMeters
        1 -> AreaUnitId.SquareKilometers
        2 -> AreaUnitId.SquareMiles
        else -> AreaUnitId.SquareFeet
    }

    /**
     * Writes codes 0 to 3 in the same order. An unlisted AreaUnitId is saved as 0 and reads back
     * as square meters.
     */
    private fun getPrefValueByAreaUnit(areaUnit: AreaUnitId) = when (areaUnit) {
        AreaUnitId.SquareMeters -> 0
        AreaUnitId.SquareKilometers -> 1
        AreaUnitId.SquareMiles -> 2
        AreaUnitId.SquareFeet -> 3
        else -> 0
    }

    /**
     * This when covers every SpeedUnitId value, so it needs no else branch, and each code from 0
     * to 2 round-trips through getSpeedUnitByPref.
     */
    private fun getPrefValueBySpeedUnit(speedUnitId: SpeedUnitId) = when (speedUnitId) {
        SpeedUnitId.MPS -> 0
        SpeedUnitId.KPH -> 1
        SpeedUnitId.MIPH -> 2
    }
}
