/*
 * Converts feature form sources for the native layer: one source to its core element or element
 * type, and a collection to a typed core vector or array. Only SubtypeSublayer and
 * ArcGISFeatureTable map to core element types. Any other source makes coreElement and
 * coreElementType throw UnsupportedOperationException. The collection converters take the element
 * type from the first item, so every item must be the same kind. An empty collection becomes a
 * VARIANT container.
 */
package com.sytenix.mapping.featureforms

import com.sytenix.data.ArcGISFeatureTable
import com.sytenix.data.getCoreElementForArcGISFeatureTable
import com.sytenix.internal.jni.CoreArray
import com.sytenix.internal.jni.CoreElement
import com.sytenix.internal.jni.CoreElementType
import com.sytenix.internal.jni.CoreVector
import com.sytenix.internal.platformextensions.createCoreArray
import com.sytenix.internal.platformextensions.createCoreVector
import com.sytenix.mapping.layers.FeatureLayer
import com.sytenix.mapping.layers.SubtypeSublayer
import com.sytenix.mapping.layers.getCoreElementForSubtypeSublayer

/**
 * Returns this `FeatureFormSource` as a [CoreElement].
 */
internal val FeatureFormSource.coreElement: CoreElement
    get() = when (this) {
        is SubtypeSublayer -> getCoreElementForSubtypeSublayer()
        is ArcGISFeatureTable -> getCoreElementForArcGISFeatureTable()
        else -> throw UnsupportedOperationException("Cannot convert FeatureFormSource to CoreElement")
    }

/**
 * Converts this [FeatureFormSource] to a public class.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> FeatureFormSource.toPublicClass(): T? {
    // T is erased at runtime, so these casts do not check the type. The real check happens where
    // the caller casts the result, as the converters below do.
    return when (this) {
        is SubtypeSublayer -> this as? T
        is ArcGISFeatureTable -> this as? T
        is FeatureLayer -> this as? T
        else -> throw UnsupportedOperationException("Cannot convert FeatureFormSource to a public class")
    }
}

/**
 * Returns the [CoreElementType] for the [FeatureFormSource].
 *
 * @return the [CoreElementType]
 * @throws [UnsupportedOperationException] if the [FeatureFormSource] cannot be converted to a [CoreElementType].
 */
internal fun FeatureFormSource.coreElementType(): CoreElementType =
    when (this) {
        is SubtypeSublayer -> CoreElementType.SUBTYPESUBLAYER
        is ArcGISFeatureTable -> CoreElementType.ARCGISFEATURETABLE
        else -> throw UnsupportedOperationException("Cannot convert FeatureFormSource to CoreElementType.")
    }

/**
 * Returns the [CoreElementType] for the first element in the iterable, or [CoreElementType.VARIANT] if it is empty.
 *
 * @return the [CoreElementType]
 */
internal fun Iterable<FeatureFormSource>.coreElementType(): CoreElementType =
    firstOrNull()?.coreElementType() ?: run { CoreElementType.VARIANT }

/**
 * Converts this Iterable of [FeatureFormSource] to a [CoreVector].
 */
internal fun Iterable<FeatureFormSource>.createCoreVector(): CoreVector =
    when (coreElementType()) {
        // The whole collection is typed from its first item. A mix such as [sublayer, table]
        // therefore fails with ClassCastException when the table is cast.
        CoreElementType.SUBTYPESUBLAYER -> {
            this.map { it.toPublicClass<SubtypeSublayer>() as SubtypeSublayer }.createCoreVector(coreElementType())
        }
        CoreElementType.ARCGISFEATURETABLE -> {
            this.map { it.toPublicClass<ArcGISFeatureTable>() as ArcGISFeatureTable }.createCoreVector(coreElementType())
        }
        // This branch is reached only for an empty collection, because any non-empty one resolves
        // to a concrete type or throws. It yields an empty VARIANT vector.
        CoreElementType.VARIANT -> {
            this.map { it }.createCoreVector(coreElementType())
        }
        else -> throw UnsupportedOperationException("Cannot convert Iterable<FeatureFormSource> to a CoreVector.")
    }

/**
 * Converts this Iterable of [FeatureFormSource] to a [CoreArray].
 */
internal fun Iterable<FeatureFormSource>.createCoreArray(): CoreArray =
    when (coreElementType()) {
        // This follows the same first-item typing as the vector conversion, so every item must be
        // a SubtypeSublayer.
        CoreElementType.SUBTYPESUBLAYER -> {
            this.map { it.toPublicClass<SubtypeSublayer>() as SubtypeSublayer }.createCoreArray(coreElementType())
        }
        CoreElementType.ARCGISFEATURETABLE -> {
            this.map { it.toPublicClass<ArcGISFeatureTable>() as ArcGISFeatureTable }.createCoreArray(coreElementType())
        }
        // This branch is reached only for an empty collection, and it yields an empty VARIANT
        // array.
        CoreElementType.VARIANT -> {
            this.map { it }.createCoreArray(coreElementType())
        }
        else -> throw UnsupportedOperationException("Cannot convert Iterable<FeatureFormSource> to a CoreArray.")
    }
