// Stand-in for the missing SDK's native runtime (see README): licence level and status, and the
// key and info a caller may hand in.
package com.sytenix.internal.jni

public enum class CoreLicenseLevel { DEVELOPER, LITE, BASIC, STANDARD, ADVANCED }

public enum class CoreLicenseStatus { INVALID, EXPIRED, LOGINREQUIRED, VALID }

public class CoreLicense(public val licenseLevel: CoreLicenseLevel, public val licenseStatus: CoreLicenseStatus)

public class CoreLicenseResult(public val licenseStatus: CoreLicenseStatus)

public class CoreLicenseKey(public val key: String)

public class CoreLicenseInfo(public val json: String)
