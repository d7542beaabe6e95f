package com.sytenix.utilitynetworks

import com.sytenix.Guid
import com.sytenix.geometry.Geometry
import com.sytenix.internal.jni.CoreUtilityAssociation
import com.sytenix.internal.jni.CoreUtilityAssociationType
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * An association in a utility network.
 */
public class UtilityAssociation internal constructor(internal val coreUtilityAssociation: CoreUtilityAssociation) {

    /**
     * Creates a utility association of the specified association type between the given source and target elements.
     */
    public constructor(
        associationType: UtilityAssociationType,
        fromElement: UtilityElement,
        toElement: UtilityElement
    ) : this(
        CoreUtilityAssociation(
            associationType.coreUtilityAssociationType,
            fromElement.coreUtilityElement,
            toElement.coreUtilityElement
        )
    ) {
        // Seeding the caches means fromElement and toElement return the same instances the caller
        // passed in, without converting back from the core association.
        _fromElement = fromElement
        _toElement = toElement
    }

    /**
     * Creates a containment association between the given source and target elements.
     */
    public constructor(
        associationType: UtilityAssociationType,
        fromElement: UtilityElement,
        toElement: UtilityElement,
        isContainmentVisible: Boolean
    ) : this(
        CoreUtilityAssociation(
            associationType.coreUtilityAssociationType,
            fromElement.coreUtilityElement,
            toElement.coreUtilityElement,
            isContainmentVisible
        )
    ) {
        // The caches are seeded here for the same reason as in the first constructor.
        _fromElement = fromElement
        _toElement = toElement
    }

    /**
     * Creates a midspan utility association of the specified type between a junction element and a point on an edge controlled by a distance parameter ranging from 0 to 1.
     */
    public constructor(
        associationType: UtilityAssociationType,
        fromElement: UtilityElement,
        toElement: UtilityElement,
        fractionAlongEdge: Double
    ) : this(
        CoreUtilityAssociation(
            associationType.coreUtilityAssociationType,
            fromElement.coreUtilityElement,
            toElement.coreUtilityElement,
            fractionAlongEdge
        )
    ) {
        // The caches are seeded as in the other constructors; fractionAlongEdge is passed to the
        // core as given, with no range check here.
        _fromElement = fromElement
        _toElement = toElement
    }

    /** The type of the association. */
    public val associationType: UtilityAssociationType
        get() {
            // This is not cached, so each read asks the core association and converts again.
            val associationType: CoreUtilityAssociationType = coreUtilityAssociation.associationType
            return UtilityAssociationType.Factory.convertToPublic(associationType)
        }

    /**
     * Gets the fractional distance by which the association junction element is located along the edge specified by
     * the edgeGlobalId in the JSON representation. This property is only applicable to junction-edge associations,
     * and returns NaN for other types of association.
     */
    public val fractionAlongEdge: Double
        get() = coreUtilityAssociation.fractionAlongEdge

    /**
     * A null value means the element has not been converted yet; it is filled on first read or by
     * a public constructor.
     */
    private var _fromElement: UtilityElement? = null
    /**
     * From element in the participating elements from which the association is directed.
     */
    public val fromElement: UtilityElement
        get() = _fromElement ?: run {
            // The !! throws NullPointerException if the conversion yields null; a non-null result
            // is cached for later reads.
            return UtilityElement.Factory.convertToPublic(coreUtilityAssociation.fromElement)!!.also {
                _fromElement = it
            }
        }

    /**
     * A null value here means either not yet read or no geometry, so the two cases look the same.
     */
    private var _geometry: Geometry? = null
    /**
     * Geometry of the association. If the value of [associationType] is connectivity or containment, this is null.
     * However, if the value is attachment, this is a 2D polyline with two control points geometrically at the centers
     * of the attached features. If the association is of midspan type, this is a 2D point.
     * The spatial reference is the same as the one from the owning network source.
     */
    public val geometry: Geometry?
        get() = _geometry ?: run {
            // For connectivity or containment the result is null and is not cached, so every read
            // converts again.
            return Geometry.Factory.convertToPublic(coreUtilityAssociation.geometry).also {
                _geometry = it
            }
        }

    /** Global ID of the feature with the geometry representing the attachment association. */
    public val globalId: Guid
        get() {
            // This is not cached, so each read builds a new Guid; the !! throws
            // NullPointerException if the conversion yields null.
            return Guid.Factory.convertToPublic(coreUtilityAssociation.globalId)!!
        }

    /**
     * True when a containment association should display the container geometry in a visibility-accurate geometry.
     */
    public val isContainmentVisible: Boolean
        get() = coreUtilityAssociation.isContainmentVisible

    /**
     * A null value means the element has not been converted yet; it is filled on first read or by
     * a public constructor.
     */
    private var _toElement: UtilityElement? = null
    /** To element in the participating elements to which the association is directed. */
    public val toElement: UtilityElement
        get() = _toElement ?: run {
            return UtilityElement.Factory.convertToPublic(coreUtilityAssociation.toElement)!!.also {
                _toElement = it
            }
        }

    /**
     * Used to wrap core associations that come from the core layer, such as inside
     * UtilityAssociationResult.
     */
    internal object Factory :
        WrappingFactory<CoreUtilityAssociation, UtilityAssociation>({ UtilityAssociation(it) })
}
