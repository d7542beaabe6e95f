package com.sytenix.tasks.geodatabase

import com.sytenix.internal.jni.CoreSyncModel

/**
 * The sync model of a geodatabase.
 */
public sealed class SyncModel private constructor(
    internal val coreSyncModel: CoreSyncModel
) {

    /**
     * Edits are synced for the whole geodatabase.
     */
    public object Geodatabase : SyncModel(CoreSyncModel.GEODATABASE)

    /**
     * Edits are synced per layer.
     */
    public object Layer : SyncModel(CoreSyncModel.LAYER)

    /**
     * No sync model.
     */
    public object None : SyncModel(CoreSyncModel.NONE)

    public object Factory {

        /**
         * Returns the shared singleton objects. Any core value without a branch here throws
         * IllegalArgumentException, so a new core constant needs a matching branch.
         */
        public fun convertToPublic(coreSyncModel: CoreSyncModel): SyncModel = when (coreSyncModel) {
            CoreSyncModel.NONE -> None
            CoreSyncModel.GEODATABASE -> Geodatabase
            CoreSyncModel.LAYER -> Layer
            else -> throw IllegalArgumentException("Could not convert internal CoreSyncModel enum value to public type.")
        }
    }
}
