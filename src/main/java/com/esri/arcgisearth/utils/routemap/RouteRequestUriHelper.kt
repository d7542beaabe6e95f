package com.esri.arcgisearth.utils.routemap

import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import com.esri.earth.geosearch.tools.CoordinateParser

import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.Locale

/**
 * Utility class that can convert a [RouteRequest] to a Uri and vice-versa.
 *
 */
object RouteRequestUriHelper {
    /**
     * The charset to use for encode/decode.
     */
    private const val CHARSET = "UTF-8"

    /**
     * The 'scheme' portion of the Uri string.
     */
    private const val SCHEME = "arcgis-navigator"

    /**
     * The 'start' portion of the Uri string.
     */
    private const val START_PARAM = "start"

    /**
     * The 'startname' portion of the Uri string.
     */
    private const val START_NAME_PARAM = "startname"

    /**
     * The 'stop' portion of the Uri string.
     */
    private const val STOP_PARAM = "stop"

    /**
     * The 'stopname' portion of the Uri string.
     */
    private const val STOP_NAME_PARAM = "stopname"

    /**
     * The 'navigate' portion of the Uri string.
     */
    private const val NAVIGATE_PARAM = "navigate"

    /**
     * The 'callback' portion of the Uri string.
     */
    private const val CALLBACK_URI_PARAM = "callback"

    /**
     * The 'callbackprompt' portion of the Uri string.
     */
    private const val CALLBACK_PROMPT_PARAM = "callbackprompt"

    /**
     * The 'travelmode' portion of the Uri string.
     */
    private const val TRAVEL_MODE_PARAM = "travelmode"

    /**
     * The 'optimize' portion of the Uri string.
     */
    private const val OPTIMIZE_PARAM = "optimize"

    /**
     * Returns if the specified intent is a valid Navigator schema intent.
     *
     * @param intent the intent
     * @return true if the intent is a Navigator intent, otherwise false
     */
    fun isValidIntent(intent: Intent): Boolean {
        // Returns false when the intent carries no data URI. The scheme test
        // checks only the string prefix.
        return (Intent.ACTION_VIEW == intent.action
                && intent.dataString?.startsWith(SCHEME) == true)
    }

    /**
     * Converts the [RouteRequest] to a [Uri].
     *
     * @param routeRequest the route request
     * @return the route request as a [Uri]
     */
    fun toUri(routeRequest: RouteRequest): Uri {
        val builder = Uri.Builder()
            .scheme(SCHEME)
            .authority("")
        // Stops are appended in list order, and fromUri pairs the n-th stopname with the n-th
        // stop. A stop written without a name would shift every later name onto the wrong stop.
        for (stop in routeRequest.stops) {
            addRouteStopToUriBuilder(builder, stop, RouteStopType.Stop)
        }
        if (routeRequest.hasStart()) {
            addRouteStopToUriBuilder(builder, routeRequest.start!!, RouteStopType.Start)
        }
        if (routeRequest.hasOptimize()) {
            builder.appendQueryParameter(
                OPTIMIZE_PARAM,
                routeRequest.isOptimize().toString()
            )
        }
        if (routeRequest.hasTravelMode()) {
            builder.appendQueryParameter(
                TRAVEL_MODE_PARAM,
                routeRequest.travelMode
            )
        }
        if (routeRequest.hasNavigate()) {
            builder.appendQueryParameter(
                NAVIGATE_PARAM,
                routeRequest.isNavigate.toString()
            )
        }
        if (routeRequest.hasCallbackUrl()) {
            builder.appendQueryParameter(
                CALLBACK_URI_PARAM,
                routeRequest.callbackUrl
            )
        }
        if (routeRequest.hasCallbackPrompt()) {
            builder.appendQueryParameter(
                CALLBACK_PROMPT_PARAM,
                routeRequest.callbackPrompt
            )
        }
        return builder.build()
    }

