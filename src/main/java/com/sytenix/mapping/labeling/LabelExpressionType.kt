/*
 * Lists the label expression kinds as three singleton objects, each wrapping its core type value.
 * LabelExpression.objectType reads the core type and passes it through Factory to get the public
 * object.
 */
package com.sytenix.mapping.labeling

import com.sytenix.internal.jni.CoreLabelExpressionType

/**
 * Enumerates the types of label expressions.
 */
public sealed class LabelExpressionType(internal val coreLabelExpressionType: CoreLabelExpressionType) {

    /**
     * A type corresponding to [ArcadeLabelExpression].
     */
    public object ArcadeLabelExpression : LabelExpressionType(CoreLabelExpressionType.ARCADELABELEXPRESSION)

    /**
     * A type corresponding to [SimpleLabelExpression].
     */
    public object SimpleLabelExpression : LabelExpressionType(CoreLabelExpressionType.SIMPLELABELEXPRESSION)

    /**
     * A type corresponding to [WebMapLabelExpression].
     */
    public object WebmapLabelExpression : LabelExpressionType(CoreLabelExpressionType.WEBMAPLABELEXPRESSION)

    internal object Factory {

        fun convertToPublic(coreLabelExpressionType: CoreLabelExpressionType): LabelExpressionType {
            // Each known core type maps to one object, and any other value throws
            // IllegalArgumentException, so objectType fails on an unmapped core type instead of
            // returning null.
            return when (coreLabelExpressionType) {
                // Inside this class, ArcadeLabelExpression names the nested object, not the
                // expression class with the same name.
                CoreLabelExpressionType.ARCADELABELEXPRESSION -> ArcadeLabelExpression
                CoreLabelExpressionType.SIMPLELABELEXPRESSION -> SimpleLabelExpression
                CoreLabelExpressionType.WEBMAPLABELEXPRESSION -> WebmapLabelExpression
                else -> throw IllegalArgumentException("Could not convert internal CoreLabelExpressionType enum value to public type.")
            }
        }
    }
}
