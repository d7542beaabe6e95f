package com.sytenix.arcgisservices

import com.sytenix.internal.jni.CoreSyncCapabilities
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * This class encapsulates the synchronization capabilities of an ArcGIS service, including
 * details on support for various sync models, actions and methods for registering existing
 * data during generating geodatabase.
 *
 * This class provides information on various capabilities, including:
 * - Supported synchronization models: geodatabase, layer, and none.
 * - Actions supported
 * - Employed methods of registered data
 */
public class SyncCapabilities(
    internal val coreSyncCapabilities: CoreSyncCapabilities
) {
    /** Whether the sync service supports annotations. */
    public val supportsAnnotations: Boolean
        get() = coreSyncCapabilities.supportsAnnotations

    /** Whether the sync service supports asynchronous synchronization. */
    public val supportsAsync: Boolean
        get() = coreSyncCapabilities.supportsAsync

    /** Whether the sync service supports synchronization direction of attachments. */
    public val supportsAttachmentsSyncDirection: Boolean
        get() = coreSyncCapabilities.supportsAttachmentsSyncDirection

    /** Whether the sync service supports attribute rules. */
    public val supportsAttributeRules: Boolean
        get() = coreSyncCapabilities.supportsAttributeRules

    /** Whether the sync service supports branch versioned reconcile. */
    public val supportsBranchVersionReconcile: Boolean
        get() = coreSyncCapabilities.supportsBranchVersionReconcile

    /** Whether the sync service supports contingent values. */
    public val supportsContingentValues: Boolean
        get() = coreSyncCapabilities.supportsContingentValues

    /** Whether the sync service supports dimensions. */
    public val supportsDimensions: Boolean
        get() = coreSyncCapabilities.supportsDimensions

    /** Whether the sync service supports registering existing data as being replica-tracked. */
    public val supportsRegisteringExistingData: Boolean
        get() = coreSyncCapabilities.supportsRegisteringExistingData

    /** Whether the sync service supports rollback on failure. */
    public val supportsRollbackOnFailure: Boolean
        get() = coreSyncCapabilities.supportsRollbackOnFailure

    /** Whether the sync service supports synchronization direction control. */
    public val supportsSyncDirectionControl: Boolean
        get() = coreSyncCapabilities.supportsSyncDirectionControl

    /** Whether the sync service supports sync model geodatabase. */
    public val supportsSyncModelGeodatabase: Boolean
        get() = coreSyncCapabilities.supportsSyncModelGeodatabase

    /** Whether the sync service supports sync model layer. */
    public val supportsSyncModelLayer: Boolean
        get() = coreSyncCapabilities.supportsSyncModelLayer

    /** Whether the sync service supports sync model none. */
    public val supportsSyncModelNone: Boolean
        get() = coreSyncCapabilities.supportsSyncModelNone

    /** Whether the sync service supports the utility network system. */
    public val supportsUtilityNetworkSystem: Boolean
        get() = coreSyncCapabilities.supportsUtilityNetworkSystem

    /** Whether the sync service supports the utility network topology. */
    public val supportsUtilityNetworkTopology: Boolean
        get() = coreSyncCapabilities.supportsUtilityNetworkTopology

    /** Whether the sync service supports the utility network topology synchronization. */
    public val supportsUtilityNetworkTopologySync: Boolean
        get() = coreSyncCapabilities.supportsUtilityNetworkTopologySync

    /**
     * Indicates whether the synchronization service supports the download of utility
     * network topology. This type of synchronization is only enabled if synchronization is
     * configured as DownloadOnly and, as such, won't modify the utility network topology.
     */
    public val supportsUtilityNetworkTopologySyncDownloadOnly: Boolean
        get() = coreSyncCapabilities.supportsUtilityNetworkTopologySyncDownloadOnly

    /**
     * Every capability is a read-only pass-through that queries the core object on each access,
     * with nothing cached. The factory wraps an existing core object via the constructor.
     */
    internal object Factory : WrappingFactory<CoreSyncCapabilities, SyncCapabilities>(
        ::SyncCapabilities
    )
}