    /**
     * Returns the [RouteRequest] created from the [Uri] object.
     *
     * @param uri Uri to convert to a RouteRequest object
     * @return a RouteRequest object based on the Uri object
     */
    fun fromUri(uri: Uri): RouteRequest? {
        val queryParameterNames = uri.queryParameterNames
        if (queryParameterNames.isEmpty()) {
            return null
        }
        // A query whose only parameter has an empty name is treated as having no parameters.
        if (queryParameterNames.size == 1 && TextUtils.isEmpty(queryParameterNames.iterator().next())) {
            return null
        }
        val routeRequest = RouteRequest()
        val stopNames: List<String> = uri.getQueryParameters(STOP_NAME_PARAM)
        val stopValues: List<String> = uri.getQueryParameters(STOP_PARAM)
        val namesCount = stopNames.size
        val valuesCount = stopValues.size
        // The count comes from the stop values alone. Surplus stopname entries are ignored, and
        // stops past the last name keep their fallback name.
        val stopsCount = valuesCount
        for (i in 0 until stopsCount) {
            val stopValue = stopValues[i]
            throwIfEmpty(uri, STOP_PARAM, stopValue)
            val routeStop = createRouteStopFromStopValue(stopValue)
            if (i < namesCount) {
                val stopName = stopNames[i]
                throwIfEmpty(uri, STOP_NAME_PARAM, stopName)
                setStopNameToRouteStop(routeStop, stopNames[i])
            }
            routeRequest.addStop(routeStop)
        }
        // Stops may repeat, but each of these may occur at most once. Travelmode is not checked,
        // and getQueryParameter returns its first occurrence.
        throwIfDuplicates(uri, START_NAME_PARAM)
        throwIfDuplicates(uri, START_PARAM)
        throwIfDuplicates(uri, OPTIMIZE_PARAM)
        throwIfDuplicates(uri, NAVIGATE_PARAM)
        throwIfDuplicates(uri, CALLBACK_URI_PARAM)
        throwIfDuplicates(uri, CALLBACK_PROMPT_PARAM)
        val startName = uri.getQueryParameter(START_NAME_PARAM)
        val startValue = uri.getQueryParameter(START_PARAM)
        // A startname without a start is ignored.
        if (startValue != null) {
            throwIfEmpty(uri, START_PARAM, startValue)
            val routeStop = createRouteStopFromStopValue(startValue)
            if (startName != null) {
                throwIfEmpty(uri, START_NAME_PARAM, startName)
                setStopNameToRouteStop(routeStop, startName)
            }
            routeRequest.start = routeStop
        }
        val optimizeString = uri.getQueryParameter(OPTIMIZE_PARAM)
        if (optimizeString != null) {
            throwIfEmpty(uri, OPTIMIZE_PARAM, optimizeString)
            // Only "true", in any letter case, gives true. Any other text, such as "yes" or "1",
            // gives false.
            routeRequest.setOptimize(optimizeString.toBoolean())
        }
        val travelModeString = uri.getQueryParameter(TRAVEL_MODE_PARAM)
        if (travelModeString != null) {
            throwIfEmpty(uri, TRAVEL_MODE_PARAM, travelModeString)
            routeRequest.travelMode = travelModeString
        }
        val navigateString = uri.getQueryParameter(NAVIGATE_PARAM)
        if (navigateString != null) {
            throwIfEmpty(uri, NAVIGATE_PARAM, navigateString)
            routeRequest.setNavigate(navigateString.toBoolean())
        }
        val callbackUrl = uri.getQueryParameter(CALLBACK_URI_PARAM)
        if (callbackUrl != null) {
            throwIfEmpty(uri, CALLBACK_URI_PARAM, callbackUrl)
            routeRequest.callbackUrl = callbackUrl
        }
        val callbackPrompt = uri.getQueryParameter(CALLBACK_PROMPT_PARAM)
        if (callbackPrompt != null) {
            throwIfEmpty(uri, CALLBACK_PROMPT_PARAM, callbackPrompt)
            routeRequest.callbackPrompt = callbackPrompt
        }
        return routeRequest
    }

