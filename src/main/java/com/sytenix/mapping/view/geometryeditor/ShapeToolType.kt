/*
 * Links each public shape type to one core enum value, stored in its constructor field so callers
 * can pass it to the core; the Factory maps a core value back to the matching singleton object.
 */
package com.sytenix.mapping.view.geometryeditor

import com.sytenix.internal.jni.CoreShapeToolType

/**
 * The type of shape for use with a [ShapeTool].
 */
public sealed class ShapeToolType(
    internal val coreShapeToolType: CoreShapeToolType
) {

    /**
     * An arrow shape.
     */
    public object Arrow : ShapeToolType(CoreShapeToolType.ARROW)

    /**
     * An ellipse shape.
     */
    public object Ellipse : ShapeToolType(CoreShapeToolType.ELLIPSE)

    /**
     * A rectangle shape.
     */
    public object Rectangle : ShapeToolType(CoreShapeToolType.RECTANGLE)

    /**
     * A triangle shape.
     */
    public object Triangle : ShapeToolType(CoreShapeToolType.TRIANGLE)

    /**
     * Each subclass needs its own branch here, since there is no lookup table to fall back on.
     */
    internal object Factory {
        fun convertToPublic(coreShapeToolType: CoreShapeToolType): ShapeToolType {
            // Any core value without a branch throws IllegalArgumentException rather than
            // returning null.
            return when (coreShapeToolType) {
                CoreShapeToolType.ARROW -> Arrow
                CoreShapeToolType.ELLIPSE -> Ellipse
                CoreShapeToolType.RECTANGLE -> Rectangle
                CoreShapeToolType.TRIANGLE -> Triangle
                else -> throw IllegalArgumentException(
                    "Could not convert internal CoreShapeToolType enum value to public type."
                )
            }
        }
    }
}
