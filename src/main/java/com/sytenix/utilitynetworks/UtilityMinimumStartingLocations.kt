package com.sytenix.utilitynetworks

import com.sytenix.internal.jni.CoreUtilityMinimumStartingLocations

/**
 * The minimum number of needed starting locations for the trace.
 */
public sealed class UtilityMinimumStartingLocations(internal val coreUtilityMinimumStartingLocations: CoreUtilityMinimumStartingLocations) {
    /**
     * Maps only ONE and MANY to their singleton objects. Any other core value throws
     * IllegalArgumentException instead of yielding null. Callers such as
     * UtilityNamedTraceConfiguration therefore never see a null here.
     */
    public object Factory {
        public fun convertToPublic(coreUtilityMinimumStartingLocations: CoreUtilityMinimumStartingLocations): UtilityMinimumStartingLocations = when(coreUtilityMinimumStartingLocations) {
            CoreUtilityMinimumStartingLocations.ONE -> One
            CoreUtilityMinimumStartingLocations.MANY -> Many
            else -> throw IllegalArgumentException("Could not convert internal CoreUtilityMinimumStartingLocations enum value to public type.")
        }
    }

    /**
     * There is a single required starting location.
     */
    public object One: UtilityMinimumStartingLocations(CoreUtilityMinimumStartingLocations.ONE)

    /**
     * Multiple starting locations are allowed or required.
     */
    public object Many: UtilityMinimumStartingLocations(CoreUtilityMinimumStartingLocations.MANY)
}
