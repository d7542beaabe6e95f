/*
 * Represents label barrier weights as four singleton objects, each holding its core value, while
 * Factory maps a core value back to the matching object.
 */
package com.sytenix.mapping.labeling

import com.sytenix.internal.jni.CoreLabelBarrierWeight

/**
 * The weight of a label barrier.
 */
public sealed class LabelBarrierWeight(internal val coreLabelBarrierWeight: CoreLabelBarrierWeight) {

    public object None : LabelBarrierWeight(CoreLabelBarrierWeight.NONE)

    public object Low : LabelBarrierWeight(CoreLabelBarrierWeight.LOW)

    public object Medium : LabelBarrierWeight(CoreLabelBarrierWeight.MEDIUM)

    public object High : LabelBarrierWeight(CoreLabelBarrierWeight.HIGH)

    internal object Factory {
        fun convertToPublic(coreLabelBarrierWeight: CoreLabelBarrierWeight): LabelBarrierWeight {
            // Unmapped core values throw IllegalArgumentException, so a new core weight needs both
            // a matching object and a branch here.
            return when (coreLabelBarrierWeight) {
                CoreLabelBarrierWeight.NONE -> None
                CoreLabelBarrierWeight.LOW -> Low
                CoreLabelBarrierWeight.MEDIUM -> Medium
                CoreLabelBarrierWeight.HIGH -> High
                else -> throw IllegalArgumentException("Could not convert internal CoreLabelBarrierWeight enum value to public type.")
            }
        }
    }
}
