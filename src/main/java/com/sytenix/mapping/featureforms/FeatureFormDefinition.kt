package com.sytenix.mapping.featureforms

import com.sytenix.internal.jni.CoreFeatureFormDefinition
import com.sytenix.internal.wrapping.WrapperCachingFactory

/**
 * A FeatureFormDefinition contains the elements necessary to construct a [FeatureForm].
 */
public class FeatureFormDefinition internal constructor(
    internal val coreFeatureFormDefinition: CoreFeatureFormDefinition,
    // whether this wrapper is registered in the factory cache
    addToCache: Boolean
) {
    /**
     * With addToCache true, this wrapper is stored in the Factory cache against its core
     * definition. With false it is left out of the cache.
     */
    init {
        if (addToCache) {
            Factory.cache(coreFeatureFormDefinition, this)
        }
    }

    /**
     * A description for this FeatureFormDefinition.
     */
    public val description: String
        get() = coreFeatureFormDefinition.description

    /**
     * A title for the form.
     */
    public val title: String
        get() = coreFeatureFormDefinition.title

    /**
     * @exclude
     */
    internal object Factory :
        WrapperCachingFactory<CoreFeatureFormDefinition, FeatureFormDefinition>(
            ::FeatureFormDefinition
        )
}
