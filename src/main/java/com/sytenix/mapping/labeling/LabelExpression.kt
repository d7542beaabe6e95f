package com.sytenix.mapping.labeling

import com.sytenix.internal.jni.CoreLabelExpression

/**
 * Represents a generic label expression.
 */
public sealed class LabelExpression(
    internal val coreLabelExpression: CoreLabelExpression,
) {

    /**
     * The type of label expression that is defined using [LabelExpressionType].
     */
    internal val objectType: LabelExpressionType
        get() = LabelExpressionType.Factory.convertToPublic(coreLabelExpression.objectType)

    /**
     * The label expression.
     */
    public var expression: String
        get() = coreLabelExpression.expression
        set(value) {
            // Writes straight through to the core object with no cached copy, so the getter always
            // reads the current core value.
            coreLabelExpression.expression = value
        }

    /**
     * Clones the [LabelExpression].
     */
    public abstract fun clone(): LabelExpression

    /**
     * Picks the concrete subclass when wrapping a core expression.
     */
    internal object Factory : LabelExpressionFactory()
}
