package com.esri.earth.ar

private const val PrivacyPolicyDesURL = "https://policies.google.com/privacy"

private const val PlayServicesDes = "Google Play Services for AR"
private const val PlayServicesDesURL = "https://play.google.com/store/apps/details?id=com.google.ar.core"
private const val PrivacyPolicyDes = "Google Privacy Policy"

private const val ARCORE_FORCE_POLICY = "ARCORE_FORCE_POLICY_2.0.0"

/**
 * Built once when the file loads. Both placeholders take display names, not URLs.
 */
internal var fullPolicyDes =
    String.format(
        "This feature runs on %s (ARCore), which is provided by Google LLC and " +
                "governed by the %s.",
        PlayServicesDes, PrivacyPolicyDes
    )

/**
 * arcgis sdk recode
 */
const val RECORD_REQUEST_CODE = 1000

/**
 * The video recording time limit, 30s in milliseconds
 */
const val VIDEO_MAX_TIME_LIMIT = 30000
