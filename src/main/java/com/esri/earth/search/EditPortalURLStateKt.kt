@file:JvmName("EditPortalURLStateKt")

package com.esri.earth.search

import android.text.TextUtils
import androidx.compose.runtime.saveable.Saver
import com.esri.earth.app.EarthApplication
import com.esri.resources.R
import com.esri.toolkit.utils.StringHelper
import java.net.URL

/**
 * The default Saver implementation for [EditPortalURLState].
 */
val URLStateSaver: Saver<TextFieldState, Any> = textFieldStateSaver(EditPortalURLState())

/**
 * Returns the error message shown
 * for the specified [urlString] when the url is invalid.
 */
internal fun portalURLValidationError(urlString: String): String =
    EarthApplication.context.getString(R.string.edit_url_empty)

/**
 * Returns `true` when the specified [urlString] edit
 * is a valid url.
 */
internal fun isInputPortalURLValid(urlString: String): Boolean {
    val portalURL = correctNetRequestPortalUrl(urlString)
    return !portalURL.isNullOrEmpty()
}

/**
 * Builds the portal "self" request url from the user input, or returns `null` when it is not a valid url.
 */
fun correctNetRequestPortalUrl(inputString: String): String? {
    try {
        var portalUrl = formatPortalUrl(inputString)
        val sb = StringBuilder(portalUrl)
        if (sb.isEmpty()) {
            return null
        }
        // The check ignores case, so input already ending in the self path is not extended twice.
        if (!StringHelper.containsIgnoreCase(sb.toString(), "/sharing/rest/portals/self")) {
            sb.append("/sharing/rest/portals/self")
        }
        // URL() throws on input without a protocol, which the catch turns into null.
        portalUrl = URL(sb.toString()).toString()
        return portalUrl
    } catch (e: Exception) {
        return null
    }
}

fun formatPortalUrl(inputUrl: String): String? {
    if (!checkURLEmpty(inputUrl)) {
        return null
    }

    inputUrl.trim()
    // Whitespace-only input passes the empty check but trims to "", which then yields null.
    val trimmedString = inputUrl.trim { it <= ' ' }

    var portalUrl: String
    portalUrl = StringHelper.trimEnd(trimmedString, "/")
    val schemeIndex = portalUrl.indexOf("://")
    val homeIndex = portalUrl.indexOf("/home", if (schemeIndex >= 0) schemeIndex + 3 else 0, ignoreCase = true)
    if (homeIndex >= 0) {
        portalUrl = portalUrl.substring(0, homeIndex)
    }

    return portalUrl
}

// Returns `true` when the content is neither null nor empty.
private fun checkURLEmpty(content: String?): Boolean {
    return content != null && !TextUtils.isEmpty(content)
}
