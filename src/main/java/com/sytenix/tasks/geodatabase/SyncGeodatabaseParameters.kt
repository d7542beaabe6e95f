package com.sytenix.tasks.geodatabase

import com.sytenix.internal.collections.MutableListImpl
import com.sytenix.internal.collections.convertToPublic
import com.sytenix.internal.jni.CoreSyncGeodatabaseParameters
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * Parameters used to sync a geodatabase.
 */
public class SyncGeodatabaseParameters {

    /**
     * Wraps an existing core parameters object through the internal constructor instead of
     * creating a new one.
     */
    public object Factory :
        WrappingFactory<CoreSyncGeodatabaseParameters, SyncGeodatabaseParameters>(::SyncGeodatabaseParameters)

    /**
     * Creates a fresh core object. Every property below reads and writes through it, so this class
     * holds no values of its own apart from the cached layerOptions list.
     */
    public constructor() : this(CoreSyncGeodatabaseParameters())

    internal val coreSyncGeodatabaseParameters: CoreSyncGeodatabaseParameters

    internal constructor(coreSyncGeodatabaseParameters: CoreSyncGeodatabaseParameters) {
        this.coreSyncGeodatabaseParameters = coreSyncGeodatabaseParameters
    }

    /**
     * The direction in which the geodatabase is synced.
     */
    public var geodatabaseSyncDirection: SyncDirection
        get() = SyncDirection.Factory.convertToPublic(coreSyncGeodatabaseParameters.geodatabaseSyncDirection)
        set(value) {
            // The setter stores only the core direction, and the getter converts it back on each
            // read.
            coreSyncGeodatabaseParameters.geodatabaseSyncDirection = value.coreSyncDirection
        }

    /**
     * Indicates whether the geodatabase deltas used in the sync are kept.
     */
    public var keepGeodatabaseDeltas: Boolean
        get() = coreSyncGeodatabaseParameters.keepGeodatabaseDeltas
        set(value) {
            coreSyncGeodatabaseParameters.keepGeodatabaseDeltas = value
        }

    /**
     * Built lazily by layerOptions; unset until the first read.
     */
    private lateinit var _layerOptions: MutableListImpl<SyncLayerOption>

    /**
     * A list of layer options that correspond to the layers and tables that are contained
     * in the replica geodatabase. It includes the sync direction for each layer and table.
     */
    public val layerOptions: List<SyncLayerOption>
        get() {
            // The core list is converted once, and every later read returns that same instance.
            if (!::_layerOptions.isInitialized) {
                _layerOptions = coreSyncGeodatabaseParameters.layerOptions.convertToPublic()
            }
            return _layerOptions
        }

    /**
     * A flag indicating if the API will attempt to reconcile and post changes to the default
     * version.
     */
    public var reconcileBranchVersion: Boolean
        get() = coreSyncGeodatabaseParameters.reconcileBranchVersion
        set(value) {
            coreSyncGeodatabaseParameters.reconcileBranchVersion = value
        }

    /**
     * A flag indicating if the synchronization should be rolled back on failure.
     */
    public var shouldRollbackOnFailure: Boolean
        get() = coreSyncGeodatabaseParameters.rollbackOnFailure
        set(value) {
            // The public name differs from the core field rollbackOnFailure.
            coreSyncGeodatabaseParameters.rollbackOnFailure = value
        }
}
