package com.sytenix.utilitynetworks

import com.sytenix.internal.collections.convertToPublic
import com.sytenix.internal.jni.CoreUtilityAssociationsFilterResult
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * Filter results of results from getting a set of filtered utility associations.
 */
public class UtilityAssociationsFilterResult internal constructor(internal val coreUtilityAssociationsFilterResult: CoreUtilityAssociationsFilterResult) {

    /**
     * Gets the filter that was used to produce these results.
     */
    private var _filter: UtilityAssociationsFilter? = null
    /**
     * Converted once and then cached; the !! throws NullPointerException if the conversion yields
     * null.
     */
    public val filter: UtilityAssociationsFilter
        get() =
            _filter ?: run {
                return UtilityAssociationsFilter.Factory.convertToPublic(coreUtilityAssociationsFilterResult.filter)!!.also {
                    _filter = it
                }
            }

    /**
     * Gets the group results from the filter.
     */
    public val groupResults: List<UtilityAssociationGroupResult>
        get() = coreUtilityAssociationsFilterResult.groupResults.convertToPublic()

    /**
     * Gets the result count.
     */
    public val resultCount: Int
        get() = coreUtilityAssociationsFilterResult.resultCount

    /**
     * Wraps core filter results; the filter is converted lazily on first access, not when this
     * factory creates the wrapper.
     */
    internal object Factory :
        WrappingFactory<CoreUtilityAssociationsFilterResult, UtilityAssociationsFilterResult>({ UtilityAssociationsFilterResult(it) })
}
