/*
 * Maps three core version-access levels onto singleton cases of a sealed class and back: the
 * internal field carries a case's core value, and Factory.convertToPublic picks the case for a
 * core value.
 */
package com.sytenix.arcgisservices

import com.sytenix.internal.jni.CoreVersionAccess

public sealed class VersionAccess(internal val coreVersionAccess: CoreVersionAccess) {
    public object Private : VersionAccess(CoreVersionAccess.PRIVATE)

    public object Protected : VersionAccess(CoreVersionAccess.PROTECTED)

    public object Public : VersionAccess(CoreVersionAccess.PUBLIC)

    /**
     * Maps internal core enum values to the public sealed type.
     */
    internal object Factory {
        /**
         * With no Unknown case here, any unmatched core value throws IllegalArgumentException.
         */
        fun convertToPublic(coreVersionAccess: CoreVersionAccess): VersionAccess = when (coreVersionAccess) {
            CoreVersionAccess.PRIVATE -> Private
            CoreVersionAccess.PROTECTED -> Protected
            CoreVersionAccess.PUBLIC -> Public
            else -> throw IllegalArgumentException("Could not convert internal CoreVersionAccess enum value to public type.")
        }
    }
}
