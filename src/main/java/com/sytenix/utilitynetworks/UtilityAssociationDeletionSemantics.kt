package com.sytenix.utilitynetworks

import com.sytenix.internal.jni.CoreUtilityAssociationDeletionSemantics

/**
 * Deletion semantics of the utility association.
 */
public sealed class UtilityAssociationDeletionSemantics(
    internal val coreUtilityAssociationDeletionSemantics: CoreUtilityAssociationDeletionSemantics
) {
    /**
     * Association's deletion semantics were not defined. This is the default state of the deletion semantics.
     */
    public object None : UtilityAssociationDeletionSemantics(CoreUtilityAssociationDeletionSemantics.NONE)

    /**
     * Indicates that the associated features will be deleted when a feature is deleted.
     */
    public object Cascade : UtilityAssociationDeletionSemantics(CoreUtilityAssociationDeletionSemantics.CASCADE)

    /**
     * Indicates that deletion of a feature is restricted by its associations.
     */
    public object Restricted : UtilityAssociationDeletionSemantics(CoreUtilityAssociationDeletionSemantics.RESTRICTED)

    /**
     * Maps core values back to the singleton objects, so results can be compared with == or by
     * identity.
     */
    internal object Factory {
        fun convertToPublic(
            coreUtilityAssociationDeletionSemantics: CoreUtilityAssociationDeletionSemantics
        ): UtilityAssociationDeletionSemantics {
            // Any core value without a matching branch falls to else and throws
            // IllegalArgumentException. A new core value therefore needs both a new object and a
            // new branch here.
            return when (coreUtilityAssociationDeletionSemantics) {
                CoreUtilityAssociationDeletionSemantics.NONE ->
                    None

                CoreUtilityAssociationDeletionSemantics.CASCADE ->
                    Cascade

                CoreUtilityAssociationDeletionSemantics.RESTRICTED ->
                    Restricted

                else -> throw IllegalArgumentException("Could not convert internal CoreUtilityAssociationDeletionSemantics enum value to public type.")
            }
        }

    }

}
