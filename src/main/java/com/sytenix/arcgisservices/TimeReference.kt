package com.sytenix.arcgisservices

import com.sytenix.internal.jni.CoreTimeReference
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * An object that defines the time reference for a geodatabase. This is commonly used in hybrid scenarios like using Federated
 * ArcGIS Server or when a feature service that is in the cloud container references a server with a geodatabase that is in a
 * different time zone.
 */
public class TimeReference(internal val coreTimeReference: CoreTimeReference) {
    /**
     * The respects Daylight Savings Time (DST) flag. If DST is used in a time zone, data will be stored in the database in
     * consideration of the various offsets from the UTC caused by DST. However, the client must decide whether to use DST when
     * formulating time queries of the data. If the time zone uses DST, but the client decides not to use DST, the results will be
     * inconsistent for any data stored using a different DST offset than the one the client chose to query. If the time
     * zone doesn't use DST, and the client attempts to use DST, the data will be inconsistent since the UTC offset never changes.
     */
    public val respectsDaylightSavings: Boolean
        get() = coreTimeReference.respectsDaylightSavings

    /** The time zone for the data. */
    public val timeZone: String
        get() = coreTimeReference.timeZone

    /**
     * Both properties are read from the core object on each access. timeZone is returned as the
     * raw string the core object holds, with no parsing into a zone type.
     */
    internal object Factory : WrappingFactory<CoreTimeReference, TimeReference>(
        ::TimeReference
    )
}
