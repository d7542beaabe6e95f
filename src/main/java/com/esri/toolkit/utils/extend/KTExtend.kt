/*
 * String and JSONArray helpers for color parsing, number checks, adding the f=json query
 * parameter, and walking only the object entries of a JSON array.
 */
package com.esri.toolkit.utils.extend

import android.graphics.Color
import android.text.TextUtils
import androidx.compose.ui.graphics.Color as ComposeColor
import com.esri.toolkit.utils.UrlParserHelper
import org.json.JSONArray
import org.json.JSONObject

/**
 * Parses a String color HEX code
 *
 * @return ComposeColor
 */
fun String.toComposeColor(): ComposeColor {
    // Color.parseColor throws IllegalArgumentException for strings it cannot parse, such as a hex
    // code without the leading #.
    return ComposeColor(Color.parseColor(this))
}

fun String.isDouble(): Boolean = this.toDoubleOrNull() != null

fun String.appendJsonParamUrl(): String {
    var url = this.toString()
    val jsonParams = HashMap<String, String>().apply { this["f"] = "json" }
    // The input string is kept unchanged when the helper returns null or an empty result.
    UrlParserHelper.AppendUriQueryParameters(url, jsonParams).let {
        if (it != null && !TextUtils.isEmpty(it)) {
            url = it
        }
    }
    return url
}

inline fun JSONArray.forEachJSON(action: (item: JSONObject, index: Int) -> Unit) {
    for (i in 0 until length()) {
        // Entries that are not JSONObjects are skipped, and the index stays the array position;
        // for [{}, 5, {}] the action runs with indices 0 and 2.
        val itemJson = if (opt(i) !is JSONObject) continue else optJSONObject(i)
        action(itemJson, i)
    }
}

inline fun JSONArray.forEachJSON(action: (item: JSONObject) -> Unit) {
    for (i in 0 until length()) {
        val itemJson = if (opt(i) !is JSONObject) continue else optJSONObject(i)
        action(itemJson)
    }
}
