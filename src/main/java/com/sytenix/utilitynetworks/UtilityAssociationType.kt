package com.sytenix.utilitynetworks

import com.sytenix.internal.jni.CoreUtilityAssociationType

/** The type of an association in the utility network. */
public sealed class UtilityAssociationType(internal val coreUtilityAssociationType: CoreUtilityAssociationType) {
    /** Association between a junction and an edge where the association represents geometrical connectivity. */
    public object Connectivity : UtilityAssociationType(CoreUtilityAssociationType.CONNECTIVITY)

    /** Association between a structure and a container or a network feature and its content. */
    public object Containment : UtilityAssociationType(CoreUtilityAssociationType.CONTAINMENT)

    /**
     * Association between a structure and a network feature that is attached to it.
     */
    public object Attachment : UtilityAssociationType(CoreUtilityAssociationType.ATTACHMENT)

    /**
     * Junction-edge association of a midspan connectivity type between a junction and a specified point, defined by
     * the edgeId and the fractionAlongEdge parameter, along its associated edge.
     */
    public object JunctionEdgeObjectConnectivityMidspan : UtilityAssociationType(CoreUtilityAssociationType.JUNCTIONEDGEOBJECTCONNECTIVITYMIDSPAN)

    /**
     * Junction-edge association of a from-side connectivity type between a junction and the edge's first vertex.
     */
    public object JunctionEdgeObjectConnectivityFromSide : UtilityAssociationType(CoreUtilityAssociationType.JUNCTIONEDGEOBJECTCONNECTIVITYFROMSIDE)

    /**
     * Junction-edge association of a to-side connectivity type between a junction and the edge's last vertex.
     */
    public object JunctionEdgeObjectConnectivityToSide : UtilityAssociationType(CoreUtilityAssociationType.JUNCTIONEDGEOBJECTCONNECTIVITYTOSIDE)

    /**
     * Converts core types back to the singleton objects; associationType in UtilityAssociation
     * depends on this for every read.
     */
    internal object Factory {
        fun convertToPublic(coreUtilityAssociationType: CoreUtilityAssociationType): UtilityAssociationType {
            // The branch order does not matter, because when matches by value. Each subtype must
            // still appear exactly once, or the else branch throws IllegalArgumentException for
            // that core value.
            return when (coreUtilityAssociationType) {
                CoreUtilityAssociationType.CONNECTIVITY ->
                    UtilityAssociationType.Connectivity

                CoreUtilityAssociationType.CONTAINMENT ->
                    UtilityAssociationType.Containment

                CoreUtilityAssociationType.ATTACHMENT ->
                    UtilityAssociationType.Attachment

                CoreUtilityAssociationType.JUNCTIONEDGEOBJECTCONNECTIVITYFROMSIDE ->
                    UtilityAssociationType.JunctionEdgeObjectConnectivityFromSide

                // Only this midspan type takes a meaningful fractionAlongEdge; for other types
                // that property returns NaN.
                CoreUtilityAssociationType.JUNCTIONEDGEOBJECTCONNECTIVITYMIDSPAN ->
                    UtilityAssociationType.JunctionEdgeObjectConnectivityMidspan

                CoreUtilityAssociationType.JUNCTIONEDGEOBJECTCONNECTIVITYTOSIDE ->
                    UtilityAssociationType.JunctionEdgeObjectConnectivityToSide

                else -> throw IllegalArgumentException("Could not convert internal CoreUtilityAssociationType enum value to public type.")
            }
        }

    }

}
