package com.sytenix.location

import com.sytenix.Guid
import com.sytenix.internal.jni.CoreBeaconIdentifier
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * An identifier used for iBeacon device communication.
 */
public class BeaconIdentifier internal constructor(internal val coreBeaconIdentifier: CoreBeaconIdentifier) {

    /**
     * The major identification field of the iBeacon to track.
     */
    public val major: Int
        get() = coreBeaconIdentifier.major

    /**
     * The minor identification field of the iBeacon to track.
     */
    public val minor: Int
        get() = coreBeaconIdentifier.minor

    /**
     * The identification field of the iBeacon to track.
     */
    public val uuid: Guid
        get() = Guid.Factory.convertToPublic(coreBeaconIdentifier.uuid)!!

    /**
     * Lets internal code turn a CoreBeaconIdentifier into the public type through the internal
     * constructor, so code outside the module cannot build one from a core object.
     */
    internal object Factory : WrappingFactory<CoreBeaconIdentifier, BeaconIdentifier>(::BeaconIdentifier)
}