    /**
     * Adds the specified [RouteStop] to the [Uri.Builder].
     *
     * @param builder   the Uri builder
     * @param routeStop the route stop
     * @param stopType  the type of stop to add
     */
    private fun addRouteStopToUriBuilder(
        builder: Uri.Builder,
        routeStop: RouteStop,
        stopType: RouteStopType
    ) {
        val stop: String
        // Locale.US keeps the decimal point from turning into a comma, which would break the
        // "lat,lon" split. %f keeps six decimals, so 34.05, -118.25 becomes
        // "34.050000,-118.250000".
        stop = when {
            routeStop.hasLatitudeAndLongitude() -> {
                String.format(
                    Locale.US,
                    "%f,%f",
                    routeStop.getLatitude(),
                    routeStop.getLongitude()
                )
            }
            routeStop.hasAddress() -> {
                // The address is encoded here, and appendQueryParameter encodes it again. "1 Main
                // St" goes to "1+Main+St" and then to "1%2BMain%2BSt". On parse, getQueryParameter
                // removes one layer and createRouteStopFromStopValue removes the other.
                encode(routeStop.address!!).toString()
            }
            else -> {
                // A stop with neither coordinates nor an address cannot be written, and the whole
                // conversion fails.
                throw RuntimeException(
                    "Route stop must either have latitude/longitude or address"
                )
            }
        }
        val param: String
        val nameParam: String
        if (stopType == RouteStopType.Start) {
            param = START_PARAM
            nameParam = START_NAME_PARAM
        } else {
            param = STOP_PARAM
            nameParam = STOP_NAME_PARAM
        }
        builder.appendQueryParameter(param, stop)
        if (routeStop.hasName()) {
            builder.appendQueryParameter(nameParam, routeStop.getName())
        }
    }

    /**
     * Returns the [RouteStop] based on the stopValue property.
     *
     * @param stopValue the route stop value
     * @return the route stop
     */
    private fun createRouteStopFromStopValue(stopValue: String): RouteStop {
        val decoded = decode(stopValue)
        val coordParser = CoordinateParser(decoded)
        // Coordinates are tried first. Any decoded value the parser rejects becomes address text.
        return if (coordParser.isValid) {
            RouteStop(coordParser.latitude, coordParser.longitude, null)
        } else {
            RouteStop(decoded, null)
        }
    }

    /**
     * Sets the stop name to the specified [RouteStop] object.
     *
     * @param routeStop the route stop
     * @param stopName  the stop name to set
     */
    private fun setStopNameToRouteStop(
        routeStop: RouteStop,
        stopName: String?
    ) {
        if (stopName != null) {
            routeStop.setName(decode(stopName))
        }
    }

    /**
     * Returns an encoded URL string.
     *
     * @param part the URL string to encode
     * @return the encoded string
     */
    private fun encode(part: String): String {
        // The Java platform always supports UTF-8, so the fallback branch is not expected to run.
        // The same holds for decode.
        return try {
            URLEncoder.encode(part, CHARSET)
        } catch (e: UnsupportedEncodingException) {
            Uri.encode(part)
        }
    }

    /**
     * Returns an decoded URL string.
     *
     * @param part the URL string to decode
     * @return the decoded string
     */
    private fun decode(part: String): String {
        return try {
            URLDecoder.decode(part, CHARSET)
        } catch (e: UnsupportedEncodingException) {
            Uri.decode(part)
        }
    }

    /**
     * Throws an [IllegalArgumentException] if the specified query parameter is an empty string.
     *
     * @param uri        the Uri that holds the parameters
     * @param paramName  the name of the parameter
     * @param paramValue the value of the parameter
     */
    private fun throwIfEmpty(
        uri: Uri,
        paramName: String,
        paramValue: String
    ) {
        // Only null or zero-length values are rejected. Whitespace-only values pass.
        if (TextUtils.isEmpty(paramValue)) {
            throw IllegalArgumentException(
                "Query parameter '$paramName' must not be empty: $uri"
            )
        }
    }

    /**
     * Throws an [IllegalArgumentException] if the specified query parameter occurs more than once.
     *
     * @param uri       the Uri that holds the parameters
     * @param paramName the name of the parameter
     */
    private fun throwIfDuplicates(uri: Uri, paramName: String) {
        if (uri.getQueryParameters(paramName).size > 1) {
            throw IllegalArgumentException(
                "Query parameter '$paramName' must not occur more than once: $uri"
            )
        }
    }

    private enum class RouteStopType {
        Stop, Start
    }
}
