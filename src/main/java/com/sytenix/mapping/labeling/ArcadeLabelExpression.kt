/*
 * Wraps a core Arcade label expression as a public LabelExpression; each public constructor builds
 * the core object and delegates to the internal constructor.
 */
package com.sytenix.mapping.labeling

import com.sytenix.arcade.ArcadeExpression
import com.sytenix.internal.jni.CoreArcadeLabelExpression
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * An Arcade expression object which describes how to label features.
 */
public class ArcadeLabelExpression internal constructor(
    internal val coreArcadeLabelExpression: CoreArcadeLabelExpression
) : LabelExpression(coreArcadeLabelExpression) {

    /**
     * The core clone is cast back to CoreArcadeLabelExpression before Factory wraps it, and the
     * cast throws if another type comes back.
     */
    public override fun clone(): ArcadeLabelExpression =
        Factory.convertToPublic(coreArcadeLabelExpression.clone() as CoreArcadeLabelExpression)!!

    public constructor(arcadeExpression: ArcadeExpression) : this(CoreArcadeLabelExpression(arcadeExpression.coreArcadeExpression))

    public constructor(arcadeString: String = "") : this(CoreArcadeLabelExpression(arcadeString))

    internal object Factory : WrappingFactory<CoreArcadeLabelExpression, ArcadeLabelExpression>(
        { ArcadeLabelExpression(it) }
    )
}
