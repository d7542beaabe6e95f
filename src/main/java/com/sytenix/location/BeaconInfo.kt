package com.sytenix.location

import com.sytenix.geometry.Point
import com.sytenix.internal.coreextensions.getInstant
import com.sytenix.internal.jni.CoreBeaconInfo
import com.sytenix.internal.wrapping.WrappingFactory
import java.time.Instant

/**
 * A description of an iBeacon taken from a scan provided by BeaconScanner.
 */
class BeaconInfo internal constructor(internal val coreBeaconInfo: CoreBeaconInfo) {

    /**
     * Filled on first read of the matching property, then reused for the life of this object.
     */
    private lateinit var _iBeaconIdentifier: BeaconIdentifier
    private lateinit var _lastSeen: Instant
    private var _position: Point? = null

    /**
     * The battery level associated with this iBeacon.
     */
    val batteryLevel: Byte
        get() = coreBeaconInfo.batteryLevel

    /**
     * The [BeaconIdentifier] of the iBeacon.
     */
    val iBeaconIdentifier: BeaconIdentifier
        get() {
            // Converted once, and later reads return the same wrapper. A null conversion throws
            // NullPointerException here.
            if (!::_iBeaconIdentifier.isInitialized) {
                _iBeaconIdentifier = BeaconIdentifier.Factory.convertToPublic(coreBeaconInfo.iBeaconIdentifier)!!
            }
            return _iBeaconIdentifier
        }

    /**
     * The strength of the signal between the receiver and this iBeacon.
     */
    val lastRssi: Byte
        get() = coreBeaconInfo.lastRSSI

    /**
     * The time this iBeacon was last scanned.
     */
    val lastSeen: Instant
        get() {
            if (!::_lastSeen.isInitialized) {
                _lastSeen = coreBeaconInfo.lastSeen.getInstant()
            }
            return _lastSeen
        }

    /**
     * The beacon's position as transmitted by its firmware.
     * If no position information was transmitted, returns null.
     */
    val position: Point?
        get() {
            // Null also means "not read yet", so a beacon without a position calls into the core
            // again on every access.
            if (_position == null) {
                _position = Point.Factory.convertToPublic(coreBeaconInfo.position)
            }
            return _position
        }

    /**
     * The calibrated TX power of the iBeacon. Used to calculate the expected signal strength at 1 meter.
     */
    val txPower: Byte
        get() = coreBeaconInfo.txPower

    /**
     * A uniquely generated ID for this iBeacon for the receiver that found it.
     */
    val uniqueBeaconId: String
        get() = coreBeaconInfo.uniqueBeaconId

    /**
     * Instances come only from a core object, since there is no public constructor.
     */
    internal object Factory : WrappingFactory<CoreBeaconInfo, BeaconInfo>(::BeaconInfo)
}
