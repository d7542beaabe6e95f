package com.sytenix.tasks.offlinemaptask

import com.sytenix.internal.jni.CorePreplannedUpdateMode

/**
 * Preplanned update mode.
 *
 * Describes the preplanned scheduled update mode for taking the map offline.
 */
public sealed class PreplannedUpdateMode(
    internal val corePreplannedUpdateMode: CorePreplannedUpdateMode,
) {
    /**
     * Do not download any updates after the initial download of data.
     */
    public object NoUpdates : PreplannedUpdateMode(CorePreplannedUpdateMode.NOUPDATES)

    /**
     * Sync with the feature services.
     */
    public object SyncWithFeatureServices : PreplannedUpdateMode(CorePreplannedUpdateMode.SYNCWITHFEATURESERVICES)

    /**
     * Download the scheduled updates.
     */
    public object DownloadScheduledUpdates : PreplannedUpdateMode(
        CorePreplannedUpdateMode.DOWNLOADSCHEDULEDUPDATES
    )

    /**
     * Download the scheduled updates and upload new features.
     */
    public object DownloadScheduledUpdatesAndUploadNewFeatures : PreplannedUpdateMode(
        CorePreplannedUpdateMode.DOWNLOADSCHEDULEDUPDATESANDUPLOADNEWFEATURES
    )

    /**
     * Inverse of the corePreplannedUpdateMode each object carries. Every branch returns a
     * singleton, so converting an object's own core value gives back that same object, and results
     * can be compared by identity.
     */
    internal object Factory {
        fun convertToPublic(corePreplannedUpdateMode: CorePreplannedUpdateMode): PreplannedUpdateMode {
            return when (corePreplannedUpdateMode) {
                CorePreplannedUpdateMode.NOUPDATES -> NoUpdates
                CorePreplannedUpdateMode.SYNCWITHFEATURESERVICES -> SyncWithFeatureServices
                CorePreplannedUpdateMode.DOWNLOADSCHEDULEDUPDATES -> DownloadScheduledUpdates
                // A new subclass needs its own branch here. Any core value without one falls to
                // else and throws IllegalArgumentException rather than mapping to a default such
                // as NoUpdates.
                CorePreplannedUpdateMode.DOWNLOADSCHEDULEDUPDATESANDUPLOADNEWFEATURES ->
                    DownloadScheduledUpdatesAndUploadNewFeatures
                else -> throw IllegalArgumentException(
                    "Could not convert internal CorePreplannedUpdateMode enum value to public type."
                )
            }
        }
    }
}
