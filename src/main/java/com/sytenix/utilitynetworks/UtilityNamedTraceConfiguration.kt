package com.sytenix.utilitynetworks

import com.sytenix.Guid
import com.sytenix.internal.collections.convertToPublic
import com.sytenix.internal.jni.CoreUtilityNamedTraceConfiguration
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * A predefined set of rules that traces are required to comply with.
 *
 */
public class UtilityNamedTraceConfiguration internal constructor(
    internal val coreUtilityNamedTraceConfiguration: CoreUtilityNamedTraceConfiguration
) {

    /**
     * Every property re-reads the core configuration on access, so nothing is cached. globalId and
     * defaultTraceConfiguration assert non-null with !!, so a null conversion throws
     * NullPointerException. minimumStartingLocations throws IllegalArgumentException for any value
     * other than ONE or MANY. tags and resultTypes return a newly converted list each time.
     */
    public object Factory :
        WrappingFactory<CoreUtilityNamedTraceConfiguration, UtilityNamedTraceConfiguration>(::UtilityNamedTraceConfiguration)

    /**
     * The name of the creator.
     */
    public val creator: String
        get() = coreUtilityNamedTraceConfiguration.creator

    /**
     * The utility named trace configuration's pre-defined tags.
     */
    public val tags: List<String>
        get() = coreUtilityNamedTraceConfiguration.tags.convertToPublic()

    /**
     * The configuration's description.
     */
    public val description: String
        get() = coreUtilityNamedTraceConfiguration.description

    /**
     * The GUID that identifies the utility named trace configuration.
     */
    public val globalId: Guid
        get() = Guid.Factory.convertToPublic(coreUtilityNamedTraceConfiguration.globalId)!!

    /**
     * The minimum number of needed starting locations for this utility named trace configuration.
     */
    public val minimumStartingLocations: UtilityMinimumStartingLocations
        get() = UtilityMinimumStartingLocations.Factory.convertToPublic(coreUtilityNamedTraceConfiguration.minimumStartingLocations)

    /**
     * The configuration name.
     */
    public val name: String
        get() = coreUtilityNamedTraceConfiguration.name

    /**
     * The result types used by utility named trace configuration.
     */
    public val resultTypes: List<UtilityTraceResultType>
        get() = coreUtilityNamedTraceConfiguration.resultTypes.convertToPublic()

    /**
     * Returns access to the utility trace types.
     */
    public val traceType: UtilityTraceType
        get() = UtilityTraceType.Factory.convertToPublic(coreUtilityNamedTraceConfiguration.traceType)

    /**
     * Returns the default utility trace configuration associated with this utility named trace configuration.
     */
    public val defaultTraceConfiguration: UtilityTraceConfiguration
        get() = UtilityTraceConfiguration.Factory.convertToPublic(coreUtilityNamedTraceConfiguration.defaultTraceConfiguration)!!
}
