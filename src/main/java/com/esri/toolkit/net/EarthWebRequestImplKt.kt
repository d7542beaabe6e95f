/*
 * Returns the formatted request URL, with checkJsonParameters applied to it, when UrlParserHelper
 * can format the input; otherwise returns the input unchanged.
 */
@file:JvmName("EarthWebRequestImplKt")

package com.esri.toolkit.net

import com.esri.toolkit.utils.UrlParserHelper

fun formatRequestUrl(url: String): String {
    /**
     * Format url and get useable request url
     */
    val (formatted, strUrl) = UrlParserHelper.formatEarthWebRequestURL(url)
    return if (formatted) {
        UrlParserHelper.checkJsonParameters(strUrl)
    } else {
        url
    }
}
