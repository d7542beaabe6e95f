package com.sytenix.tasks.offlinemaptask

import com.sytenix.internal.jni.CoreOfflineMapSyncParameters
import com.sytenix.internal.wrapping.WrappingFactory
import com.sytenix.tasks.geodatabase.SyncDirection

/**
 * Parameters to submit an offline map sync job.
 *
 * @see OfflineMapSyncTask.createOfflineMapSyncJob
 * @see OfflineMapSyncTask.createDefaultOfflineMapSyncParameters
 */
public class OfflineMapSyncParameters internal constructor(
    internal val coreOfflineMapSyncParameters: CoreOfflineMapSyncParameters
) {
    
    /**
     * Creates a new instance of OfflineMapSyncParameters with default values.
     * 
     * Use [OfflineMapSyncTask.createDefaultOfflineMapSyncParameters] to create
     * parameters with defaults provided by the task.
     */
    public constructor() : this(CoreOfflineMapSyncParameters())

    /**
     * Set to true to keep the geodatabase deltas on the device after a successful sync.
     *
     * @see preplannedScheduledUpdatesOption
     * @see rollbackOnFailure
     * @see reconcileBranchVersion
     */
    public var keepGeodatabaseDeltas: Boolean
        get() = coreOfflineMapSyncParameters.keepGeodatabaseDeltas
        set(value) {
            // The class has no field of its own; every property reads and writes the core object,
            // so a getter returns whatever the core holds, including task-supplied defaults.
            coreOfflineMapSyncParameters.keepGeodatabaseDeltas = value
        }

    /**
     * Specifies how scheduled updates should be applied.
     *
     * @see keepGeodatabaseDeltas
     * @see rollbackOnFailure
     * @see reconcileBranchVersion
     */
    public var preplannedScheduledUpdatesOption: PreplannedScheduledUpdatesOption
        get() = PreplannedScheduledUpdatesOption.Factory.convertToPublic(
            coreOfflineMapSyncParameters.preplannedScheduledUpdatesOption
        )
        set(value) {
            // Only the core counterpart of the option is stored. The getter converts it back
            // through the factory on each read.
            coreOfflineMapSyncParameters.preplannedScheduledUpdatesOption =
                value.corePreplannedScheduledUpdatesOption
        }

    /**
     * Indicates whether or not to reconcile the branch version if one is present.
     *
     * @see keepGeodatabaseDeltas
     * @see preplannedScheduledUpdatesOption
     * @see rollbackOnFailure
     */
    public var reconcileBranchVersion: Boolean
        get() = coreOfflineMapSyncParameters.reconcileBranchVersion
        set(value) {
            // Written straight through to the core. The setter has no check, so any Boolean is
            // accepted as is.
            coreOfflineMapSyncParameters.reconcileBranchVersion = value
        }

    /**
     * Indicates whether or not to roll back when any errors occur during sync operations.
     *
     * @see keepGeodatabaseDeltas
     * @see preplannedScheduledUpdatesOption
     * @see reconcileBranchVersion
     */
    public var rollbackOnFailure: Boolean
        get() = coreOfflineMapSyncParameters.rollbackOnFailure
        set(value) {
            // Written straight through to the core, like the other flags. No value is kept on the
            // Kotlin side.
            coreOfflineMapSyncParameters.rollbackOnFailure = value
        }

    /**
     * Specifies whether data is sent to or retrieved from the server during synchronization.
     *
     * @see keepGeodatabaseDeltas
     * @see preplannedScheduledUpdatesOption
     * @see reconcileBranchVersion
     * @see rollbackOnFailure
     */
    public var syncDirection: SyncDirection
        get() = SyncDirection.Factory.convertToPublic(coreOfflineMapSyncParameters.syncDirection)
        set(value) {
            // Stores the core form of the direction. Reads convert it back through
            // SyncDirection.Factory.
            coreOfflineMapSyncParameters.syncDirection = value.coreSyncDirection
        }

    /**
     * Wraps core parameters that the core hands back, such as those from
     * createDefaultOfflineMapSyncParameters.
     */
    internal object Factory :
        WrappingFactory<CoreOfflineMapSyncParameters, OfflineMapSyncParameters>(
            ::OfflineMapSyncParameters)

}
