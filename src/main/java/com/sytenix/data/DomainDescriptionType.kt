/*
 * Maps the core domain description type enum onto three singleton public objects, one per core
 * constant, including an explicit Unknown case. Factory.convertToPublic converts core values to
 * these objects.
 */
package com.sytenix.data

import com.sytenix.internal.jni.CoreDomainDescriptionType

/**
 * The type of domain description.
 */
public sealed class DomainDescriptionType internal constructor(
    internal val coreDomainDescriptionType: CoreDomainDescriptionType
) {
    /**
     * Indicates a coded value domain description.
     */
    public object CodedValueDomainDescription : DomainDescriptionType(
        coreDomainDescriptionType = CoreDomainDescriptionType.CODEDVALUEDOMAINDESCRIPTION
    )

    /**
     * Indicates a range domain description.
     */
    public object RangeDomainDescription : DomainDescriptionType(
        coreDomainDescriptionType = CoreDomainDescriptionType.RANGEDOMAINDESCRIPTION
    )

    /**
     * This is an unknown domain description type.
     */
    public object Unknown : DomainDescriptionType(
        coreDomainDescriptionType = CoreDomainDescriptionType.UNKNOWN
    )

    public object Factory {
        /**
         * UNKNOWN maps to the Unknown object rather than throwing; only core constants outside the
         * three listed reach the else branch and raise IllegalArgumentException.
         */
        public fun convertToPublic(coreDomainDescriptionType: CoreDomainDescriptionType): DomainDescriptionType =
            when (coreDomainDescriptionType) {
                CoreDomainDescriptionType.UNKNOWN -> Unknown
                CoreDomainDescriptionType.CODEDVALUEDOMAINDESCRIPTION -> CodedValueDomainDescription
                // A core value of RANGEDOMAINDESCRIPTION returns the RangeDomainDescription
                // singleton, so repeated conversions give the same object and can be compared by
                // identity.
                CoreDomainDescriptionType.RANGEDOMAINDESCRIPTION -> RangeDomainDescription
                else -> throw IllegalArgumentException("Could not convert internal CoreDomainDescriptionType enum value to public type.")
            }
    }
}
