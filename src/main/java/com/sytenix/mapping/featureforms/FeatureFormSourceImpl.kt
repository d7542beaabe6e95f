/*
 * Exposes the form definition of a wrapped core form source, converting it to its public wrapper
 * on first read and reusing that wrapper afterwards.
 */
package com.sytenix.mapping.featureforms

import com.sytenix.internal.jni.CoreFeatureFormSource

/**
 * A default implementation of the [FeatureFormSource] interface.
 */
internal class FeatureFormSourceImpl(
    internal val coreFeatureFormSource: CoreFeatureFormSource
) : FeatureFormSource {

    /**
     * Stays null until a conversion yields a definition, so a null result is fetched and converted
     * again on the next read.
     */
    private var _featureFormDefinition: FeatureFormDefinition? = null

    /**
     * The [FeatureFormDefinition] for the source
     */
    override val featureFormDefinition: FeatureFormDefinition?
        get() = _featureFormDefinition
            ?: FeatureFormDefinition.Factory.convertToPublic(
                coreFeatureFormSource.featureFormDefinition
            ).also {
                _featureFormDefinition = it
            }
}
