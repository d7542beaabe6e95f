package com.sytenix.utilitynetworks

import com.sytenix.internal.jni.CoreUtilityAssociationRole

/**
 * Role of an association in a utility network.
 */
public sealed class UtilityAssociationRole(internal val coreUtilityAssociationRole: CoreUtilityAssociationRole) {
    /**
     * Associations don't have a role.
     */
    public object None : UtilityAssociationRole(CoreUtilityAssociationRole.NONE)

    /**
     * Association represents containment relationship between two assets where the container role is on the
     * "fromElement" side of the association.
     */
    public object Container : UtilityAssociationRole(CoreUtilityAssociationRole.CONTAINER)

    /**
     * Association represents containment relationship between two assets where the structure role is on the
     * "fromElement" side of the association.
     */
    public object Structure : UtilityAssociationRole(CoreUtilityAssociationRole.STRUCTURE)

    /**
     * Converts core roles back to the singleton objects above, so callers can match on them with
     * when.
     */
    internal object Factory {
        fun convertToPublic(coreUtilityAssociationRole: CoreUtilityAssociationRole): UtilityAssociationRole {
            // An unmapped core value throws IllegalArgumentException. Every public role therefore
            // needs a branch here as well as an object.
            return when (coreUtilityAssociationRole) {
                CoreUtilityAssociationRole.NONE ->
                    None

                CoreUtilityAssociationRole.CONTAINER ->
                    Container

                CoreUtilityAssociationRole.STRUCTURE ->
                    Structure

                else -> throw IllegalArgumentException("Could not convert internal CoreUtilityAssociationRole enum value to public type.")
            }
        }

    }

}
