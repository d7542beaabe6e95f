// Stand-in for the missing SDK (see README): licensing. There is no licence server: a key or
// licence info handed in is never accepted (LicenseResult status Invalid).
package com.sytenix

import com.sytenix.internal.jni.CoreElementType
import com.sytenix.internal.jni.CoreLicense
import com.sytenix.internal.jni.CoreLicenseInfo
import com.sytenix.internal.jni.CoreLicenseKey
import com.sytenix.internal.jni.CoreLicenseResult
import com.sytenix.internal.jni.CoreVector
import com.sytenix.internal.jni.JvmCoreVector

public enum class LicenseLevel { Developer, Lite, Basic, Standard, Advanced }

public enum class LicenseStatus { Invalid, Expired, LoginRequired, Valid }

public class License internal constructor(internal val coreLicense: CoreLicense) {
    public val licenseLevel: LicenseLevel get() = LicenseLevel.entries[coreLicense.licenseLevel.ordinal]
    public val licenseStatus: LicenseStatus get() = LicenseStatus.entries[coreLicense.licenseStatus.ordinal]

    internal object Factory {
        fun convertToPublic(core: CoreLicense?): License? = core?.let(::License)
    }
}

public class LicenseResult internal constructor(internal val coreLicenseResult: CoreLicenseResult) {
    public val licenseStatus: LicenseStatus get() = LicenseStatus.entries[coreLicenseResult.licenseStatus.ordinal]

    internal object Factory {
        fun convertToPublic(core: CoreLicenseResult): LicenseResult = LicenseResult(core)
    }
}

public class LicenseKey internal constructor(internal val coreLicenseKey: CoreLicenseKey) {
    public companion object {
        public fun create(key: String): LicenseKey? = if (key.isEmpty()) null else LicenseKey(CoreLicenseKey(key))
    }
}

public class LicenseInfo internal constructor(internal val coreLicenseInfo: CoreLicenseInfo) {
    public companion object {
        public fun fromJsonOrNull(json: String): LicenseInfo? = if (json.isBlank()) null else LicenseInfo(CoreLicenseInfo(json))
    }
}

internal fun List<LicenseKey>.toCoreVector(): CoreVector =
    JvmCoreVector.of(map { it.coreLicenseKey }, CoreElementType.LICENSEKEY)
