/*
 * Maps the core contingent value type enum onto four singleton public objects, each holding its
 * core constant. Factory.convertToPublic looks up the public object for a core value and rejects
 * any constant outside those four.
 */
package com.sytenix.data

import com.sytenix.internal.jni.CoreContingentValueType

/**
 * The type of contingent value.
 */
public sealed class ContingentValueType internal constructor(internal val coreContingentValueType: CoreContingentValueType) {
    public object ContingentCodedValue : com.sytenix.data.ContingentValueType(CoreContingentValueType.CONTINGENTCODEDVALUE)

    public object ContingentRangeValue : com.sytenix.data.ContingentValueType(CoreContingentValueType.CONTINGENTRANGEVALUE)

    public object ContingentNullValue : com.sytenix.data.ContingentValueType(CoreContingentValueType.CONTINGENTNULLVALUE)

    public object ContingentAnyValue : com.sytenix.data.ContingentValueType(CoreContingentValueType.CONTINGENTANYVALUE)

    public object Factory {
        /**
         * Any core constant not matched below falls to the else branch and throws
         * IllegalArgumentException, since there is no unknown fallback object here.
         */
        public fun convertToPublic(coreContingentValueType: CoreContingentValueType): com.sytenix.data.ContingentValueType =
            when (coreContingentValueType) {
                CoreContingentValueType.CONTINGENTCODEDVALUE -> ContingentCodedValue
                // Inside this class the name resolves to the nested ContingentRangeValue object,
                // not to the package-level class of the same name.
                CoreContingentValueType.CONTINGENTRANGEVALUE -> ContingentRangeValue
                CoreContingentValueType.CONTINGENTNULLVALUE -> ContingentNullValue
                CoreContingentValueType.CONTINGENTANYVALUE -> ContingentAnyValue
                else -> throw IllegalArgumentException("Could not convert internal CoreContingentValueType enum value to public type.")
            }
    }
}
