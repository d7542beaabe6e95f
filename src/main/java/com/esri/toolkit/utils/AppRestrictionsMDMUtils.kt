/*
 * Reads a string from the app's managed configuration restrictions under a key the caller
 * supplies. When the value is present and non-empty, it is cached in the shared MDM_URL field and
 * returned.
 */
package com.esri.toolkit.utils

import android.app.Activity
import android.content.Context
import android.content.RestrictionsManager
import android.os.Bundle

/**
 * mdm工具类
 */
class AppRestrictionsMDMUtils {
    companion object {
        var MDM_URL: String? = null
        @JvmStatic
        fun GetMDMURLFromAppRestrictions(activity: Activity, mdmKey: String): String? {
            val restrictionsManager = activity.getSystemService(Context.RESTRICTIONS_SERVICE) as RestrictionsManager
            val appRestrictions: Bundle? = restrictionsManager.applicationRestrictions
            appRestrictions?.let {
                val url: String? = it.getString(mdmKey, null)
                url?.let {
                    if (url.isNotEmpty()) {
                        MDM_URL = url
                        return MDM_URL
                    }
                }
            }
            // A missing restrictions bundle, a missing key or an empty value all end here and
            // leave MDM_URL unchanged.
            return null
        }
    }
}
