/*
 * Represents a route stop given either by latitude and longitude or by an address, with an
 * optional name. Coordinates and name are nullable, so callers can see which form was given. The
 * getters substitute 0.0 for a missing coordinate. They also substitute a name built from the
 * address or the coordinates. Gson serializes the stop to JSON and reads it back.
 */
package com.esri.arcgisearth.utils.routemap

import android.text.TextUtils

import com.google.gson.Gson

class RouteStop {

    /**
     * Nullable so that hasLatitudeAndLongitude can tell a missing coordinate from a real 0.0.
     */
    private var latitude: Double? = null
    private var longitude: Double? = null
    private var name: String? = null
    var address: String? = null

    constructor(latitude: Double, longitude: Double, name: String?) {
        setLatitude(latitude)
        setLongitude(longitude)
        setName(name)
    }

    /**
     * Leaves both coordinates null, so getLatitude and getLongitude return 0.0 for an address
     * stop.
     */
    constructor(address: String, name: String?) {
        this.address = address
        setName(name)
    }

    fun toJson(): String {
        return gson
            .toJson(this)
    }

    fun getLatitude(): Double {
        return latitude ?: 0.toDouble()
    }

    fun setLatitude(latitude: Double) {
        this.latitude = latitude
    }

    fun getLongitude(): Double {
        return longitude ?: 0.toDouble()
    }

    fun setLongitude(longitude: Double) {
        this.longitude = longitude
    }

    fun hasName(): Boolean {
        // Checks the fallback name as well as the given one, so the result is false only when the
        // address is empty and no name is set.
        return !TextUtils.isEmpty(getName())
    }

    fun getName(): String {
        // A null or empty name falls back to defaultName. For example, a stop at 1.5, 2.0 with no
        // name and no address returns "1.5, 2.0".
        return if (!TextUtils.isEmpty(name)) name!! else defaultName!!
    }

    fun setName(name: String?) {
        this.name = name
    }

    override fun toString(): String {
        // A stop at 1.5, 2.0 with no name formats as "1.5, 2.0,1.5,2.0", because the fallback name
        // already contains a comma.
        return String.format(
                "%s,%s,%s",
                getName(),
                getLatitude().toString(),
                getLongitude().toString()
        )
    }

    override fun equals(obj: Any?): Boolean {
        if (obj != null && obj is RouteStop) {
            // The coordinates are compared through the getters, so a missing coordinate equals
            // 0.0. The name is compared as a raw field, so a null name and an empty name differ.
            val latitudeCheck = getLatitude() == obj.getLatitude()
            val longitudeCheck =
                    getLongitude() == obj.getLongitude()
            val addressCheck = equals(
                    address,
                    obj.address
            )
            val nameCheck = equals(
                    name,
                    obj.name
            )
            return latitudeCheck && longitudeCheck && nameCheck && addressCheck
        }
        return false
    }

    private fun equals(object1: Any?, object2: Any?): Boolean {
        return if (object1 == null) object2 == null else object1 == object2
    }

    private val defaultName: String?
        get() = if (address == null) "$latitude, $longitude" else address

    fun hasAddress(): Boolean {
        return address != null
    }

    fun hasLatitudeAndLongitude(): Boolean {
        return latitude != null && longitude != null
    }

    companion object {
        fun fromJson(json: String): RouteStop {
            return gson.fromJson(json, RouteStop::class.java)
        }

        /**
         * Builds a new Gson on every access.
         */
        private val gson: Gson
            private get() = Gson()
    }
}
