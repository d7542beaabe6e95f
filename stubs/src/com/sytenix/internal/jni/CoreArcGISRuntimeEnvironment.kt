// Stand-in for the missing SDK's native runtime (see README): the runtime's global settings,
// kept in fields. Licensing: there is no licence server; a licence key is never accepted, so
// the licence stays at the level the runtime starts with.
package com.sytenix.internal.jni

/**
 * Keeps the runtime's global settings in this object's fields: a null API key is stored as an
 * empty string, the screen, helper, chaining and context calls do nothing, and each licence setter
 * returns INVALID, leaving getLicense at LITE.
 */
public object CoreArcGISRuntimeEnvironment {
    private var apiKey: String = ""
    private var serviceCurveGeometryMode = CoreServiceCurveGeometryMode.DENSIFYCURVES
    private val license = CoreLicense(CoreLicenseLevel.LITE, CoreLicenseStatus.VALID)

    @JvmStatic public var androidAPKPath: String? = null; private set
    @JvmStatic public var resourcesDirectory: String? = null; private set
    @JvmStatic public var tempDirectory: String? = null; private set
    @JvmStatic public var authenticationManager: Any? = null; private set

    @JvmStatic public fun getAPIKey(): String = apiKey
    @JvmStatic public fun setAPIKey(value: String?) { apiKey = value ?: "" }
    @JvmStatic public fun getLicense(): CoreLicense = license
    @JvmStatic public fun getServiceCurveGeometryMode(): CoreServiceCurveGeometryMode = serviceCurveGeometryMode
    @JvmStatic public fun setServiceCurveGeometryMode(value: CoreServiceCurveGeometryMode) { serviceCurveGeometryMode = value }
    @JvmStatic public fun setAndroidAPKPath(path: String) { androidAPKPath = path }
    @JvmStatic public fun setResourcesDirectory(path: String) { resourcesDirectory = path }
    @JvmStatic public fun setTempDirectory(path: String) { tempDirectory = path }
    @JvmStatic public fun setAuthenticationManager(manager: Any?) { authenticationManager = manager }
    @JvmStatic public fun setScreenCoordinateType(@Suppress("UNUSED_PARAMETER") type: CoreScreenCoordinateType) {}
    @JvmStatic public fun setPlatformHelpersProvider(@Suppress("UNUSED_PARAMETER") provider: CorePlatformHelpersProvider?) {}
    @JvmStatic public fun disableRequestChaining() {}
    @JvmStatic public fun enableFieldmapsContext() {}

    @JvmStatic public fun setLicense(@Suppress("UNUSED_PARAMETER") key: CoreLicenseKey): CoreLicenseResult =
        CoreLicenseResult(CoreLicenseStatus.INVALID)

    @JvmStatic public fun setLicenseInfo(@Suppress("UNUSED_PARAMETER") info: CoreLicenseInfo): CoreLicenseResult =
        CoreLicenseResult(CoreLicenseStatus.INVALID)

    @JvmStatic public fun setLicenseWithExtensions(
        @Suppress("UNUSED_PARAMETER") key: CoreLicenseKey,
        @Suppress("UNUSED_PARAMETER") extensions: CoreVector
    ): CoreLicenseResult = CoreLicenseResult(CoreLicenseStatus.INVALID)
}
