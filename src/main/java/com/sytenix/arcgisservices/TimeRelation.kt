/*
 * Wraps the core time-relation enum in a sealed class of singleton cases, so public callers see
 * only these four values. Internal code passes a case to core through the stored field and turns a
 * core value back into a case through Factory.convertToPublic.
 */
package com.sytenix.arcgisservices

import com.sytenix.internal.jni.CoreTimeRelation

public sealed class TimeRelation(internal val coreTimeRelation: CoreTimeRelation) {
    public object AfterStartOverlapsEnd : TimeRelation(CoreTimeRelation.AFTERSTARTOVERLAPSEND)

    public object OverlapsStartWithinEnd : TimeRelation(CoreTimeRelation.OVERLAPSSTARTWITHINEND)

    public object Overlaps : TimeRelation(CoreTimeRelation.OVERLAPS)

    public object Unknown : TimeRelation(CoreTimeRelation.UNKNOWN)

    /**
     * Maps internal core enum values to the public sealed type.
     */
    internal object Factory {
        /**
         * A core value with no public case throws IllegalArgumentException rather than mapping to
         * Unknown.
         */
        fun convertToPublic(coreTimeRelation: CoreTimeRelation): TimeRelation = when (coreTimeRelation) {
            CoreTimeRelation.AFTERSTARTOVERLAPSEND -> AfterStartOverlapsEnd
            CoreTimeRelation.OVERLAPSSTARTWITHINEND -> OverlapsStartWithinEnd
            CoreTimeRelation.OVERLAPS -> Overlaps
            CoreTimeRelation.UNKNOWN -> Unknown
            else -> throw IllegalArgumentException("Could not convert internal CoreTimeRelation enum value to public type.")
        }
    }
}
