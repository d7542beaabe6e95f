/*
 * Mirrors each core time-unit value as a singleton case of a sealed class, eleven in all including
 * Unknown. Internal code reads coreTimeUnit to hand a unit to core and calls
 * Factory.convertToPublic to turn a core value into its case, so both directions must list the
 * same values.
 */
package com.sytenix.arcgisservices

import com.sytenix.internal.jni.CoreTimeUnit

/**
 * Internal, so callers outside the module never see the core value behind a case.
 */
public sealed class TimeUnit(internal val coreTimeUnit: CoreTimeUnit) {
    public object Centuries : TimeUnit(CoreTimeUnit.CENTURIES)

    public object Days : TimeUnit(CoreTimeUnit.DAYS)

    public object Decades : TimeUnit(CoreTimeUnit.DECADES)

    public object Hours : TimeUnit(CoreTimeUnit.HOURS)

    public object Milliseconds : TimeUnit(CoreTimeUnit.MILLISECONDS)

    public object Minutes : TimeUnit(CoreTimeUnit.MINUTES)

    public object Months : TimeUnit(CoreTimeUnit.MONTHS)

    public object Seconds : TimeUnit(CoreTimeUnit.SECONDS)

    public object Unknown : TimeUnit(CoreTimeUnit.UNKNOWN)

    public object Weeks : TimeUnit(CoreTimeUnit.WEEKS)

    public object Years : TimeUnit(CoreTimeUnit.YEARS)

    /**
     * Maps internal core enum values to the public sealed type.
     */
    internal object Factory {
        /**
         * A core value left out of these branches throws IllegalArgumentException, so each new
         * case needs a branch here.
         */
        fun convertToPublic(coreTimeUnit: CoreTimeUnit): TimeUnit = when (coreTimeUnit) {
            CoreTimeUnit.CENTURIES -> Centuries
            CoreTimeUnit.DAYS -> Days
            CoreTimeUnit.DECADES -> Decades
            CoreTimeUnit.HOURS -> Hours
            CoreTimeUnit.MILLISECONDS -> Milliseconds
            CoreTimeUnit.MINUTES -> Minutes
            CoreTimeUnit.MONTHS -> Months
            CoreTimeUnit.SECONDS -> Seconds
            CoreTimeUnit.UNKNOWN -> Unknown
            CoreTimeUnit.WEEKS -> Weeks
            CoreTimeUnit.YEARS -> Years
            else -> throw IllegalArgumentException("Could not convert internal CoreTimeUnit enum value to public type.")
        }
    }
}
