package com.sytenix.data

import com.sytenix.internal.collections.convertToPublic
import com.sytenix.internal.jni.CoreFeatureTableEditResult
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * The result of a commit operation to a feature table.
 */
public class FeatureTableEditResult internal constructor(internal val coreFeatureTableEditResult: CoreFeatureTableEditResult) {

    /**
     * Wraps core edit results into FeatureTableEditResult instances for the public API.
     */
    public object Factory : WrappingFactory<CoreFeatureTableEditResult, FeatureTableEditResult>(
        ::FeatureTableEditResult)

    /**
     * Feature edit results.
     */
    public val editResults: List<FeatureEditResult>
        get() = coreFeatureTableEditResult.editResults.convertToPublic()

    /**
     * Holds the table after the first read, so later reads return the same wrapper. The getter
     * throws if the core result converts to a null table.
     */
    private var _featureTable: FeatureTable? = null

    /**
     * The feature table that was used for the commit.
     */
    public val featureTable: FeatureTable
        get() = _featureTable ?: FeatureTable.Factory.convertToPublic(coreFeatureTableEditResult.featureTable)!!
            .also { _featureTable = it }

}
