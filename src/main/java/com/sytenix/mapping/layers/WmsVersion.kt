/*
 * Maps the three WMS protocol versions between core enum values and public singleton objects: each
 * object holds its core value, and the factory converts a core value back to its object.
 */
package com.sytenix.mapping.layers

import com.sytenix.internal.jni.CoreWMSVersion

/**
 * The WMS version.
 */
public sealed class WmsVersion(internal val coreWmsVersion: CoreWMSVersion) {

    /**
     * The WMS 1.1.0.
     */
    public object V1_1_0 : WmsVersion(CoreWMSVersion.V110)

    /**
     * The WMS 1.1.1.
     */
    public object V1_1_1 : WmsVersion(CoreWMSVersion.V111)

    /**
     * The WMS 1.3.0.
     */
    public object V1_3_0 : WmsVersion(CoreWMSVersion.V130)

    public object Factory {
        /**
         * Any core value other than the three listed throws IllegalArgumentException, so this
         * never returns null.
         */
        public fun convertToPublic(coreWmsVersion: CoreWMSVersion): WmsVersion
            = when (coreWmsVersion) {
                CoreWMSVersion.V110 -> V1_1_0
                CoreWMSVersion.V111 -> V1_1_1
                CoreWMSVersion.V130 -> V1_3_0
                else -> throw IllegalArgumentException(
                    "Could not convert internal CoreWMSVersion enum value to public type."
                )
            }
    }
}
