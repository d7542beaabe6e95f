/*
 * Shares one instance that starts location listening through LocationListen, configured by the
 * first supplied LocationSets or else a default. Each getLocation call replaces locationListen
 * with a listener that forwards every found location to the callback, starts it and requests a
 * quick fix. Timeouts are ignored. stopLocation acts on whichever listener was created last.
 */
package com.esri.arcgisearth.utils.locationutils

import android.content.Context
import android.location.Location

class LocationGpsUtils private constructor() {

    companion object {
        fun getInstance() = LocationSingletonHolder.instance

        /**
         * 默认定位配置
         */
        fun getLocationSetting(context: Context?): LocationSets {
            val lStopwatch = LocationSets().apply {
                setUseGPS(true)
                setUseNetwork(true)
                setUsePassive(true)
                setTimeout(200)
                setMetersBetweenUpdates(2.0f)
                setTimeBetweenUpdates(1000)
            }
            return lStopwatch
        }

        private var location: Location? = null
    }

    /**
     * 单例模式
     */
    private object LocationSingletonHolder {
        val instance = LocationGpsUtils()
    }

    var getLocationListen: GetLocationListener? = null
    var locationListen: LocationListen? = null

    interface GetLocationListener {
        /** 传回定位信息 */
        fun findLocations(location: Location?): Boolean
    }


    /**
     * 停止监听
     */
    fun stopLocation() {
        // Does nothing until getLocation has created a listener.
        locationListen?.stopListening()
    }

    /**
     * 获取定位，并自定义配置
     */
    fun getLocation(
        context: Context,
        getLocationListen: GetLocationListener,
        vararg locationSet: LocationSets
    ) {
        // Only the first setting is used, and any further ones are ignored.
        val lStopwatchSetting = if (locationSet.isNotEmpty()) locationSet[0]
        else getLocationSetting(context)
        locationListen = object : LocationListen(context, lStopwatchSetting) {
            override fun onLocationFound(loc: Location) {
                // The Boolean returned by the callback is discarded.
                getLocationListen.findLocations(loc)
            }

            override fun onTimeout() {}
        }

        locationListen?.startListening()
        locationListen?.quickFix()
    }


}
