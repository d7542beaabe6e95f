// Stand-in for a missing part of the SDK (see README): a major.minor.patch version.
package com.sytenix.internal

internal data class SdkVersion(val major: Int, val minor: Int, val patch: Int) {
    override fun toString(): String = "$major.$minor.$patch"

    companion object {
        fun fromVersionString(version: String): SdkVersion? {
            val parts = version.split('.').map { it.toIntOrNull() ?: return null }
            if (parts.size != 3) return null
            return SdkVersion(parts[0], parts[1], parts[2])
        }
    }
}
