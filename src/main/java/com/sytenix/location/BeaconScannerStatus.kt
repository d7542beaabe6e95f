package com.sytenix.location

import com.sytenix.internal.jni.CoreBeaconScannerStatus

/**
 * Indicates the status of a [BeaconScanner].
 */
public sealed class BeaconScannerStatus(internal val coreBeaconScannerStatus: CoreBeaconScannerStatus) {
    /**
     * The beacon scanner is stopped.
     */
    public data object Stopped : BeaconScannerStatus(CoreBeaconScannerStatus.STOPPED)

    /**
     * The beacon scanner is starting.
     */
    public data object Starting : BeaconScannerStatus(CoreBeaconScannerStatus.STARTING)

    /**
     * The beacon scanner has started and is actively scanning for beacons.
     */
    public data object Started : BeaconScannerStatus(CoreBeaconScannerStatus.STARTED)

    /**
     * The beacon scanner is stopping.
     */
    public data object Stopping : BeaconScannerStatus(CoreBeaconScannerStatus.STOPPING)

    /**
     * The beacon scanner failed to start with [error].
     */
    public data class FailedToStart(val error: Throwable) :
        BeaconScannerStatus(CoreBeaconScannerStatus.FAILEDTOSTART)

    /**
     * Maps core scanner status values, and an optional error, to the public sealed types.
     */
    public object Factory {
        public fun convertToPublic(
            coreBeaconScannerStatus: CoreBeaconScannerStatus,
            error: Throwable?
        ): BeaconScannerStatus = if (error != null) {
            FailedToStart(error)
        } else {
            when (coreBeaconScannerStatus) {
                CoreBeaconScannerStatus.STOPPED -> Stopped
                CoreBeaconScannerStatus.STARTING -> Starting
                CoreBeaconScannerStatus.STARTED -> Started
                CoreBeaconScannerStatus.STOPPING -> Stopping
                // FailedToStart requires a Throwable, so a FAILEDTOSTART status without an error
                // cannot be represented and throws.
                CoreBeaconScannerStatus.FAILEDTOSTART -> throw IllegalStateException(
                    "error cannot be null when beacon scanner status is FailedToStart"
                )
            }
        }
    }
}
