/*
 * Models a route request of an optional start, ordered stops, and optional travel mode, optimize,
 * navigate and callback settings, which Gson turns to and from JSON. Optimize and navigate are
 * nullable, so the has methods can tell an unset flag from false. Callback prompt and URL share
 * one inner Callback object, created on first write. Equality compares every field, including the
 * stops list in order.
 */
package com.esri.arcgisearth.utils.routemap

import android.text.TextUtils

import com.google.gson.Gson

import java.util.ArrayList

class RouteRequest {
    val version: String = VERSION
    var start: RouteStop? = null
    var travelMode: String? = null
    /**
     * A null value means the flag was never given, so isOptimize reads it as false while
     * hasOptimize reports it as absent.
     */
    private var optimize: Boolean? = null
    private var navigate: Boolean? = null
    private var callback: Callback? = null
    var stops: MutableList<RouteStop> = ArrayList()

    fun toJson(): String {
        return gson.toJson(this)
    }

    fun addStop(stop: RouteStop) {
        stops.add(stop)
    }

    val isNavigate: Boolean
        get() = if (navigate == null) false else navigate!!

    fun setNavigate(navigate: Boolean) {
        this.navigate = navigate
    }

    fun hasNavigate(): Boolean {
        return navigate != null
    }

    fun hasCallbackPrompt(): Boolean {
        // Both a null prompt and an empty prompt count as absent.
        return !TextUtils.isEmpty(callbackPrompt)
    }

    var callbackPrompt: String?
        get() = callback?.prompt
        set(callbackPrompt) {
            // The first write to either the prompt or the URL creates the shared Callback, so
            // setting only the URL leaves the prompt null. Writing null still creates the object,
            // and equals then compares that object against null, so the two requests do not match.
            if (callback == null) {
                callback = Callback()
            }
            callback!!.prompt = callbackPrompt
        }

    fun hasCallbackUrl(): Boolean {
        return !TextUtils.isEmpty(callbackUrl)
    }

    var callbackUrl: String?
        get() = callback?.url
        set(callbackUrl) {
            if (callback == null) {
                callback = Callback()
            }
            callback!!.url = callbackUrl
        }

    fun hasTravelMode(): Boolean {
        return !TextUtils.isEmpty(travelMode)
    }

    fun isOptimize(): Boolean {
        return if (optimize == null) false else optimize!!
    }

    fun setOptimize(optimize: Boolean) {
        this.optimize = optimize
    }

    fun hasOptimize(): Boolean {
        return optimize != null
    }

    fun hasStart(): Boolean {
        return start != null
    }

    /**
     * The stops lists are compared element by element with RouteStop.equals, so the same stops in
     * another order do not match.
     */
    override fun equals(obj: Any?): Boolean {
        if (obj != null && obj is RouteRequest) {
            val versionCheck = TextUtils.equals(version, obj.version)
            val startCheck = equals(start, obj.start)
            val stopsCheck = equals(
                    stops,
                    obj.stops
            )
            val optimizeCheck = equals(
                    optimize,
                    obj.optimize
            )
            val navigateCheck = equals(
                    navigate,
                    obj.navigate
            )
            val travelPathCheck = equals(
                    travelMode,
                    obj.travelMode
            )
            val callbackCheck = equals(
                    callback,
                    obj.callback
            )
            return (versionCheck && startCheck && stopsCheck && navigateCheck && callbackCheck
                    && travelPathCheck && optimizeCheck)
        }
        return false
    }

    private fun equals(object1: Any?, object2: Any?): Boolean {
        return if (object1 == null) object2 == null else object1 == object2
    }

    /**
     * Both null prompts match, and likewise both null URLs, because TextUtils.equals treats null
     * as equal to null.
     */
    private inner class Callback {
        var prompt: String? = null
        var url: String? = null
        override fun equals(obj: Any?): Boolean {
            return if (obj != null && obj is Callback) {
                TextUtils.equals(url, obj.url) && TextUtils.equals(
                        prompt,
                        obj.prompt
                )
            } else {
                false
            }
        }
    }

    companion object {
        private const val VERSION = "1.0"
        fun fromJson(json: String?): RouteRequest {
            return gson.fromJson(json, RouteRequest::class.java)
        }

        /**
         * Each access builds a new Gson instance, so toJson and fromJson share no serializer
         * state.
         */
        private val gson: Gson
            get() = Gson()
    }
}
