package com.sytenix.tasks.geodatabase

import com.sytenix.internal.jni.CoreSyncLayerOption
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * The sync direction for a layer or table.
 */
public class SyncLayerOption {

    public object Factory :
        WrappingFactory<CoreSyncLayerOption, SyncLayerOption>(::SyncLayerOption)

    /**
     * With the default layerId of 0 this can be called with no arguments; the sync direction is
     * left to the core object's own default.
     */
    public constructor(layerId: Long = 0) : this(CoreSyncLayerOption(layerId))

    public constructor(layerId: Long, syncDirection: SyncDirection) : this(
        CoreSyncLayerOption(layerId, syncDirection.coreSyncDirection)
    )

    internal val coreSyncLayerOption: CoreSyncLayerOption

    /**
     * Stores the given core object as is. Setters change it directly, so wrappers sharing one core
     * object see each other's changes.
     */
    internal constructor(coreSyncLayerOption: CoreSyncLayerOption) {
        this.coreSyncLayerOption = coreSyncLayerOption
    }

    /**
     * The layer ID for which this layer option applies.
     */
    public var layerId: Long
        get() = coreSyncLayerOption.layerId
        set(value) {
            coreSyncLayerOption.layerId = value
        }

    /**
     * The direction in which the layer is synced.
     */
    public var syncDirection: SyncDirection
        get() = SyncDirection.Factory.convertToPublic(coreSyncLayerOption.syncDirection)
        set(value) {
            // Only the core direction is kept, and the getter converts it back on each read.
            coreSyncLayerOption.syncDirection = value.coreSyncDirection
        }

    /**
     * Returns a copy of this SyncLayerOption.
     */
    public fun clone(): SyncLayerOption = Factory.convertToPublic(coreSyncLayerOption.clone())!!
}
