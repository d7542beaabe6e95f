package com.sytenix.tasks.geodatabase

import com.sytenix.internal.jni.CoreUtilityNetworkSyncMode

/**
 * Specifies the sync mode for the utility network.
 */
public sealed class UtilityNetworkSyncMode private constructor(
    internal val coreUtilityNetworkSyncMode: CoreUtilityNetworkSyncMode
) {

    /**
     * Sync of data related to the utility network is not applicable.
     */
    public object None : UtilityNetworkSyncMode(CoreUtilityNetworkSyncMode.NONE)

    /**
     * Sync data related to the utility network including system tables and topology.
     */
    public object SyncSystemAndTopologyTables : UtilityNetworkSyncMode(CoreUtilityNetworkSyncMode.SYNCSYSTEMANDTOPOLOGYTABLES)

    /**
     * Sync data related to the utility network including system tables but excluding topology.
     */
    public object SyncSystemTables : UtilityNetworkSyncMode(CoreUtilityNetworkSyncMode.SYNCSYSTEMTABLES)

    public object Factory {

        /**
         * Converts a core [CoreUtilityNetworkSyncMode] to a public [UtilityNetworkSyncMode] object.
         */
        public fun convertToPublic(coreUtilityNetworkSyncMode: CoreUtilityNetworkSyncMode): UtilityNetworkSyncMode {
            // Each branch returns the same singleton object, so results can be compared by
            // identity or matched in a when. An unmapped core value throws
            // IllegalArgumentException rather than returning None, so adding a core constant
            // requires a branch here.
            return when (coreUtilityNetworkSyncMode) {
                CoreUtilityNetworkSyncMode.NONE -> None
                CoreUtilityNetworkSyncMode.SYNCSYSTEMANDTOPOLOGYTABLES -> SyncSystemAndTopologyTables
                CoreUtilityNetworkSyncMode.SYNCSYSTEMTABLES -> SyncSystemTables
                else -> throw IllegalArgumentException("Could not convert internal CoreUtilityNetworkSyncMode enum value to public type.")
            }
        }
    }
}
