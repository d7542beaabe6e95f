package com.sytenix.arcgisservices

import com.sytenix.internal.jni.CoreServiceType

/**
 * Provides details about the type of service ArcGIS is working with.
 *
 */
public sealed class ServiceType private constructor(
    internal val coreServiceType: CoreServiceType
) {
    /** A [ServiceType] representing an unknown service. */
    public object Unknown : ServiceType(coreServiceType = CoreServiceType.UNKNOWN)

    /** A [ServiceType] representing a FeatureService. */
    public object FeatureService : ServiceType(coreServiceType = CoreServiceType.FEATURESERVICE)

    /** A [ServiceType] representing an ImageService. */
    public object ImageService : ServiceType(coreServiceType = CoreServiceType.IMAGESERVICE)

    /** A [ServiceType] representing a MapService. */
    public object MapService : ServiceType(coreServiceType = CoreServiceType.MAPSERVICE)

    /**
     * Maps core service type values to the public singletons. A new subclass needs a matching
     * branch here, or its core value will throw.
     */
    internal object Factory {

        fun convertToPublic(coreServiceType: CoreServiceType): ServiceType =
            when (coreServiceType) {
                // Each branch returns the shared object, so callers can compare results with == or
                // `is`.
                CoreServiceType.UNKNOWN -> Unknown
                CoreServiceType.FEATURESERVICE -> FeatureService
                CoreServiceType.IMAGESERVICE -> ImageService
                CoreServiceType.MAPSERVICE -> MapService
                else ->
                    throw IllegalArgumentException(
                        "Could not convert internal CoreServiceType enum value to public type."
                    )
            }
    }
}
