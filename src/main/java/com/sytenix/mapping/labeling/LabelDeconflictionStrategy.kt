/*
 * Represents the label deconfliction strategies as five singleton objects, each holding the core
 * value it maps to. Factory turns a core value back into the matching object, so a value read from
 * the core layer always yields the same instance.
 */
package com.sytenix.mapping.labeling

import com.sytenix.internal.jni.CoreLabelDeconflictionStrategy

/**
 * A sealed class defining the strategies used when labeling two or more features.
 */
public sealed class LabelDeconflictionStrategy(internal val coreLabelDeconflictionStrategy: CoreLabelDeconflictionStrategy) {

    public object Automatic : LabelDeconflictionStrategy(CoreLabelDeconflictionStrategy.AUTOMATIC)

    public object Dynamic : LabelDeconflictionStrategy(CoreLabelDeconflictionStrategy.DYNAMIC)

    /**
     * Holds the core DYNAMICNEVERREMOVE value, which Factory converts back to this object.
     */
    public object DynamicNeverRemove : LabelDeconflictionStrategy(CoreLabelDeconflictionStrategy.DYNAMICNEVERREMOVE)

    /**
     * No deconfliction strategy is applied.
     */
    public object None : LabelDeconflictionStrategy(CoreLabelDeconflictionStrategy.NONE)

    public object Static : LabelDeconflictionStrategy(CoreLabelDeconflictionStrategy.STATIC)

    internal object Factory {

        fun convertToPublic(coreLabelDeconflictionStrategy: CoreLabelDeconflictionStrategy): LabelDeconflictionStrategy {
            // The branch order differs from the declaration order but has no effect, since each
            // core value matches one branch at most; unlisted values throw
            // IllegalArgumentException.
            return when (coreLabelDeconflictionStrategy) {
                CoreLabelDeconflictionStrategy.AUTOMATIC -> Automatic
                CoreLabelDeconflictionStrategy.DYNAMIC -> Dynamic
                CoreLabelDeconflictionStrategy.NONE -> None
                CoreLabelDeconflictionStrategy.STATIC -> Static
                CoreLabelDeconflictionStrategy.DYNAMICNEVERREMOVE -> DynamicNeverRemove
                else -> throw IllegalArgumentException("Could not convert internal CoreLabelDeconflictionStrategy enum value to public type.")
            }
        }
    }
}
