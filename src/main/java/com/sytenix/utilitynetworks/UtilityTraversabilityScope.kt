/*
 * Mirrors the core traversability scope values as three singleton objects, each holding its core
 * counterpart. The factory maps a core value back to the matching singleton and throws
 * IllegalArgumentException for any value it does not list. UtilityTraversability uses it when
 * reading its scope.
 */
package com.sytenix.utilitynetworks

import com.sytenix.internal.jni.CoreUtilityTraversabilityScope

/**
 * The scope of a traversability.
 */
public sealed class UtilityTraversabilityScope private constructor(
    internal val coreUtilityTraversabilityScope: CoreUtilityTraversabilityScope
) {

    public object Edges : UtilityTraversabilityScope(CoreUtilityTraversabilityScope.EDGES)

    public object Junctions : UtilityTraversabilityScope(CoreUtilityTraversabilityScope.JUNCTIONS)

    public object JunctionsAndEdges : UtilityTraversabilityScope(CoreUtilityTraversabilityScope.JUNCTIONSANDEDGES)
    /**
     * A factory class for creating and converting objects between `public` and `internal` enums.
     */
    internal object Factory {

        /**
         * Reverses the mapping held in each object's coreUtilityTraversabilityScope field.
         */
        fun convertToPublic(
            coreUtilityTraversabilityScope: CoreUtilityTraversabilityScope
        ): UtilityTraversabilityScope {
            // Because each result is a singleton, callers can compare it by identity, for example
            // scope === Edges.
            return when (coreUtilityTraversabilityScope) {
                CoreUtilityTraversabilityScope.JUNCTIONSANDEDGES -> JunctionsAndEdges
                CoreUtilityTraversabilityScope.JUNCTIONS -> Junctions
                CoreUtilityTraversabilityScope.EDGES -> Edges
                else -> throw IllegalArgumentException("Could not convert internal CoreUtilityTraversabilityScope enum value to public type.")
            }
        }
    }
}
