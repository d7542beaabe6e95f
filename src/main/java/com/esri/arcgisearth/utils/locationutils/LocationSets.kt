/*
 * Plain holder whose public setters fill internal fields that LocationListen reads when it starts.
 */
package com.esri.arcgisearth.utils.locationutils

/**
 * Settings of a [LocationListen]: the providers it listens to, the distance (m) and time (ms)
 * between updates, and the time (ms) after which it reports a timeout when no location came.
 */
class LocationSets {
    /**
     * Everything is off by default, so a fresh instance makes LocationListen request no provider;
     * a timeout of 0 means none, and 0 m with 0 ms asks for updates as often as the provider gives
     * them.
     */
    internal var useGPS = false
    internal var useNetwork = false
    internal var usePassive = false
    internal var timeout = 0L
    internal var metersBetweenUpdates = 0f
    internal var timeBetweenUpdates = 0L

    fun setUseGPS(use: Boolean) {
        useGPS = use
    }

    fun setUseNetwork(use: Boolean) {
        useNetwork = use
    }

    fun setUsePassive(use: Boolean) {
        usePassive = use
    }

    fun setTimeout(millis: Long) {
        timeout = millis
    }

    fun setMetersBetweenUpdates(meters: Float) {
        metersBetweenUpdates = meters
    }

    fun setTimeBetweenUpdates(millis: Long) {
        timeBetweenUpdates = millis
    }
}
